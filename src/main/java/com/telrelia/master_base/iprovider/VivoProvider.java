/*
 * Declares the ARouter-discoverable contract through which callers reach vivo account, real-name,
 * exit and ad features; it imports no vendor types. Callers initialize with initSdk, optionally
 * enabling the ad side, then log in or register an account listener and request video, splash or
 * banner ads by code id. Every result comes back asynchronously through the nested callback
 * interfaces, which the implementation fills from vendor events plus a few of its own, such as
 * onAdShown and onAdNotReady.
 */
package com.telrelia.master_base.iprovider;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface VivoProvider extends IProvider {
    /**
     * isInitAdProvider decides whether the ad manager is set up as well; false skips ad
     * initialization entirely.
     */
    void initSdk(Application application, boolean enableLog,boolean isInitAdProvider);

    void login(Activity activity);

    void showVideo(Activity activity, String codeId, String backUrl, VideoAdCallback callback);

    void showSplash(Activity activity, String codeId, SplashAdCallback callback);

    void showBanner(Activity activity,String codeId,BannerAdCallback callback);

    void queryRealName(Activity activity, RealNameCallback callback);

    void registerAccountListener(Activity activity, AccountCallback callback);

    void exitGame(Activity activity, ExitCallback callback);

    interface ExitCallback {
        void onExitCancel();
        void onExitConfirm();
    }


    interface AccountCallback {
        /**
         * openId receives the vivo account number and username the account name, so the argument
         * order differs from the vendor callback.
         */
        void onLogin(String openId, String token, String username);
        void onLogout(int code);
        void onLoginCancel();
    }

    interface RealNameCallback {
        void onRealNameSuccess(boolean isAdult, int age);
        void onRealNameFailed();
    }

    interface BannerAdCallback{
        void onBannerReady();
        void onBannerFailed();
        void onBannerViewReady(View view);
        void onBannerClick();
        void onBannerShow();
        void onBannerClosed();


    }

    interface SplashAdCallback {
        void onSplashPresent();
        void onSplashDismissed();
        void onSplashClicked();
        void onSplashNoAd();
    }

    interface VideoAdCallback {
        void onAdShown();
        void onAdNotReady();
        void onAdFailed(String msg);
        void onVideoStart();
        void onVideoCompletion();
        /**
         * playTime is the play time the ad SDK reports when the video is closed.
         */
        void onVideoClose(int playTime);
        void onVideoCloseAfterComplete();
        void onVideoError(String msg);
        void onFrequencyLimit();
        void onRequestLimit();
        void onNetError(String msg);
    }
}
