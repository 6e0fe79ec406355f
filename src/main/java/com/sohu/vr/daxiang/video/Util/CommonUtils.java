/*
 * Gathers app-wide helpers that all reach the running MainApplication instance: storage paths
 * under external storage, routing of daxiangvrresume links into video playback, cleanup of the
 * temp directory, version and device identifiers, and the login record. The login record is one
 * JSON string kept in the "user" SharedPreferences under "login_info"; saveLoginInfo writes it,
 * readLoginInfo reads it, and getToken, getLoginUser and saveLoginUser parse its "token" and
 * "usrInfo" fields, so saveLoginUser needs saveLoginInfo to have run first. string2MD5 turns
 * strings into stable hex names for cache files.
 */
package com.sohu.vr.daxiang.video.Util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.base.User;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Root for all app files; the temp and image-cache paths below append to it, and every path
     * here ends with a slash so file names can be concatenated directly.
     */
    public static final String DaxiangVrDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/daxiangvr/";
    public static final String DaxiangVrTempDir = DaxiangVrDir + "temp/";
    public static final String DaxiangVrImageCacheDir = DaxiangVrDir + "fresco/";

    /**
     * Creates both working directories if absent; mkdirs also builds the missing root, and its
     * result is not checked.
     */
    public static void createTempDir() {
        File file = new File(DaxiangVrTempDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageCacheDir = new File(DaxiangVrImageCacheDir);
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
    }

    /**
     * 处理daxiangvr的scheme
     */
    public static boolean handleDaXiangScheme(Uri uri) {
        // Returns true once the scheme matches and host, path and query are all non-empty, even
        // when the host is unknown and only the upgrade toast is shown; false means the link was
        // not for this handler.
        boolean handle = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("daxiangvrresume".equalsIgnoreCase(scheme)) {
                String host = uri.getHost();
                String path = uri.getPath();
                String query = uri.getQuery();
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(query)) {
                    int type = -1;
                    // Maps the host name to a route code; any other host keeps -1 and falls to the
                    // default branch.
                    switch (host) {
                        case "live":
                            type = 1;
                            break;
                        case "video":
                            type = 0;
                            break;
                        case "set":
                            type = 2;
                            break;
                        case "serial":
                            type = 3;
                            break;
                    }

                    // In every route path.substring(1) drops the leading slash, so path /123
                    // yields id 123.
                    switch (type) {
                        case 0:
                            /**
                             * 打开视频详情页
                             */
                            goVideoInfoSingleActivity(path.substring(1), query);
                            break;
                        case 1:
                            /**
                             * 打开直播页
                             */
                            goLiveActivity(path.substring(1), query);
                            break;
                        case 2:
                            /**
                             * 打开视频集合页
                             */
                            goVideoSetActivity(path.substring(1), query);
                            break;
                        case 3:
                            /**
                             * 打开视频连续剧信息页
                             */
                            goVideoSerialActivity(path.substring(1), query);
                            break;
                        default:
                            MainApplication.toast(R.string.need_upgrade);
                    }
                    handle = true;
                }
            }
        }
        return handle;
    }

    /**
     * Single video route: the id comes from the path, with feed_type 0 and event label web; a
     * missing vRFormat or bad JSON is caught and nothing opens.
     */
    private static void goVideoInfoSingleActivity(String id, String query) {
        try {
            JSONObject queryJson = new JSONObject(query);
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("feed_type", 0);
            intent.putExtra("event_label", "web");
            VideoUtils.playWithoutGlass(MainApplication.getInstance(), intent, queryJson.getString("vRFormat"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Live route: same shape as the video route but with feed_type 5 and event label push.
     */
    private static void goLiveActivity(String id, String query) {
        try {
            JSONObject queryJson = new JSONObject(query);
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("feed_type", 5);
            intent.putExtra("event_label", "push");
            VideoUtils.playWithoutGlass(MainApplication.getInstance(), intent, queryJson.getString("vRFormat"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set route: the path id becomes set_id and the query's videoId becomes id, with feed_type 2.
     */
    private static void goVideoSetActivity(String id, String query) {
        try {
            JSONObject queryJson = new JSONObject(query);
            Intent intent = new Intent();
            intent.putExtra("set_id", id);
            intent.putExtra("id", queryJson.getString("videoId"));
            intent.putExtra("feed_type", 2);
            intent.putExtra("event_label", "push");
            VideoUtils.playWithoutGlass(MainApplication.getInstance(), intent, queryJson.getString("vRFormat"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serial route: identical extras to the set route except feed_type 4.
     */
    private static void goVideoSerialActivity(String id, String query) {
        try {
            JSONObject queryJson = new JSONObject(query);
            Intent intent = new Intent();
            intent.putExtra("set_id", id);
            intent.putExtra("id", queryJson.getString("videoId"));
            intent.putExtra("feed_type", 4);
            intent.putExtra("event_label", "push");
            VideoUtils.playWithoutGlass(MainApplication.getInstance(), intent, queryJson.getString("vRFormat"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the direct children of the temp directory; a non-empty subdirectory fails
     * File.delete and stays. listFiles returns null when the directory is missing, which the check
     * skips.
     */
    public static void clearTempFiles() {
        File file = new File(DaxiangVrTempDir);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Returns "unknown" when the package lookup fails or the Application is not yet available.
     */
    public static String getAppVersionName() {
        String versionName = "unknown";
        try {
            PackageManager manager = MainApplication.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        return versionName;
    }

    /**
     * No separator is added, e.g. release 7.0 gives "Android7.0".
     */
    public static String getOSVersion() {
        return "Android" + Build.VERSION.RELEASE;
    }

    /**
     * Cache for getDeviceId; null means not yet computed or the last lookup threw, so the next
     * call tries again.
     */
    private static String _deviceId;

    /**
     * Synchronized so concurrent first calls do not fill _deviceId twice; later calls return the
     * cached value.
     */
    public static synchronized String getDeviceId() {
        if (_deviceId == null) {
            // Before Android M the Wi-Fi manager's MAC is used; from M on the address is read from
            // the wlan0 network interface instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wm = (WifiManager) MainApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                _deviceId = wm.getConnectionInfo().getMacAddress();
            } else {
                try {
                    NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
                    // A missing interface or empty address is cached as "unknown" and is not
                    // looked up again by this method.
                    if (networkInterface == null) {
                        _deviceId = "unknown";
                        return _deviceId;
                    }
                    byte[] macByte = networkInterface.getHardwareAddress();
                    if (macByte == null || macByte.length == 0) {
                        _deviceId = "unknown";
                        return _deviceId;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : macByte) {
                        // Each byte becomes two uppercase hex digits plus a colon; six bytes give
                        // 18 characters, and trimming the last colon leaves 17, like
                        // 0A:1B:2C:3D:4E:5F.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    _deviceId = buf.toString();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        }
        return _deviceId;
    }

    /**
     * Same lookup as getDeviceId but ignores the cache and recomputes on each call, overwriting
     * _deviceId except when the lookup throws.
     */
    public static synchronized String getAgainDeviceForNull() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wm = (WifiManager) MainApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            _deviceId = wm.getConnectionInfo().getMacAddress();
        } else {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
                if (networkInterface == null) {
                    _deviceId = "unknown";
                    return _deviceId;
                }
                byte[] macByte = networkInterface.getHardwareAddress();
                if (macByte == null || macByte.length == 0) {
                    _deviceId = "unknown";
                    return _deviceId;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : macByte) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                _deviceId = buf.toString();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return _deviceId;
    }

    /**
     * Null when nothing is stored or the record has no token key, since getString throws and the
     * exception is caught.
     */
    public static String getToken() {
        String token = null;
        String loginInfo = readLoginInfo();
        if (loginInfo != null) {
            try {
                JSONObject loginJson = new JSONObject(loginInfo);
                token = loginJson.getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * Clears the whole "user" file, so the login record and anything else stored there go at once;
     * commit writes synchronously.
     */
    public static void clearSharePrefrence(){
        //清除sharedPrefrence
        SharedPreferences data = MainApplication.getInstance().getSharedPreferences("user", 0);
        data.edit().clear().commit();
    }

    /**
     * Serializes the User with Gson and hands the resulting object to the JSON overload.
     */
    public static void saveLoginUser(User user) {
        try {
            Gson gson = new Gson();
            JSONObject userJson = new JSONObject(gson.toJson(user));
            CommonUtils.saveLoginUser(userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only updates an existing record: with no stored login info the user is dropped silently. The
     * usrInfo field is replaced and the full record rewritten.
     */
    public static void saveLoginUser(JSONObject userJson) {
        String loginInfo = CommonUtils.readLoginInfo();
        if (loginInfo != null) {
            try {
                JSONObject infoJson = new JSONObject(loginInfo);
                infoJson.put("usrInfo", userJson);
                CommonUtils.saveLoginInfo(infoJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null when no record exists or it lacks usrInfo; otherwise Gson rebuilds the User from that
     * sub-object.
     */
    public static User getLoginUser() {
        String loginInfo = CommonUtils.readLoginInfo();
        if (loginInfo != null) {
            try {
                JSONObject userJson = new JSONObject(loginInfo);
                Gson gson = new Gson();
                User user = gson.fromJson(userJson.getJSONObject("usrInfo").toString(), User.class);
                return user;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overwrites the single login_info entry; commit blocks until the write finishes.
     */
    public static void saveLoginInfo(String loginInfo) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("login_info", loginInfo);
        editor.commit();
    }

    /**
     * Any failure, such as the Application not being ready, is swallowed and reported as null, the
     * same as no stored value.
     */
    private static String readLoginInfo() {
        String loginInfo = null;
        try {
            SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("user", 0);
            loginInfo = sp.getString("login_info", null);
        } catch (Exception e) {

        }
        return loginInfo;
    }

    /**
     * Returns a 32-character lowercase hex MD5 of the input, or an empty string if the MD5
     * algorithm is unavailable.
     */
    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Each char is cast to a byte, keeping only its low 8 bits, so for chars above 0xFF only
        // the low byte enters the hash.
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and values below 16 get a
            // leading zero so every byte takes two digits: 0x0a becomes "0a", not "a".
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
