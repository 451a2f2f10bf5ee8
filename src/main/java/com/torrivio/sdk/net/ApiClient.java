/*
 * Sets up the shared RxHttpUtils networking stack once and issues the ad-config request through
 * it. The singleton constructor registers the RxJava2 call adapter, the scalars and Gson
 * converters and an OkHttp client. request then builds an AdServiceApi through ApiFactory,
 * subscribes on the io scheduler, delivers results on the Android main thread and hands them to
 * the caller's observer. Setup depends on TorriVioSDK.getContext() being non-null when getInstance
 * first runs; if it is null, the singleton is still created but this class never configures the
 * stack.
 */
package com.torrivio.sdk.net;

import android.content.Context;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.net.api.ApiFactory;
import com.torrivio.sdk.net.entity.BaseRequestParams;
import com.torrivio.sdk.util.Logger;
import com.ixmebex.libs.netlib.RxHttpUtils;
import com.ixmebex.libs.netlib.config.OkHttpConfig;
import com.ixmebex.libs.netlib.gson.GsonAdapter;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ApiClient instance = null;

    private ApiClient() {
        initRetrofit();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 配置 okhttp
     */
    private OkHttpClient buildOkHttpClient(Context context) {
        // Read, write and connect timeouts are all 5, in whatever unit OkHttpConfig uses, and
        // debug output follows Logger.debug.
        return new OkHttpConfig.Builder(context).setReadTimeout(5).setWriteTimeout(5)
                .setConnectTimeout(5).setDebug(Logger.debug).build();
    }

    /**
     * 初始化网络配置
     */
    private void initRetrofit() {
        if (TorriVioSDK.getContext() == null) {
            return;
        }
        // Skips setup when RxHttpUtils already holds an instance, so a configuration made earlier
        // is left in place rather than overwritten.
        if (RxHttpUtils.instance != null) {
            return;
        }
        RxHttpUtils.getInstance().init(TorriVioSDK.getContext()).config()
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .setConverterFactory(ScalarsConverterFactory.create(),
                        GsonConverterFactory.create(GsonAdapter.buildGson()))
                .setOkClient(buildOkHttpClient(TorriVioSDK.getContext()));
    }

    // 切换请求与结果处理所在的线程
    private <T> ObservableTransformer<T, T> createTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    public void request(BaseRequestParams baseRequestParams,ResponseObserver responseObserver){
        ApiFactory.createAdApi().fetchAdServiceConfig(baseRequestParams)
                .compose(createTransformer())
                .subscribe(responseObserver);
    }
}
