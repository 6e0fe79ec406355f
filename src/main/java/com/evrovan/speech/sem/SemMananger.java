/*
 * Front end that apps use to run online semantic queries and receive results or errors through a
 * SemUserListener. Builder collects the listener, context and optional city, history flag,
 * coordinates and last intent, with defaults. The constructor copies them and gathers the device
 * id, a start timestamp and the network type. It also stores the coordinates through
 * CustomizeSetting, where SemHttpClient.buildParams reads them back, and loads the app id and
 * access key from manifest meta-data. queryOnlineSemRes checks the text and connectivity, builds a
 * fresh SemHttpClient from these values and passes this manager to SemEngine as the SemCallback.
 */
package com.evrovan.speech.sem;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.speech.entity.SemResult;
import com.evrovan.speech.entity.SpeechError;
import com.evrovan.speech.listener.SemUserListener;
import com.evrovan.speech.net.DeviceNetworkInfo;
import com.evrovan.speech.settings.CustomizeSetting;
import com.evrovan.speech.utils.LogUtil;

public class SemMananger implements SemCallback {
    private String cityName;
    private int clearHistory;
    private String imei;
    private int readTimeout;
    private String netType;
    /**
     * Filled by getApplicationMetaData; they stay null when the context, the package or its
     * meta-data is missing.
     */
    String packageName;
    String accessKey;
    String appId;
    private String startTime;

    private Context context;
    private String lastIntent;

    private SemUserListener listener;

    /**
     * Created lazily on the first query and reused after that.
     */
    private volatile SemEngine semEngine;

    public SemMananger(Builder builder){
        this.listener = builder.listener;
        this.context = builder.context;
        this.clearHistory = builder.clearHistory;
        this.cityName = builder.cityName;
        this.lastIntent = builder.lastIntent;
        // The device id and startTime are taken once here, so every query sent by this manager
        // carries the same values.
        setOtherParams(context);
        CustomizeSetting.setLatitude(builder.latitude);
        CustomizeSetting.setLongitude(builder.longitude);
        getApplicationMetaData(context);
    }

    /**
     * 发起在线语义分析请求
     *
     * @param text 待分析文本
     */
    public void queryOnlineSemRes(String text){
        if (TextUtils.isEmpty(text)) {
            // Empty text is only logged; the listener gets no callback.
            LogUtil.loge("SogouAsrSemEngine # empty query text, return");
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!DeviceNetworkInfo.isNetworkConnected(connectivityManager)) {
            // When there is no network, the listener is called directly on the caller's thread
            // with code -111.
            SpeechError err = new SpeechError(-111, "network is not available");
            listener.onSemError(err);
            return;
        }
        // A new client is built per query, so it picks up the current city, history flag and
        // lastIntent.
        SemHttpClient httpClient = new SemHttpClient("http://speech-api.example/opensem", context, appId, accessKey
                , cityName, clearHistory, packageName, imei, startTime, lastIntent);

        QueryTask task = new QueryTask(httpClient, 1);

        // The engine keeps the task from the first query it was built with; later calls only pass
        // new text to query.
        if (semEngine == null) {
            semEngine = new SemEngine(task);
        }
        semEngine.query(this,text);
    }


    /**
     * With a null context nothing is set, and imei, startTime and netType stay null.
     */
    public void setOtherParams(Context ctx) {
        if(ctx!=null) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            DeviceNetworkInfo deviceNetworkInfo = new DeviceNetworkInfo(telephonyManager, connectivityManager, ctx);
            netType = deviceNetworkInfo.getNetworkName();
            setNetType(netType);
            int networkType = deviceNetworkInfo.networkNameToType(netType);
            setReadTimeout(networkType);
            imei = deviceNetworkInfo.getUniqueId();
            // startTime is the construction time in epoch milliseconds, written as a decimal
            // string.
            startTime = String.valueOf(System.currentTimeMillis());
            LogUtil.log(String.format("startTime:%s, imeiNo:%s, readTimeout:%d", startTime, imei, readTimeout));
        }
    }

    public void getApplicationMetaData(Context context){
        if (context == null) {
            LogUtil.loge("CoreControl # context is null, cannot getApplicationMetaData");
            return;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                LogUtil.loge("CoreControl # appInfo is null");
                return;
            }
            Bundle applicationMetaData = appInfo.metaData;
            if (applicationMetaData == null) {
                LogUtil.loge("CoreControl # applicationMetaData is null");
            }else{
                appId = applicationMetaData.getString("com.evrovan.speech.appid");
                accessKey = applicationMetaData.getString("com.evrovan.speech.accesskey");
                packageName = context.getPackageName();
                LogUtil.log(String.format("CoreControl # appid=%s, mPackageName:%s", appId, packageName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setReadTimeout(int networkType) {
        // Example mapping: 0 gives 8000 ms, 2 or 3 give 9000 ms, and any other value, including 1,
        // gives 10000 ms.
        switch (networkType) {
            case 0:
                readTimeout = 8000;
                break;
            case 2:
                readTimeout = 9000;
                break;
            case 3:
                readTimeout = 9000;
                break;
            default:
                readTimeout = 10000;
                break;
        }
    }

    @Override
    public boolean onSuccess(OnlineSemQuery query, int type, String json) {
        SemResult res = null;
        try {
            // Failures while building SemResult or inside the listener are turned into onSemError
            // with code -1; the method always returns true.
            res = new SemResult(query.getInput(), type, json);
            listener.onSemResult(res);
        } catch (Exception e) {
            listener.onSemError(new SpeechError(-1, e.getMessage()));
        }
        return true;
    }

    @Override
    public boolean onReportError(OnlineSemQuery query, int type, int retryTimes, int errorCode, Exception error) {
        // Always returns false for every error report.
        return false;
    }

    @Override
    public void onFailure(OnlineSemQuery query, int type, int errorCode, Exception error) {
        SpeechError err = null;
        try {
            // A null exception gives an empty message, and exceptions thrown by the listener are
            // swallowed.
            err = new SpeechError(errorCode, error == null ? "" : error.getMessage());
            listener.onSemError(err);
        } catch (Exception e) {
        }
    }

    /**
     * The defaults apply when a setter is not called: history flag 1, longitude 116.46, latitude
     * 39.92 and an empty lastIntent.
     */
    public static class Builder{
        private int clearHistory = 1;
        private String cityName = "北京";// 默认北京
        private double longitude = 116.46;
        private double latitude = 39.92;
        private String lastIntent = "";

        private final SemUserListener listener;
        private final Context context;

        public Builder(Context context,SemUserListener listener){
            this.listener = listener;
            this.context = context;
        }

        public Builder clearHistory(int clearHistory){
            this.clearHistory = clearHistory;
            return this;
        }
        public Builder city(String cityName){
            this.cityName = cityName;
            return this;
        }
        /**
         * Longitude comes first and latitude second, the reverse of the order in which the
         * constructor stores them.
         */
        public Builder longitudeAndLatitude(double longitude,double latitude){
            this.longitude = longitude;
            this.latitude = latitude;
            return this;
        }
        public Builder lastIntent(String lastIntent){
            this.lastIntent = lastIntent;
            return this;
        }

        public SemMananger build(){
            return new SemMananger(this);
        }
    }
}
