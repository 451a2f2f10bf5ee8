/*
 * Exposes native operations to JavaScript in a WebView; each @JavascriptInterface method can be
 * called from page script, and WebView calls them on its own background thread rather than the UI
 * thread. Navigation, dialog, component-visibility and key-value calls are forwarded unchanged to
 * the OnInnerWebviewListener given to the constructor, and do nothing when that listener is null.
 * Config and switch lookups read AdConfigRecommends, and the common-parameter methods build a
 * query string from ConfigUtils. The two network methods hand off to NetworkRequestGet or
 * NetworkRequestPost and return at once. On success they pass the response and the page-supplied
 * function name to the listener's OnRequestSuccess; on error nothing is reported.
 */
package com.common.theone.webview.interfaces;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.https.ApiSecretParamFactory;
import com.common.theone.interfaces.common.admodel.AdConfigRecommends;
import com.common.theone.interfaces.common.model.RecommendListModel;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.webview.OnInnerWebviewListener;
import com.common.theone.webview.network.NetworkRequestGet;
import com.common.theone.webview.network.NetworkRequestPost;
import com.common.theone.webview.network.OnRequestCallback;
import com.google.gson.Gson;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

public class ComWebviewJsInterface {

    private static final String TAG = "ComWebviewJsInterface";
    /**
     * Receiver for every page action. It may be null, in which case the forwarding methods are
     * no-ops and getKey returns an empty string.
     */
    private OnInnerWebviewListener mOnInnerWebviewListener;

    public ComWebviewJsInterface(OnInnerWebviewListener onInnerWebviewListener) {
        this.mOnInnerWebviewListener = onInnerWebviewListener;
    }

    /**
     * 跳转原生页面（页面）
     * param： url
     * param： data
     */
    @JavascriptInterface
    public void jumpAndroidPage(String androidUrl, String data) {
        Log.i(TAG, "jumpAndroidPage---> url: " + androidUrl);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.jumpAndroidPage(androidUrl, data);
        }
    }


    /**
     * 返回原生页面（页面）
     * param： code
     */
    @JavascriptInterface
    public void appBackPage(String code) {
        Log.i(TAG, "appBackPage---> data: " + code);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.appBackPage(code);
        }
    }

    /**
     * 原生弹窗
     * param： title
     * funName 供js使用的回调函数名
     */
    @JavascriptInterface
    public void dialog(String title, String funName) {
        Log.i(TAG, "dialog---> data: " + title + " funName: " + funName);
        if (mOnInnerWebviewListener != null) {
            // funName is only carried through to the listener; this class never calls it.
            mOnInnerWebviewListener.dialog(title, funName);
        }
    }

    /**
     * 跳转H5（原生）
     * <p>
     * param： url
     * param： titlename
     * param： orientation
     */
    @JavascriptInterface
    public void jumpWebView(String url, String titlename, int orientation) {
        Log.i(TAG, "jumpWebView---> url: " + url + " data: " + titlename);
        if (mOnInnerWebviewListener != null) {
            // orientation is passed on as a raw int; this class gives the value no meaning.
            mOnInnerWebviewListener.jumpWebView(url, titlename, orientation);
        }
    }

    /**
     * androidComponentShow
     * param code 对应显示控件的code类型
     */
    @JavascriptInterface
    public void androidComponentShow(String code) {
        Log.i(TAG, "androidComponentShow---> code: " + code);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.androidComponentShow(code);
        }
    }

    /**
     * androidComponentHide
     * param code 对应隐藏控件的code类型
     */
    @JavascriptInterface
    public void androidComponentHide(String code) {
        Log.i(TAG, "androidComponentHide---> code: " + code);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.androidComponentHide(code);
        }
    }

    /**
     * getKey
     * key： 只传key，取到值返给js
     */
    @JavascriptInterface
    public String getKey(String key) {
        Log.i(TAG, "getKey---> key: " + key);
        if (mOnInnerWebviewListener != null) {
            // The listener's value is returned as is. The empty-string fallback applies only when
            // there is no listener.
            return mOnInnerWebviewListener.getKey(key);
        }
        return "";
    }

    /**
     * setKey
     * key-value存储的入口
     */
    @JavascriptInterface
    public void setKey(String data) {
        Log.i(TAG, "setKey---> data: " + data);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.setKey(data);
        }
    }

    /**
     * getConfig
     * 返回对应位置配置的json，转换失败时返回null
     */
    @JavascriptInterface
    public String getConfig(String code) {
        // getRecommendModel may return null for an unknown zone. Gson.toJson(null) yields the text
        // "null", so script gets "null" in that case, and a real null only if serialisation
        // throws.
        RecommendListModel result = AdConfigRecommends.getInstance().getRecommendModel(code);
        String val = null;
        try {
            val = new Gson().toJson(result);
        } catch (Exception e) {

        }
        Log.i(TAG, "getConfig ---> zone："+code+" config: " + val);
        return val;
    }

    /**
     * getSwitch
     * 拿到对应开关的状态，没有该配置时返回false
     */
    @JavascriptInterface
    public boolean getSwitch(String code) {
        Log.i(TAG, "getSwitch---> zone："+code);
        RecommendListModel result = AdConfigRecommends.getInstance().getRecommendModel(code);
        // An unknown zone reads as off. Otherwise the model's isDisplay flag decides.
        if (result==null){
            return false;
        }
        return result.isDisplay();
    }

    /**
     * 网络请求
     * param url 请求地址
     * param contentType 请求类型 multipart/form-data 或 application/json
     * param data 请求主体内容
     * param functionName 回调函数名
     */
    @JavascriptInterface
    public void networkRequestGet(String url, String contentType, String data, String functionName) {
        Log.i(TAG, "networkRequestGet ---> url: " + url + " contentType："+contentType+ " data: " + data + " functionName: " + functionName);
       // functionName is captured by the callback. NetworkRequest observes on the Android main
       // thread, so onSuccess and OnRequestSuccess run there, not on the bridge thread this method
       // was called on.
       new NetworkRequestGet().doRequestGet(url,contentType,data,new OnRequestCallback() {
           @Override
           public void onSuccess(String val) {
               if (mOnInnerWebviewListener != null) {
                   mOnInnerWebviewListener.OnRequestSuccess(functionName, val);
               }
           }

           @Override
           public void onError() {

           }
       });
    }

    /**
     * 网络请求
     * param url 请求地址
     * param contentType 请求类型 multipart/form-data 或 application/json
     * param data 请求主体内容
     * param functionName 回调函数名
     */
    @JavascriptInterface
    public void networkRequestPost(String url, String contentType, String data, String functionName) {
        Log.i(TAG, "networkRequestPost---> url: " + url + " contentType："+contentType+ " data: " + data + " functionName: " + functionName);
        // Same flow as the GET variant. doRequestPost also returns without any callback when url
        // is empty.
        new NetworkRequestPost().doRequestPost(url, contentType, data, new OnRequestCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(String val) {
                if (mOnInnerWebviewListener != null) {
                    mOnInnerWebviewListener.OnRequestSuccess(functionName, val);
                }
            }
        });
    }

    /**
     * 获取公参
     */
    @JavascriptInterface
    public String getComArgs() {
        // Produces, for example,
        // "channel=c&vestId=v&productId=p&version=1&udid=u&osType=t&token=k". This is the only
        // common-parameter string here that includes the token.
        String params = "channel=" + ConfigUtils.getChannel() +
                "&vestId=" + ConfigUtils.getVestId() +
                "&productId=" + ConfigUtils.getProductId() +
                "&version=" + ConfigUtils.getVersionCode() +
                "&udid=" + ConfigUtils.getUdid() +
                "&osType=" + ConfigUtils.getPhoneType() +
                "&token=" + ConfigUtils.getUserToken();
        // "&token=" is always appended, so indexOf is never -1 and substring cannot throw. The log
        // line stops before the token value.
        Log.i(TAG, "getComArgs--->" + params.substring(0, params.indexOf("&token=")));
        return params;
    }

    /**
     * 获取加密后的公参
     */
    @JavascriptInterface
    public String getComArgsParam(String data) {
        Log.i(TAG, "getComArgsParam---> data: " + data);
        // data is appended after a bare "&" without checks, so it must already be in "k=v&k2=v2"
        // form. An empty data leaves a trailing "&". No token is added here, unlike getComArgs.
        String params = "channel=" + ConfigUtils.getChannel() +
                "&vestId=" + ConfigUtils.getVestId() +
                "&productId=" + ConfigUtils.getProductId() +
                "&version=" + ConfigUtils.getVersionCode() +
                "&udid=" + ConfigUtils.getUdid() +
                "&osType=" + ConfigUtils.getPhoneType() +
                "&" + data;
        Log.i(TAG, "getComArgsParam---> params: " + params);
        // The whole string, including the page's own pairs, is passed through
        // ApiSecretParamFactory.encryptRequestUrl, and that result is what script receives.
        String result = ApiSecretParamFactory.encryptRequestUrl(params);
        Log.i(TAG, "getComArgsParam---> result: " + result);
        return result;
    }

    /**
     * 事件打点
     */
    @JavascriptInterface
    public void onEvent(String eventName, String data) {
        // The fields of data are copied into the event, and eventName is sent separately. Any
        // parse or analytics failure is printed and swallowed, so the event is dropped with
        // nothing returned to script.
        try {
            JSONObject JsonParams = JSON.parseObject(data);
            TheoneEvent theoneEvent = new TheoneEvent();
            theoneEvent.putAll(JsonParams);
            TheoneclickAgent.onEvent(TheoneSDKApplication.getContext(), eventName,  theoneEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
