/*
 * Gives each presenter an API client and one CompositeSubscription. doHttpRequest subscribes the
 * caller's Subscriber and stores the resulting Subscription in that container. cancelTask or
 * onDestroy clears the container, so none of those callbacks fire afterwards. Subclasses pick the
 * request and the Subscriber, and override the lifecycle hooks they need.
 */
package com.sohu.vr.daxiang.video.activity.presenters;

import android.os.Bundle;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.retrofit.IHttpApis;
import com.sohu.vr.daxiang.video.retrofit.RetrofitManager;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters that call the server: keeps their subscriptions so cancelTask() or
 * onDestroy() stops every pending callback. The lifecycle methods do nothing here.
 *
 * @param <T> data type of the BaseResult that doHttpRequest handles
 */
public class BasePresenter<T> implements IBasePresenter {

    /**
     * Taken from the RetrofitManager singleton when the presenter is constructed.
     */
    protected IHttpApis httpApis = RetrofitManager.INSTANCE.getHttpApi();

    /**
     * Holds every subscription started through doHttpRequest or addSubscription until cancelTask
     * clears it.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Runs the request on the io scheduler and delivers to the subscriber on the main thread.
     */
    protected void doHttpRequest(Observable<BaseResult<T>> observable, Subscriber<BaseResult<T>> subscriber) {
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Lets subclasses register subscriptions made without doHttpRequest, so that cancelTask stops
     * them too.
     */
    protected void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    /**
     * Unsubscribes every kept request; the presenter can start new ones afterwards.
     */
    public void cancelTask() {
        compositeSubscription.clear();
    }

    /**
     * Only this method cancels requests; onDestory below is empty.
     */
    public void onDestroy() {
        cancelTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }
}
