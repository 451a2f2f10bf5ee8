/*
 * Runs WeChat login and logout through the UMeng share SDK and reports each outcome to a
 * WxCallback: status 0 for success, status 1 for failure or cancel. login configures UMShareAPI,
 * then loginWx requests the platform user info. loginWx checks openid and unionid, fills defaults
 * for missing profile fields and hands a WxForCocosBean to the callback. logout removes the stored
 * authorization through authListener. authListener reads the callback field that login or logout
 * set most recently, so a later call replaces the callback that an earlier pending logout will
 * report to.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.telrelia.master_base.b.ToastHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.cocos2dx.javascript.entity.WxDataBean;
import org.cocos2dx.javascript.entity.WxForCocosBean;
import org.json.JSONObject;

public class WxLoginUtils {
    private static final String TAG = "WxLoginUtils";
    /**
     * Set by both login and logout, but only authListener reads it, so the logout result goes to
     * whichever callback was stored last.
     */
    private WxCallback callback;

    public void login(final Activity activity, WxCallback callback) {
        this.callback = callback;
        Log.d(TAG, "login: ==================");
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        UMShareConfig mShareConfig = new UMShareConfig();
        mShareConfig.isNeedAuthOnGetUserInfo(true);
        // The config is applied through UMShareAPI.get before the platform info request is made in
        // loginWx.
        UMShareAPI.get(activity).setShareConfig(mShareConfig);
        boolean isauth = false;
        // The check only chooses the isAuth value passed to loginWx: 1 when authorized, 0
        // otherwise. Both branches make the same platform info request.
        isauth = umShareAPI.isAuthorize(activity, SHARE_MEDIA.WEIXIN);
        Log.d(TAG, "isauth===========: " + isauth);
        if (isauth) {
            loginWx(umShareAPI, activity, 1, callback);
        } else {
            loginWx(umShareAPI, activity, 0, callback);
        }
    }

    public void logout(final Activity activity, WxCallback callback) {
        this.callback = callback;
        // deleteOauth runs only while authorized. Otherwise the callback gets status 1 at once.
        if (UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, authListener);
        } else if (callback != null) {
            callback.callback(1, null);
        }
    }

    /**
     * Receives the deleteOauth result started by logout. Completion gives status 0; error or
     * cancel gives status 1. Each case shows a toast and passes a null bean.
     */
    public UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ToastHelper.showToast("退出登录成功");
            if (callback != null) {
                callback.callback(0, null);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastHelper.showToast("退出登录失败：");
            if (callback != null) {
                callback.callback(1, null);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (callback != null) {
                callback.callback(1, null);
            }
            ToastHelper.showToast("退出登录取消");

        }

    };

    public void loginWx(UMShareAPI umShareAPI, final Activity activity, final int isAuth, final WxCallback callback) {
        umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart: " + share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
                Log.d(TAG, "onComplete: ");
                // When the activity is null or finishing, the callback is never called, so the
                // caller gets no status for this attempt. onError and onCancel follow the same
                // rule.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // A null or empty result map counts as failure: status 1 with a null bean.
                if (data == null || data.size() == 0) {
                    ToastHelper.showToast("登陆失败，请稍后再试");
                    if (callback != null) {
                        callback.callback(1, null);
                    }
                    return;
                }
                //验证数据
                if (TextUtils.isEmpty(data.get("openid")) || TextUtils.isEmpty(data.get("unionid"))) {
                    // A missing openid or unionid ends here with a toast and status 1, as the
                    // empty-data case above does.
                    ToastHelper.showToast("微信账户异常，请稍后重试");
                    if (callback != null) {
                        callback.callback(1, null);
                    }
                    return;
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String key : data.keySet()) {
                        stringBuilder.append(key).append(" : ").append(data.get(key)).append("\n");
                    }
                    // Missing fields are filled in place, so these seven keys are non-empty from
                    // here on: uid falls back to unionid, name to a guest label, iconurl to a
                    // placeholder image, gender to the male label, and country, province and city
                    // to fixed defaults. For example, data holding only openid "o" and unionid "u"
                    // leaves with uid "u" and gender "男", which getGender later turns into 1.
                    if (TextUtils.isEmpty(data.get("uid"))) {
                        data.put("uid", data.get("unionid"));
                    }
                    if (TextUtils.isEmpty(data.get("name"))) {
                        data.put("name", "游客");
                    }
                    if (TextUtils.isEmpty(data.get("iconurl"))) {
                        data.put("iconurl", "http://static.example/a.jpeg");
                    }
                    if (TextUtils.isEmpty(data.get("gender"))) {
                        data.put("gender", "男");
                    }
                    if (TextUtils.isEmpty(data.get("country"))) {
                        data.put("country", "中国");
                    }
                    if (TextUtils.isEmpty(data.get("province"))) {
                        data.put("province", "北京");
                    }
                    if (TextUtils.isEmpty(data.get("city"))) {
                        data.put("city", "北京");
                    }
                    // The map goes through org.json to a JSON string, then fastjson binds it to
                    // WxDataBean by key name, so a map key only reaches the bean when it matches a
                    // WxDataBean property.
                    JSONObject jsonObject = new JSONObject(data);
                    WxDataBean wxLoginBack = JSON.parseObject(jsonObject.toString(), WxDataBean.class);
                    WxForCocosBean wxForCocosBean = new WxForCocosBean();
                    wxForCocosBean.setCity(wxLoginBack.getCity());
                    wxForCocosBean.setCountry(wxLoginBack.getCountry());
                    wxForCocosBean.setGender(getGender(wxLoginBack.getGender()));
                    wxForCocosBean.setIconurl(wxLoginBack.getIconurl());
                    wxForCocosBean.setName(wxLoginBack.getName());
                    wxForCocosBean.setOpenId(wxLoginBack.getOpenid());
                    // platformType 1 and thirdType "1" are fixed for this path. openid becomes
                    // openId and unionid becomes uniqueid.
                    wxForCocosBean.setPlatformType(1);
                    wxForCocosBean.setProvince(wxLoginBack.getProvince());
                    wxForCocosBean.setThirdType("1");
                    wxForCocosBean.setUniqueid(wxLoginBack.getUnionid());
                    wxForCocosBean.setUid(wxLoginBack.getUid());
                    callback.callback(0, wxForCocosBean);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d(TAG, "onError: ");
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (callback != null) {
                    callback.callback(1, null);
                }
                ToastHelper.showToast("登陆失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d(TAG, "onCancel: ");
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (callback != null) {
                    callback.callback(1, null);
                }
                ToastHelper.showToast("用户已取消登录");
            }
        });
    }

    /**
     * A non-null bean comes only with a completed login. Every logout outcome and every login
     * failure passes null.
     */
    public interface WxCallback {
        public void callback(int status, WxForCocosBean wxForCocosBean);
    }

    /**
     * 0 未知 1男2女
     */
    private static int getGender(String genderName) {
        // Only the exact labels match; any other string, including an empty one, maps to 0. A
        // switch on a null String throws, and the defaulting in loginWx keeps gender non-empty.
        switch (genderName) {
            case "男":
                return 1;
            case "女":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Turns null or empty into an empty string and returns any other value unchanged.
     */
    public String notNull(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return "";
        }
        return temp;
    }

    /**
     * Same check as notNull, but substitutes the placeholder image that loginWx also uses for a
     * missing iconurl.
     */
    public String notNullImg(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return "http://static.example/a.jpeg";
        }
        return temp;
    }
}
