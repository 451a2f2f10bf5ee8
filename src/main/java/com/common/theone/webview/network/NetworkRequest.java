/*
 * A lazily created, process-wide singleton that sets up the shared RxHttpUtils stack once and
 * sends GET and POST calls through ComApiHelper services. Construction configures the stack only
 * if TheoneSDKApplication already has a context and RxHttpUtils is not yet initialised, so
 * whichever code initialises RxHttpUtils first decides the client settings. Each request method
 * gets a service for the URL and applies buildTransFormerMain. The network work then runs on the
 * io scheduler and the caller's ResponseObserver is called on the Android main thread.
 */
package com.common.theone.webview.network;

import android.content.Context;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.webview.network.api.ComApiHelper;
import com.google.gson.JsonObject;
import com.ixmebex.libs.netlib.RxHttpUtils;
import com.ixmebex.libs.netlib.config.OkHttpConfig;
import com.ixmebex.libs.netlib.gson.GsonAdapter;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkRequest {

    /**
     * volatile is what makes the double-checked locking in get() valid, so no thread can see a
     * partly built instance.
     */
    private static volatile NetworkRequest mInstance;

    private NetworkRequest() {
        initRxHttpConfig();
    }

    /**
     * The same 30 value is used for read, write and connect timeouts, with debug output enabled.
     */
    private OkHttpClient createOKHttpClient(Context context) {
        return new OkHttpConfig.Builder(context)
                .setReadTimeout(30L)
                .setWriteTimeout(30L)
                .setConnectTimeout(30L)
                .setDebug(true)
                .build();
    }

    public static NetworkRequest get() {
        if (mInstance == null) {
            synchronized (NetworkRequest.class) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one instance.
                if (mInstance == null) {
                    mInstance = new NetworkRequest();
                }

            }
        }

        return mInstance;
    }

    private void initRxHttpConfig() {
        // Setup runs only from the constructor. If the context is null on the first get(), the
        // kept singleton never configures the stack later.
        if (TheoneSDKApplication.getContext() == null) {
            return;
        }

        // only configure once
        if (RxHttpUtils.instance == null) {

            RxHttpUtils.getInstance()
                    .init(TheoneSDKApplication.getContext())
                    .config()
                    .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .setConverterFactory(ScalarsConverterFactory.create(), GsonConverterFactory.create(GsonAdapter.buildGson()))
                    .setOkClient(createOKHttpClient(TheoneSDKApplication.getContext()));
        }
    }


    public <T> ObservableTransformer<T, T> buildTransFormerMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Subscribing on io keeps the HTTP call off the main thread, and observing on the
                // main thread lets callbacks touch the UI.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());


            }
        };
    }


    public void networkRequestGet(String url, Map<String, Object> params, ResponseObserver feedbackObserver) {
        ComApiHelper.getService(url).networkRequestGet(params)
                .compose(buildTransFormerMain())
                .subscribe(feedbackObserver);

    }

    /**
     * Gson JsonObject overload, used by NetworkRequestPost's JSON path.
     */
    public void networkRequestPost(String url, JsonObject params, ResponseObserver feedbackObserver) {

        ComApiHelper.getService(url).networkRequestPost(params)
                .compose(buildTransFormerMain())
                .subscribe(feedbackObserver);

    }

    /**
     * Map overload, used by the form path. A fastjson JSONObject is a Map<String, Object>, so it
     * binds here.
     */
    public void networkRequestPost(String url, Map<String, Object> params, ResponseObserver feedbackObserver) {
        ComApiHelper.getService(url).networkRequestPost(params)
                .compose(buildTransFormerMain())
                .subscribe(feedbackObserver);
    }
}
