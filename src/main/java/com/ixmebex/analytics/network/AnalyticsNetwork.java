/*
 * Configures the shared RxHttpUtils client once and issues the two analytics requests: batch log
 * upload and report-rule loading. The singleton's constructor configures the client only when a
 * context exists and RxHttpUtils has no instance yet. Each request builds its ApiService through
 * ApiFactory, then applies a scheduler transformer. Uploads stay on the calling thread, while rule
 * loading runs on the io pool and delivers its results there.
 */
package com.ixmebex.analytics.network;

import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.analytics.network.api.ApiFactory;
import com.ixmebex.analytics.network.model.BaseSecurityCondition;
import com.ixmebex.analytics.network.model.EventBatchLogCondition;
import com.ixmebex.libs.netlib.RxHttpUtils;
import com.ixmebex.libs.netlib.gson.GsonAdapter;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AnalyticsNetwork {

    private static volatile AnalyticsNetwork instance;

    private AnalyticsNetwork() {
        initClient();
    }

    public static AnalyticsNetwork getInstance() {
        if (instance == null) {
            synchronized (AnalyticsNetwork.class) {
                if (instance == null) {
                    instance = new AnalyticsNetwork();
                }
            }
        }
        return instance;
    }

    private void initClient() {
        if (TheoneConfigure.getContext() == null) {
            return;
        }

        // A non-null RxHttpUtils.instance means init already ran, so this whole setup is skipped,
        // including the OkHttp client below.
        if (RxHttpUtils.instance != null) {
            return;
        }

        HttpClientProvider clientProvider = new HttpClientProvider();

        // Retrofit uses the first converter that accepts a type, so the scalars converter handles
        // plain string bodies before Gson gets a chance.
        RxHttpUtils.getInstance().init(TheoneConfigure.getContext()).config()
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .setConverterFactory(ScalarsConverterFactory.create(), GsonConverterFactory.create(GsonAdapter.buildGson()))
                .setOkClient(clientProvider.createOkClient(TheoneConfigure.getContext()));

    }

    /**
     * 上传日志Log
     *
     * @param condition 条件
     */
    public void uploadEventLogs(EventBatchLogCondition condition, ResponseObserver observer) {
        // Trampoline subscribes on the calling thread, and calls made through
        // RxJava2CallAdapterFactory.create() execute synchronously. This method therefore blocks
        // until the observer has received the result.
        ApiFactory.createApiService()
                .addBatchLog(condition)
                .compose(trampolineTransformer())
                .subscribe(observer);
    }

    /**
     * 获取数据上报规则
     *
     * @param observer observer
     */
    public void loadReportRule(ResponseObserver observer) {
        // A new condition is built on every call, so its signature fields are computed at request
        // time.
        BaseSecurityCondition condition = new BaseSecurityCondition();
        ApiFactory.createApiService()
                .loadReportRule(condition)
                .compose(ioTransformer())
                .subscribe(observer);
    }

    public <T> ObservableTransformer<T, T> ioTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                // observeOn moves observer callbacks onto Schedulers.io() as well, not back to the
                // subscribing thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io());
            }
        };
    }

    /**
     * Same shape as ioTransformer but on Schedulers.trampoline(). Log uploads use this one.
     */
    public <T> ObservableTransformer<T, T> trampolineTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.trampoline())
                        .observeOn(Schedulers.trampoline());
            }
        };
    }

}
