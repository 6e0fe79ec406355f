/*
 * Makes onCompleted, onError and onNext no-ops, so errors vanish silently unless a subclass such
 * as BaseSubscriber overrides onError.
 */
package com.sohu.vr.daxiang.video.retrofit.subscriber;

import rx.Subscriber;

/**
 * Subscriber with empty callbacks, so users override only what they need.
 */
public class SubscriberAdapter<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T t) {

    }
}
