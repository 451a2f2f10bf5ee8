// Stand-in for Umeng's share SDK as a WeChat sign-in service: the signed-in user's profile is given by a run or test.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Map<String, String> profile;
    private UMShareConfig config = new UMShareConfig();
    private boolean authorized;

    /** Stand-in only: the WeChat profile of the user who signs in next (keys such as openid, unionid, name); null: nobody. */
    public static void signIn(Map<String, String> wechatProfile) {
        profile = wechatProfile == null ? null : new HashMap<>(wechatProfile);
        INSTANCE.authorized = false;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized;
    }

    /** Signs the given user in and answers with a copy of their profile, or an error when nobody is given. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        MAIN.post(() -> {
            listener.onStart(platform);
            Map<String, String> user = profile;
            if (user == null) {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException("no signed-in user"));
                return;
            }
            authorized = true;
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(user));
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        MAIN.post(() -> {
            listener.onStart(platform);
            authorized = false;
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<>());
        });
    }
}
