/*
 * Keeps one lazily made singleton that holds the call adapter, the converters, the OkHttp client
 * and a map from host key to the Retrofit built from them. createApi looks up or builds the
 * Retrofit for a key, then creates the service from it. Each setter clears the map, so a later
 * createApi builds a fresh Retrofit with the new settings, while services created earlier keep the
 * old ones.
 */
package com.ixmebex.libs.netlib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit setup: one OkHttp client and one set of factories, configured once, and a
 * Retrofit per host key built over them.
 */
public class RxHttpUtils {

    /**
     * Null until getInstance() is first called, so callers can tell whether it is configured.
     */
    public static volatile RxHttpUtils instance;

    private CallAdapter.Factory callAdapterFactory;
    private Converter.Factory[] converterFactories;
    private OkHttpClient okClient;
    /**
     * Host key to Retrofit, guarded by the instance lock that the setters and retrofit() share.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private RxHttpUtils() {
    }

    public static RxHttpUtils getInstance() {
        if (instance == null) {
            synchronized (RxHttpUtils.class) {
                if (instance == null) {
                    instance = new RxHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * init and config only return this, so chained setup calls can start from them.
     */
    public RxHttpUtils init(Context context) {
        return this;
    }

    public RxHttpUtils config() {
        return this;
    }

    public synchronized RxHttpUtils setCallAdapterFactory(CallAdapter.Factory factory) {
        callAdapterFactory = factory;
        retrofits.clear();
        return this;
    }

    public synchronized RxHttpUtils setConverterFactory(Converter.Factory... factories) {
        converterFactories = factories;
        retrofits.clear();
        return this;
    }

    public synchronized RxHttpUtils setOkClient(OkHttpClient client) {
        okClient = client;
        retrofits.clear();
        return this;
    }

    /**
     * A service for baseUrl. The Retrofit kept under hostKey is rebuilt when the base URL changes.
     */
    public static <K> K createApi(String hostKey, String baseUrl, Class<K> cls) {
        return getInstance().retrofit(hostKey, baseUrl).create(cls);
    }

    private synchronized Retrofit retrofit(String hostKey, String baseUrl) {
        Retrofit retrofit = retrofits.get(hostKey);
        // A cached Retrofit is reused only when its base URL text matches exactly; asked for
        // another base URL, the Retrofit under that key is rebuilt and replaced.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                    .addCallAdapterFactory(callAdapterFactory != null ? callAdapterFactory : RxJava2CallAdapterFactory.create());
            if (converterFactories != null) {
                // Set converters are added in the given order and take the place of the Gson
                // default; Retrofit asks them in that order.
                for (Converter.Factory factory : converterFactories) {
                    builder.addConverterFactory(factory);
                }
            } else {
                builder.addConverterFactory(GsonConverterFactory.create());
            }
            // Without a set client, Retrofit builds its own default OkHttpClient.
            if (okClient != null) {
                builder.client(okClient);
            }
            retrofit = builder.build();
            retrofits.put(hostKey, retrofit);
        }
        return retrofit;
    }
}
