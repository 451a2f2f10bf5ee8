/*
 * Wraps the Retrofit services in callback-style calls. Each method sends one request on RxJava's
 * IO scheduler and delivers the result to a listener on the Android main thread. A response counts
 * as success only when it is non-null and, except in getWxData, carries code 0. Any other
 * response, or a stream error, calls error().
 */
package org.cocos2dx.javascript.http;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.cocos2dx.javascript.http.api.AdApi;
import org.cocos2dx.javascript.http.api.CommonApi;
import org.cocos2dx.javascript.http.api.ServiceApi;

public class NetModel {

    private static final String TAG = "NetModel";

    /**
     * Forwards the payment fields unchanged. Any non-null response is treated as success and
     * passed whole to the listener, with no code check.
     */
    @SuppressLint("CheckResult")
    public static void getWxData(String userOpenId, String productId, String productName, String platform, String payPrice, String token, String uid, String payChannel, DataListener listener) {
        CommonApi.commonApi.getWxData(userOpenId, productId, productName, platform, payPrice, token,uid, payChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    Log.d(TAG, "getWxData: " + data);
                    if (data != null) {
                        listener.success(data);
                    } else {
                        listener.error();
                    }
                }, e -> {
                    Log.d(TAG, "accept: " + e);
                    listener.error();
                });

    }


    /**
     * Unlike the other methods this one is not static, so it needs a NetModel instance. On code 0
     * the listener receives the fixed string "0" rather than the response.
     */
    @SuppressLint("CheckResult")
    public void logout(DataListener listener) {
        CommonApi.commonApi.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null && data.getCode() == 0) {
                        listener.success("0");
                    } else {
                        listener.error();
                    }
                }, e -> listener.error());
    }

    /**
     * Sends the placement type and code to ServiceApi. On code 0 it hands the nested data's ad
     * type, as an int, and its ad id to the listener.
     */
    @SuppressLint("CheckResult")
    public static void adsenseAd(int type, String adsenseCode, DataIntegerListener listener) {
        ServiceApi.serviceApi.adsenseAd(type, adsenseCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null && data.getCode() == 0) {
                        listener.success(data.getData().getAdType(), data.getData().getAdId());
                    } else {
                        listener.error();
                    }
                }, e -> listener.error());
    }

    /**
     * Sends check as the newCome query of a GET to AdApi. It logs the full response before
     * returning the nested ad type and id.
     */
    @SuppressLint("CheckResult")

    public static void adLoad(boolean check, String adScene, DataStringListener listener) {
        AdApi.adApi.adLoad(check, adScene)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null && data.getCode() == 0) {
                        Log.d(TAG, "adLoad加载: " + data.toString());
                        listener.success(data.getData().getAdType(), data.getData().getAdId());
                    } else {
                        listener.error();
                    }
                }, e -> listener.error());
    }

    /**
     * Follows the same flow as adLoad, but sends a POST carrying the device id, and the success
     * log marks it as a show record.
     */
    @SuppressLint("CheckResult")
    public static void adShow(String deviceId, String adScene, DataStringListener listener) {
        AdApi.adApi.adShow(deviceId, adScene)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null && data.getCode() == 0) {
                        Log.d(TAG, "adShow记录: " + data.toString());
                        listener.success(data.getData().getAdType(), data.getData().getAdId());
                    } else {
                        listener.error();
                    }
                }, e -> listener.error());
    }

    /**
     * Success callback for adsenseAd, where the ad type arrives as an int.
     */
    public interface DataIntegerListener {
        void success(int type, String adId);

        void error();
    }

    /**
     * Callback for adLoad and adShow, whose ad type arrives as a String.
     */
    public interface DataStringListener {
        void success(String type, String adId);

        void error();
    }

    /**
     * General callback: getWxData passes its raw response to it, and logout passes the string "0".
     */
    public interface DataListener {
        void error();

        void success(Object data);
    }

}
