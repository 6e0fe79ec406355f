/*
 * Single shared entry point for server calls. getHttpApi builds one OkHttp client with a disk
 * cache and interceptors, then a Retrofit API on the current domain, and rebuilds only the
 * Retrofit part when the domain changes. The custom call adapter wraps every RxJava observable so
 * transport errors are mapped before results are filtered. Callers subscribe, register the
 * Subscription with addTask under a tag, and call cancelTask with that tag to drop everything kept
 * under it. getHttpApi and the task methods are synchronized on the one enum instance, so the
 * client, the API and the task map are only touched under that lock.
 */
package com.sohu.vr.daxiang.video.retrofit;

import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.constant.Constants;
import com.sohu.vr.daxiang.video.http.HttpUtil;
import com.sohu.vr.daxiang.video.retrofit.exception.RetrofitException;
import com.sohu.vr.daxiang.video.retrofit.interceptor.CacheInterceptor;
import com.sohu.vr.daxiang.video.retrofit.interceptor.DecodeInterceptor;
import com.sohu.vr.daxiang.video.retrofit.interceptor.HttpQueryParamInterceptor;
import com.sohu.vr.daxiang.video.retrofit.interceptor.LogInterceptor;
import com.sohu.vr.daxiang.video.retrofit.interceptor.NetInterceptor;
import com.sohu.vr.daxiang.video.retrofit.operator.BusinessErrorFilter;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Retrofit 入口: builds IHttpApis on Constants.API_DOMAIN and keeps tagged requests so they can be
 * cancelled by tag.
 *
 * Every Observable it hands out already fails with BusinessException when result_code is not "0",
 * and with RetrofitException for HTTP errors and failed connections.
 */
public enum RetrofitManager {
    INSTANCE;

    /**
     * Subdirectory of the app's cache dir that holds the HTTP response cache.
     */
    private static final String CACHE_DIR = "retrofit_cache";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the response cache may hold.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * Code given to a request that got no answer at all; RetrofitExceptionHandler shows it as
     * network unavailable when offline.
     */
    private static final int NO_RESPONSE = 504;

    /**
     * Built once by getClient and shared by every Retrofit rebuild; it is only reached through the
     * synchronized getHttpApi.
     */
    private OkHttpClient client;
    private IHttpApis httpApis;
    /**
     * The API domain httpApis was built with; online config can replace Constants.API_DOMAIN at
     * runtime, and the next getHttpApi() then builds again.
     */
    private String baseUrl;

    /**
     * Maps each tag to its group of subscriptions; a group is created on the first addTask for its
     * tag and removed by cancelTask.
     */
    private final Map<String, CompositeSubscription> tasks = new HashMap<>();

    public synchronized IHttpApis getHttpApi() {
        // Rebuilds when nothing is built yet or the domain differs from the one used last time;
        // for example, after API_DOMAIN switches hosts, the next call builds a new API on the new
        // host that still uses the same client and cache.
        if (httpApis == null || !Constants.API_DOMAIN.equals(baseUrl)) {
            // Records the domain before building, so this comparison matches on the next call.
            baseUrl = Constants.API_DOMAIN;
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new ResultCallAdapterFactory())
                    .build();
            // retrofit.create returns a proxy whose methods go through ResultCallAdapterFactory,
            // so every call gets the error mapping and the result_code filter.
            httpApis = retrofit.create(IHttpApis.class);
        }
        return httpApis;
    }

    /**
     * The client is built once, so one Cache owns the cache directory whatever the domain.
     */
    private OkHttpClient getClient() {
        if (client == null) {
            // MainApplication must already exist, because the cache directory sits under its
            // getCacheDir.
            File cacheDir = new File(MainApplication.getInstance().getCacheDir(), CACHE_DIR);
            // Starts from the shared HttpUtil client's builder, so that client's settings carry
            // over; the cache and interceptors are added on top, and the application interceptors
            // run in the order they are added.
            client = HttpUtil.getOkHttpClient().newBuilder()
                    .cache(new Cache(cacheDir, CACHE_SIZE))
                    // Query parameters first, so the log and the cache see the full URL.
                    .addInterceptor(new HttpQueryParamInterceptor())
                    .addInterceptor(new LogInterceptor())
                    // Before the cache: offline requests are turned into FORCE_CACHE ones.
                    .addInterceptor(new CacheInterceptor())
                    // An application interceptor, because it may call proceed() twice.
                    .addInterceptor(new DecodeInterceptor())
                    .addNetworkInterceptor(new NetInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Keeps a request under a tag; several requests may share one tag.
     */
    public synchronized void addTask(String tag, Subscription subscription) {
        CompositeSubscription subscriptions = tasks.get(tag);
        // The first request under a tag creates the group; later requests join it.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
            tasks.put(tag, subscriptions);
        }
        // Because cancelTask removes the group from the map, a request added after a cancel lands
        // in a fresh group rather than in the one already unsubscribed.
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes every request kept under the tag; their callbacks no longer arrive.
     */
    public synchronized void cancelTask(String tag) {
        // Removing the group before unsubscribing lets the tag be reused at once; an unknown or
        // already cancelled tag does nothing.
        CompositeSubscription subscriptions = tasks.remove(tag);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * An HttpException (a non-2xx answer) keeps its status, so a 404 becomes
     * RetrofitException(404); an IOException such as a timeout or a refused connection becomes
     * 504; anything else is returned as is.
     */
    private static Throwable toRetrofitException(Throwable t) {
        if (t instanceof HttpException) {
            return new RetrofitException(((HttpException) t).code(), t);
        }
        if (t instanceof IOException) {
            return new RetrofitException(NO_RESPONSE, t);
        }
        return t;
    }

    /**
     * Wraps the RxJava adapter: maps transport errors to RetrofitException, then lets
     * BusinessErrorFilter turn a non-"0" result_code into BusinessException.
     */
    private static class ResultCallAdapterFactory extends CallAdapter.Factory {

        /**
         * The delegate that does the actual RxJava wrapping; this factory only post-processes the
         * observables it returns.
         */
        private final RxJavaCallAdapterFactory rxJavaFactory = RxJavaCallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // The cast lets adapt pass the Call through without knowing the delegate's exact
            // generic types.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> rxAdapter =
                    (CallAdapter<Object, Object>) rxJavaFactory.get(returnType, annotations, retrofit);
            // Returning null tells Retrofit that this factory does not handle the return type, so
            // Retrofit asks the next factory.
            if (rxAdapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // Reports the same body type as the delegate, so Gson converts the JSON
                    // exactly as it would for plain RxJava.
                    return rxAdapter.responseType();
                }

                @SuppressWarnings("unchecked")
                @Override
                public Object adapt(Call<Object> call) {
                    // Precondition: every API method returns an Observable whose items are
                    // BaseResult, because the filter below reads them as such.
                    Observable<BaseResult> observable = (Observable<BaseResult>) rxAdapter.adapt(call);
                    return observable
                            .onErrorResumeNext(new Func1<Throwable, Observable<BaseResult>>() {
                                @Override
                                public Observable<BaseResult> call(Throwable throwable) {
                                    // The original throwable stays as the cause of the
                                    // RetrofitException, so the underlying error is still there
                                    // for logging.
                                    return Observable.error(toRetrofitException(throwable));
                                }
                            })
                            .filter(new BusinessErrorFilter());
                }
            };
        }
    }
}
