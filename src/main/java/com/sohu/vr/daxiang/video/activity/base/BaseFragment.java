/*
 * Ties Rx subscriptions to the fragment: each one added is unsubscribed in onDestroy, before super
 * runs, so no callback reaches a destroyed fragment.
 */
package com.sohu.vr.daxiang.video.activity.base;

import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the main screen's tab fragments.
 */
public class BaseFragment extends Fragment {

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * The subscription is unsubscribed in onDestroy.
     */
    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        compositeSubscription.clear();
        super.onDestroy();
    }
}
