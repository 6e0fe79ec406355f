/*
 * Turns errors from the Retrofit pipeline into user feedback. An HTTP failure (RetrofitException)
 * either opens the login screen or shows a short toast chosen by its status code, and a
 * BusinessException shows a long toast built from its result code and message. Other throwables
 * are ignored. Each toast is posted to the Android main thread, so the toast branches can run from
 * any thread.
 */
package com.sohu.vr.daxiang.video.retrofit;

import android.widget.Toast;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.ResourceUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.retrofit.exception.BusinessException;
import com.sohu.vr.daxiang.video.retrofit.exception.RetrofitException;
import com.sohu.vr.daxiang.video.retrofit.subscriber.SubscriberAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RetrofitExceptionHandler {

    /**
     * Only 401, 403, 404 and 504 have their own cases. The codes 408, 500, 502 and 503 take the
     * default branch like any other code.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static void handle(Throwable t) {
        if (t instanceof RetrofitException) {
            RetrofitException e = (RetrofitException) t;
            switch (e.getCode()) {
                case UNAUTHORIZED:
                    LoginUtils.goLoginActivity();
                    break;
                case FORBIDDEN:
                    showToast(R.string.http_error_403);
                    break;
                case NOT_FOUND:
                    showToast(R.string.http_error_404);
                    break;
                // A 504 is split by connectivity: with no network the user sees the
                // network-unavailable message instead of the gateway-timeout one.
                case GATEWAY_TIMEOUT:
                    if (NetStateUtils.isNetworkAvailable()) {
                        showToast(R.string.http_error_504);
                    } else {
                        showToast(R.string.http_network_unavailable);
                    }
                    break;
                // Example: a 503 lands here and shows http_error_other only when
                // MainApplication.showServerUnavailable() returns true; otherwise nothing is
                // shown.
                default:
                    if (MainApplication.showServerUnavailable()) {
                        showToast(R.string.http_error_other);
                    }
                    break;
            }

        } else if (t instanceof BusinessException) {

            BusinessException e = (BusinessException) t;
            // Observable.empty() completes at once, and observeOn delivers that completion on the
            // main thread, where the Toast is created. The anonymous subscriber captures e, which
            // is effectively final.
            Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<Object>() {
                @Override
                public void onCompleted() {
                    Toast.makeText(MainApplication.getInstance(), ResourceUtils.getString(e.getResult_code(), e.getResult_msg()), Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Same main-thread hop as the business branch, but with a short toast of a string resource.
     */
    private static void showToast(int res_id) {
        Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<Object>() {
            @Override
            public void onCompleted() {
                Toast.makeText(MainApplication.getInstance(), res_id, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
