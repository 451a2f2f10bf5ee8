/*
 * Turns a page's GET request into a signed call through NetworkRequest, picking the parameter
 * layout from the content type. For "multipart/form-data" the page's JSON fields are merged with
 * the common parameters after these pass through ApiSecretParamFactory.encryptRequestUrl and are
 * split back into key-value pairs. For "application/json", NetworkRequestPost.signedJson adds the
 * common, token and signature fields. Either way the result is passed to
 * NetworkRequest.networkRequestGet as the parameter map. The response string is re-encoded with
 * JSONObject.toJSONString before it reaches OnRequestCallback.
 */
package com.common.theone.webview.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.theone.https.ApiSecretParamFactory;
import com.common.theone.utils.ConfigUtils;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import java.util.Map;

public class NetworkRequestGet {
    private void doRequestGetForm(String url, String data, OnRequestCallback callback) {
        // The form variant's common parameters leave out the token, which the JSON variant
        // includes.
        String params = "channel=" + ConfigUtils.getChannel() +
                "&vestId=" + ConfigUtils.getVestId() +
                "&productId=" + ConfigUtils.getProductId() +
                "&version=" + ConfigUtils.getVersionCode() +
                "&udid=" + ConfigUtils.getUdid() +
                "&osType=" + ConfigUtils.getPhoneType();
        JSONObject jsonObject = null;
        try {
            // Empty or null data becomes an empty object. Malformed JSON is logged and leaves
            // jsonObject null, and the text "null" also parses to null, so both report onError.
            jsonObject = TextUtils.isEmpty(data) ? new JSONObject() : JSON.parseObject(data);
        } catch (Exception e) {
            Log.e("NetworkRequestGet", "Exception---> " + e);
        }
        if (jsonObject == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        String new_params = ApiSecretParamFactory.encryptRequestUrl(params);
        // getStringMap changes jsonObject in place, so its return value is not needed. Encrypted
        // pairs overwrite page fields with the same key.
        getStringMap(new_params, jsonObject);
        NetworkRequest.get().networkRequestGet(url, jsonObject,
                new ResponseObserver<String>() {
                    @Override
                    protected void onError(String message) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    protected void onSuccess(String val) {
                        // toJSONString on a String gives a quoted, escaped JSON string literal.
                        // For example, abc becomes "abc" with the quotes, and {"a":1} becomes
                        // "{\"a\":1}".
                        String result = JSONObject.toJSONString(val);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    private void doRequestGetJson(String url, String data, OnRequestCallback callback) {
        JSONObject params = null;
        try {
            // signedJson throws on malformed data, and throws on the text "null" when it puts into
            // a null object. Both end in onError.
            params = NetworkRequestPost.signedJson(data);
        } catch (Exception e) {
            Log.e("NetworkRequestGet", "Exception---> " + e);
        }
        if (params == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        NetworkRequest.get().networkRequestGet(url, params,
                new ResponseObserver<String>() {
                    @Override
                    protected void onError(String message) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    protected void onSuccess(String val) {
                        String result = JSONObject.toJSONString(val);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Only tokens that split into exactly two parts are kept. "a=b" is added, but "a=b=c" (three
     * parts) and "a=" (one part, since split drops trailing empties) are skipped, so values
     * containing '=' are lost. Any exception, including a null keyValues, leaves map unchanged.
     */
    private Map<String, Object> getStringMap(String keyValues, Map<String, Object> map) {
        try {
            String[] values = keyValues.split("&");
            for (String s : values) {
                String[] split = s.split("=");
                if (split.length == 2) {
                    map.put(split[0], split[1]);
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    public void doRequestGet(String url, String contentType, String data, OnRequestCallback callback) {
        // Turns "a/b" into "a/b/". An empty or null url is passed on unchanged, unlike
        // doRequestPost, which returns early.
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        // An exact, case-sensitive match. Any other value, such as "application/json;
        // charset=utf-8", sends nothing and calls no callback.
        if (TextUtils.equals("multipart/form-data", contentType)) {
            doRequestGetForm(url, data, callback);
        } else if (TextUtils.equals("application/json", contentType)) {
            doRequestGetJson(url, data, callback);
        }
    }
}
