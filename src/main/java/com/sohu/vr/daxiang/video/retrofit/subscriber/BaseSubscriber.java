/*
 * Sends every error of a subscribed Observable to one shared handler, while completion and items
 * still do nothing unless a subclass overrides them.
 */
package com.sohu.vr.daxiang.video.retrofit.subscriber;

import com.sohu.vr.daxiang.video.retrofit.RetrofitExceptionHandler;

/**
 * Subscriber for server calls: errors go to RetrofitExceptionHandler (login for 401, toasts for
 * the rest); subclasses that override onError call super to keep that.
 */
public class BaseSubscriber<T> extends SubscriberAdapter<T> {

    @Override
    public void onError(Throwable e) {
        RetrofitExceptionHandler.handle(e);
    }
}
