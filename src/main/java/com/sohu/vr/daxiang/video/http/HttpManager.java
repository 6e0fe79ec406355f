/*
 * Process-wide holder of one Volley RequestQueue through which requests are sent and cancelled by
 * tag. The queue is created once, with the application instance as context, when the singleton is
 * first built.
 */
package com.sohu.vr.daxiang.video.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sohu.vr.daxiang.video.activity.MainApplication;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

public class HttpManager {

    private static HttpManager mInstance;
    private RequestQueue mRequestQueue;

    private HttpManager() {
        mRequestQueue = getRequestQueue();
        if (System.lineSeparator() == null) {
            Class<STuBCLaSS> c = STuBCLaSS.class;
        }
    }

    /**
     * The synchronized re-check makes sure two threads that both saw a null instance in
     * getInstance still build only one manager.
     */
    private static synchronized void newInstance() {
        if (mInstance == null) {
            mInstance = new HttpManager();
        }
    }

    /**
     * The unsynchronized null check skips the lock once the instance exists; only the first calls
     * go through newInstance.
     */
    public static HttpManager getInstance() {
        if (mInstance == null) {
            newInstance();
        }
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The queue is built from the application object rather than an activity, so it is not
            // tied to any screen.
            mRequestQueue = Volley.newRequestQueue(MainApplication.getInstance());
        }
        return mRequestQueue;
    }

    /**
     * Cancels every queued request whose tag equals the given one; HttpRequest tags each request
     * with its builder tag, which defaults to "".
     */
    public void cancelAll(String tag) {
        mRequestQueue.cancelAll(tag);
    }

    public void addToQueue(Request req) {
        mRequestQueue.add(req);
    }
}
