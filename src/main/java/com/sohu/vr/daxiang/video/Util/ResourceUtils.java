/*
 * Resolves user-facing text: getString looks up a string resource by name at runtime, and
 * getHttpFailureResId maps an HTTP status code to an error message resource id.
 */
package com.sohu.vr.daxiang.video.Util;

import android.content.res.Resources;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.MainApplication;

public class ResourceUtils {

    public static String getString(String defaultResourceName, String stringValue) {
        String text = stringValue;
        int id = MainApplication.getInstance().getResources()
                .getIdentifier(defaultResourceName, "string", MainApplication.getInstance().getPackageName());
        // getIdentifier returns 0 when no string of that name exists, so stringValue is returned
        // unchanged; a NotFoundException also keeps it.
        if(id != 0) {
            try {
                text = MainApplication.getInstance().getResources().getString(id);
            } catch (Resources.NotFoundException e) {
            }
        }
        return text;
    }


    public static int getHttpFailureResId(int statusCode){
        int stringResourceId = R.string.http_error_other;
        switch (statusCode){
            case 0: stringResourceId = R.string.http_network_unavailable;break;
            case 401: stringResourceId = R.string.http_error_401;break;
            case 403: stringResourceId = R.string.http_error_403;break;
            case 404: stringResourceId = R.string.http_error_404;break;
            // 304 yields -1, which is no resource id, so callers must check for it; any other
            // code, such as 500, gets http_error_other.
            case 304: stringResourceId = -1;break;
            default:stringResourceId = R.string.http_error_other;
        }
        return stringResourceId;
    }
}
