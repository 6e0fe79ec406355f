/*
 * Sends one semantic-analysis query as an encrypted HTTP POST and wraps the outcome in an
 * HttpResult. The constructor fixes every request parameter except the text. sendQuery builds a
 * form-style string with buildParams, AES-encrypts its UTF-8 bytes with the key from AesUtil, and
 * Base64-encodes the result without line breaks. It then posts that text as the body, using
 * openConnection to set up the request and readStream to drain the reply. Each call opens its own
 * connection and disconnects it in finally, so one instance can send several queries one after
 * another.
 */
package com.evrovan.speech.sem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evrovan.speech.settings.CustomizeSetting;
import com.evrovan.speech.utils.AesUtil;
import com.evrovan.speech.utils.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class SemHttpClient implements SemQueryClient {
    /**
     * Both timeouts are in milliseconds and are static, so every instance uses 20 s to connect and
     * 8 s to read.
     */
    private static int connectTimeout = 20000;
    private static int readTimeout = 8000;

    private final String url;
    private final Context context;
    private final int encryptFlag;
    private final String appId;
    private final String accessKey;
    private final String imei;
    private final int clearHistory;
    private final String city;
    private final String startTime;
    private final String packageName;
    private final String lastIntent;


    public SemHttpClient(String url, Context context, String appId, String accessKey,
                         String cityName, int clearHistory, String packageName, String imei, String startTime,
                         String lastIntent) {
        this.url = url;
        this.context = context;
        this.appId = appId;
        this.accessKey = accessKey;
        this.city = cityName;
        this.clearHistory = clearHistory;
        this.packageName = packageName;
        this.imei = imei;
        this.startTime = startTime;
        // This value only appears in the URL, as encrypt=1, next to the encrypted body.
        encryptFlag = 1;
        this.lastIntent=lastIntent;
    }

    private String buildParams(String text) throws UnsupportedEncodingException {
        // Locale.US keeps the decimal point in %f, which prints six decimals, so 39.92 becomes
        // 39.920000. Only city, text and lastIntent are URL-encoded. Because encode passes null
        // through, a null value is written by %s as the word null.
        String param = String.format(Locale.US, "appid=%s&accessKey=%s&imei_no=%s&clearHistory=%d&city=%s&lat=%f&lon=%f&packageName=%s&text=%s&startTime=%s&lastIntent=%s",
                appId, accessKey,imei,clearHistory, encode(city),
                CustomizeSetting.getLatitude(), CustomizeSetting.getLongitude(), packageName,
                encode(text), startTime,encode(lastIntent));
        return param;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "utf-8");
    }

    @Override
    public HttpResult sendQuery(OnlineSemQuery query) {
        // Null or empty input returns null rather than an HttpResult, so callers must check for
        // null.
        if (query == null || TextUtils.isEmpty(query.getInput())) {
            return null;
        }
        HttpURLConnection conn = null;
        String content = "";
        boolean httpOk = false;
        // resultCode stays -1 on success, becomes -301 for a non-200 status and -302 for any
        // exception; httpStatus stays -1 if no response code was read.
        int resultCode = -1;
        int httpStatus = -1;
        Exception exception = null;
        String encStr = "";
        String urlSuffix = "";
        String posturl = "";
        try {
            urlSuffix = buildParams(query.getInput());
            LogUtil.log("startTime:" + startTime + ",uriSuffix length:" + urlSuffix.length());
            byte[] aesKey = AesUtil.getAesKey();
            byte[] encRaw = AesUtil.encrypt(urlSuffix.getBytes("utf-8"),aesKey);
            encStr = Base64.encodeToString(encRaw,Base64.NO_WRAP);
            LogUtil.log("encStr:" + encStr+", len:"+encStr.length());

            // The query parameters travel only inside the encrypted body; the URL carries just the
            // flag.
            posturl = String.format("%s?encrypt=%d", url, encryptFlag);
            LogUtil.log("startTime:" + startTime + ",posturl:" + posturl);
            URL urlp = new URL(posturl);
            conn = openConnection(urlp);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());

            // Base64 output is pure ASCII, so the platform default charset of getBytes does not
            // change the bytes.
            out.write(encStr.getBytes());
            out.flush();
            out.close();

            httpStatus = conn.getResponseCode();
            LogUtil.log("response status:" + httpStatus);
            // Redirects are not followed, so a 3xx reply lands in the -301 branch with empty
            // content.
            if (httpStatus == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                content = readStream(input, "utf-8");
                input.close();
                httpOk = true;
            } else {
                resultCode = -301;//httpStatus error
            }
        } catch (Exception e) {
            // Timeouts, encoding and crypto failures all end here, and the exception is kept in
            // the result for the caller.
            exception = e;
            resultCode = -302;//unknown exception
            if (conn != null) {
                conn.disconnect();
                httpOk = false;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        HttpResult result = new HttpResult(httpOk, content, httpStatus, resultCode, exception);
        return result;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(false);
        // connect() is called here, so connect-timeout failures surface from openConnection,
        // before any body is written.
        conn.connect();

        return conn;
    }

    private String readStream(InputStream is, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(is, charset);
        char[] buf = new char[5000];
        int len = 0;
        // Reads 5000-char chunks until read returns -1; closing the reader also closes the
        // underlying stream.
        while ((len = reader.read(buf)) > 0) {
            sb.append(buf, 0, len);
        }
        reader.close();
        return sb.toString();
    }
}
