/*
 * Builds and sends POST requests from page data, and also provides signedJson, which
 * NetworkRequestGet reuses. Form requests merge the encrypted common-parameter pairs into the
 * page's JSON object and post it through the Map overload. JSON requests post signedJson's result
 * after converting it from a fastjson JSONObject to a Gson JsonObject for NetworkRequest's JSON
 * overload. Signing runs createCipherTxt, then getCipherTxt (token, timestamp and nonce
 * concatenated and RSA-encrypted with a public key), then getSign (MD5 of the cipher text plus the
 * secret salt). Responses are re-encoded with JSONObject.toJSONString and reported through
 * OnRequestCallback.
 */
package com.common.theone.webview.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.theone.https.ApiSecretParamFactory;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.Md5Utils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.utils.string.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmebex.analytics.util.Logger;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequestPost {

    private void doRequestPostForm(String url, String data, OnRequestCallback callback) {
        String params = "channel=" + ConfigUtils.getChannel() +
                "&vestId=" + ConfigUtils.getVestId() +
                "&productId=" + ConfigUtils.getProductId() +
                "&version=" + ConfigUtils.getVersionCode() +
                "&udid=" + ConfigUtils.getUdid() +
                "&osType=" + ConfigUtils.getPhoneType();
        // The encrypted string is computed before data is parsed, so it is built even when parsing
        // then fails.
        String new_params = ApiSecretParamFactory.encryptRequestUrl(params);
        JSONObject jsonObject = null;
        try {
            jsonObject = TextUtils.isEmpty(data) ? new JSONObject() : JSON.parseObject(data);
        } catch (Exception e) {
            Log.e("NetworkRequestPost", "Exception---> " + e);
        }
        if (jsonObject == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // Merges encrypted pairs into jsonObject in place; see the GET variant for which tokens
        // survive.
        getStringMap(new_params, jsonObject);
        NetworkRequest.get().networkRequestPost(url, jsonObject,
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

    private void doRequestPostJson(String url, String data, OnRequestCallback callback) {
        JsonObject jsonObject = null;
        try {
            // A null result from signedJson makes json.toString throw. That, and any parse
            // failure, is caught here and ends in onError.
            JSONObject json = signedJson(data);
            Gson gson = new Gson();
            // The fastjson object is turned into JSON text and re-parsed by Gson, so numbers such
            // as timestamp stay numeric in the JsonObject body.
            jsonObject = gson.fromJson(json.toString(), JsonObject.class);
        } catch (Exception e) {
            Log.e("NetworkRequestPost", "Exception---> " + e);
        }
        if (jsonObject == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        NetworkRequest.get().networkRequestPost(url, jsonObject,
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
     * The page's data with the common and signed fields, for json requests (GET and POST)
     */
    static JSONObject signedJson(String data) {
        // Page fields are read first, then the common fields are put after them, so a page key
        // such as "token" is overwritten by the ConfigUtils value.
        JSONObject json = TextUtils.isEmpty(data) ? new JSONObject() : JSON.parseObject(data);
        json.put("channel", ConfigUtils.getChannel());
        json.put("vestId", ConfigUtils.getVestId());
        json.put("productId", ConfigUtils.getProductId());
        json.put("version", ConfigUtils.getVersionCode());
        json.put("token", ConfigUtils.getUserToken());
        json.put("osType", ConfigUtils.getPhoneType());
        json.put("udid", ConfigUtils.getUdid());
        // createCipherTxt reads its own timestamp and nonce. The top-level nonceStr and timestamp
        // below come from separate calls and need not match the ones inside the cipher text.
        String cipherTxt = createCipherTxt();
        String sign = getSign(cipherTxt);
        json.put("cipherTxt", cipherTxt);
        json.put("sign", sign);
        json.put("nonceStr", StringUtils.getNonceStr());
        // Epoch milliseconds, stored as a number, not a string.
        json.put("timestamp", System.currentTimeMillis());
        return json;
    }

    /**
     * 创建加密后的字符串
     */
    private static String createCipherTxt() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ConfigUtils.getUserToken());
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("nonceStr", StringUtils.getNonceStr());
        return getCipherTxt(map);
    }

    /**
     * 生成加密后的字符串
     */
    private static String getCipherTxt(Map<String, String> para) {
        // The map's entries are joined by StringUtils.concatSignString, and the joined text is
        // what gets RSA-encrypted.
        String certStr = StringUtils.concatSignString(para);
        return RsaEncryptUtils.rsaEncryptByPublicKey(certStr);
    }

    private static String getSign(String cipherTxt) {
        // The salt is appended after the cipher text before hashing, so the sign depends on both.
        String source = cipherTxt + ConfigUtils.getSecretSalt();
        String sign = Md5Utils.string2MD5(source);
        Logger.d("EventBatchLogCondition", "getSign：" + sign);
        return sign;
    }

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

    public void doRequestPost(String url, String contentType, String data, OnRequestCallback callback) {
        // An empty or null url returns without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // Same exact-match dispatch as the GET side. An unrecognised content type sends nothing
        // and reports nothing.
        if (TextUtils.equals("multipart/form-data", contentType)) {
            doRequestPostForm(url, data, callback);
        } else if (TextUtils.equals("application/json", contentType)) {
            doRequestPostJson(url, data, callback);
        }

    }
}
