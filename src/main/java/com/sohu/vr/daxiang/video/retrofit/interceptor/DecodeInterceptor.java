/*
 * Rewrites each JSON response so that its data field is plaintext. The body is read as a JSON
 * object, decode decrypts data when it is marked encrypted, and the object is serialized again
 * into a new body with the old content type. Decode failures leave the object as it was. A body
 * that is not a JSON object makes the interceptor send the request again and return that second
 * response untouched.
 */
package com.sohu.vr.daxiang.video.retrofit.interceptor;

import android.text.TextUtils;
import android.util.Base64;

import com.sohu.vr.daxiang.video.http.AES;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intercepts and decodes the server response.
 *
 */

public class DecodeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Response result = null;
        try {
            // Calling string() consumes the body, which is why a new ResponseBody is built below.
            JSONObject jsonObject = new JSONObject(response.body().string());
            jsonObject = decode(jsonObject);
            result = response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), jsonObject == null ? "" : jsonObject.toString()))
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
            // The first body is already consumed, so this fallback makes a new call through the
            // chain.
            result = chain.proceed(request);
        }

        return result;
    }

    /**
     * Returns the object it was given, with data replaced only after decryption succeeds. Data
     * counts as encrypted when isEncrypt is absent or null, or equals 1; isEncrypt 0 leaves it as
     * is. Data is Base64-decoded without padding, then passed to AES.decrypt with a non-empty
     * dynamic_AES_KEY, or to the one-argument form if there is none.
     */
    private JSONObject decode(JSONObject jsonObject) {

        if (jsonObject != null) {
            try {
                String dataStr = jsonObject.getString("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    jsonObject.put("data", dataStr);

                    if (!TextUtils.isEmpty(dataStr) && (jsonObject.isNull("isEncrypt") || jsonObject.getInt("isEncrypt") == 1)) {
                        String dynamicAESKEY = null;

                        dynamicAESKEY = jsonObject.isNull("dynamic_AES_KEY") ? null : jsonObject.getString("dynamic_AES_KEY");

                        if (!TextUtils.isEmpty(dynamicAESKEY)) {
                            dataStr = new String(AES.decrypt(Base64.decode(dataStr, Base64.NO_PADDING), dynamicAESKEY));
                        } else {
                            dataStr = new String(AES.decrypt(Base64.decode(dataStr, Base64.NO_PADDING)));
                        }
                        jsonObject.put("data", dataStr);
                    }
                }

            } catch (JSONException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }


}
