/*
 * Helpers that read fields from JSON strings passed from the Unity side: parseRequest extracts the
 * "request" string, while parseTag and parseParam read the "tag" and "param" members of a request
 * object string. Parse errors are printed and turned into a fallback value (null, an empty string,
 * or an empty HttpParam) instead of being thrown. The constants name the JSON keys, a tag, and the
 * Unity route paths.
 */
package com.sohu.vr.daxiang.video.u3d;

import com.sohu.vr.daxiang.video.http.HttpParam;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * u3d信息接收处理工具类
 */

public class U3dUtil {

    /**
     * 信息返回值
     */
    public static final String KEY_RESULT_CODE = "result_code";
    /**
     * 返回错误信息
     */
    public static final String KEY_ERROR_MSG = "error_msg";
    /**
     * 返回数据
     */
    public static final String KEY_DATA = "data";
    /**
     * 编号
     */
    public static final String KEY_SUFFIX = "suffix";
    /**
     * URI
     */
    public static final String KEY_URI = "uri";
    /**
     * 标签
     */
    public static final String KEY_TAG = "tag";
    /**
     * 事件名
     */
    public static final String KEY_EVENT = "android_event";

    /**
     * 请求URL
     */
    public static final String KEY_URL = "url";
    /**
     * 请求
     */
    public static final String KEY_REQUEST = "request";
    /**
     * 请求PARAM
     */
    public static final String KEY_PARAM = "param";
    /**
     * 栏目切换
     */
    public static final String TAG_CATALOG_CHANGE = "catalog_change";
    /**
     * 主页进入播放页
     */
    public static final String URL_U3D_HOMEPAGE = "/u3d/homePage";
    /**
     * 分类页进入播放页
     */
    public static final String URL_U3D_CATEGORY = "/u3d/category";
    /**
     * 分类页二级页
     */
    public static final String URL_U3D_CATEGORY_VIDEO = "/u3d/category/video";
    /**
     * 离线缓存列表播放
     */
    public static final String URL_U3D_DOWNLOAD_LIST = "/u3d/download/list";
    /**
     * 本地视频(文件)列表播放
     */
    public static final String URL_U3D_LOCAL_LIST = "/u3d/local/list";
    /**
     * 播放历史记录列表播放
     */
    public static final String URL_U3D_HISTORY_LIST = "/u3d/history/list";

    /**
     * 解析请求
     */
    public static String parseRequest(String param) {
        try {
            // Throws JSONException, caught below, when param is not valid JSON.
            JSONObject jsonObject = new JSONObject(param);
            // isNull is true both for a missing key and for a JSON null, so either case falls
            // through to the null result.
            if (!jsonObject.isNull(KEY_REQUEST)) {
                // getString converts non-string values to text, e.g. a nested object comes back as
                // its JSON text.
                return jsonObject.getString(KEY_REQUEST);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null stands for both a missing request and unparseable input.
        return null;
    }

    /**
     * 解析标签
     */
    public static String parseTag(String requestData) {
        try {
            JSONObject jsonObject = new JSONObject(requestData);
            if (!jsonObject.isNull(KEY_TAG)) {
                return jsonObject.getString(KEY_TAG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike parseRequest, a missing tag or bad JSON yields an empty string, not null.
        return "";
    }

    /**
     * 解析参数
     */
    public static HttpParam parseParam(String requestData) {
        // Created before parsing so callers always get a non-null HttpParam, empty on missing or
        // bad input.
        HttpParam param = new HttpParam();
        try {
            JSONObject requestObject = new JSONObject(requestData);
            if (!requestObject.isNull(KEY_PARAM)) {
                // getJSONObject throws if "param" holds a non-object value such as a string, which
                // also ends in the empty result.
                JSONObject paramObject = requestObject.getJSONObject(KEY_PARAM);
                Iterator<String> iterator = paramObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each value is stored in string form, e.g. {"page":2} puts key page with
                    // value "2", so numbers and booleans lose their type.
                    param.put(key, paramObject.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }
}
