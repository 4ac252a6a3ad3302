/*
 * Holds one Retrofit instance that uses Gson conversion and RxJava2 call adapters. setBaseUrl must
 * run first; createService then binds API interfaces to that instance. subscribeApi runs a call's
 * Observable on the io scheduler, delivers results on the main thread, and tracks the subscription
 * so clear can dispose all of them at once.
 */
package com.base.util.net.retrofit;

import com.base.util.TokenSp;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：Retrofit + RxJava，每个请求带上登录令牌（请求头Token）
 */
public final class HttpUtil {

    private static final HttpUtil INSTANCE = new HttpUtil();

    /**
     * Null until setBaseUrl runs, so calling createService earlier throws a NullPointerException.
     */
    private Retrofit retrofit;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a fresh client and Retrofit. Services created earlier stay bound to the
     * instance they came from.
     */
    public void setBaseUrl(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The token is read per request, so a login or logout applies without
                    // rebuilding the client. A null or empty token adds no Token header.
                    String token = TokenSp.getSpToken();
                    Request request = chain.request();
                    if (token != null && !token.isEmpty()) {
                        request = request.newBuilder().header("Token", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 在io线程请求，在主线程回调
     */
    @SuppressWarnings("unchecked")
    public void subscribeApi(Observable observable, DisposableObserver observer) {
        // subscribeWith returns the observer it was given, so the cast holds and that observer is
        // what gets disposed.
        disposables.add((DisposableObserver) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void clear() {
        // Disposes every tracked subscription but leaves the container usable for later calls.
        disposables.clear();
    }
}
