/*
 * Wraps the vivo, Mi and Oppo channel providers in static helpers for login, real-name query,
 * exit, banner, splash and rewarded video. The providers are looked up once through ARouter when
 * the class loads, and every call shares them. Most helpers relay the caller's callback event for
 * event. The Cocos video helper instead turns several outcomes into one JavaScript callback that
 * carries the original payload, and the banner helper passes on only the ready view.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrelia.master_base.iprovider.MiProvider;
import com.telrelia.master_base.iprovider.OppoProvider;
import com.telrelia.master_base.iprovider.VivoProvider;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UnionUtils {

    private static String TAG="UnionUtils";

    /**
     * These are resolved through ARouter when UnionUtils is first loaded, and each helper below
     * reuses the same instance.
     */
    static VivoProvider vivoProvider = ARouter.getInstance().navigation(VivoProvider.class);
    static MiProvider miProvider = ARouter.getInstance().navigation(MiProvider.class);

    static OppoProvider oppoProvider=ARouter.getInstance().navigation(OppoProvider.class);

    public static void initVivoCallback(Activity activity){
        // A successful login shows a toast; logout and cancel are ignored.
        vivoProvider.registerAccountListener(activity, new VivoProvider.AccountCallback() {
            @Override
            public void onLogin(String openId, String authToken, String nickName) {
                Toast.makeText(activity,"登录成功",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onLogout(int code) {

            }

            @Override
            public void onLoginCancel() {

            }
        });
        // The real-name query starts right after the account listener is registered, and both of
        // its results are ignored here.
        vivoProvider.queryRealName(activity, new VivoProvider.RealNameCallback() {
            @Override
            public void onRealNameSuccess(boolean forceDesktop, int end) {

            }

            @Override
            public void onRealNameFailed() {

            }
        });
    }

    public static void loginVivo(Activity activity){
        vivoProvider.login(activity);
    }

    public static void exitVivo(Activity activity){
        // The activity is finished only when the user confirms the exit; cancelling keeps it
        // running.
        vivoProvider.exitGame(activity, new VivoProvider.ExitCallback() {
            @Override
            public void onExitConfirm() {
                activity.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    public static void showVivoBanner(Activity activity, String codId, final VivoProvider.BannerAdCallback callback){
        // Banner show, failure, ready, click and close are only logged. The caller hears only
        // onBannerViewReady, which carries the view to attach.
        vivoProvider.showBanner(activity, codId, new VivoProvider.BannerAdCallback() {
            @Override
            public void onBannerShow() {
                Log.d(TAG, "onAdShow: ");
            }

            @Override
            public void onBannerFailed() {
                Log.d(TAG, "onAdFailed: ");
            }

            @Override
            public void onBannerReady() {
                Log.d(TAG, "onAdReady: ");
            }

            @Override
            public void onBannerClick() {
                Log.d(TAG, "onAdClick: ");
            }

            @Override
            public void onBannerClosed() {
                Log.d(TAG, "onAdClosed: ");
            }

            @Override
            public void onBannerViewReady(View view) {
                callback.onBannerViewReady(view);
            }
        });
    }

    public static void showVivoSplashAd(Activity activity, String codId, final VivoProvider.SplashAdCallback callback){
        // Passes each of the four splash events to the caller unchanged, and SplashActivity uses
        // them to decide when to leave.
        vivoProvider.showSplash(activity, codId, new VivoProvider.SplashAdCallback() {
            @Override
            public void onSplashPresent() {
                callback.onSplashPresent();

            }

            @Override
            public void onSplashClicked() {
                callback.onSplashClicked();
            }

            @Override
            public void onSplashDismissed() {
                callback.onSplashDismissed();
            }

            @Override
            public void onSplashNoAd() {
                callback.onSplashNoAd();
            }
        });
    }

    /**
     * Calls cc.NativeCallBack.videoAdCallBack with the same payload on load failure, close, close
     * after completion, playback error and not-ready. The script side therefore gets the same
     * callback whether the play finished or failed. Network error, frequency limit and request
     * limit produce no callback.
     */
    public static void showVivoVideoAd(final Cocos2dxActivity activity, final String payload, String codId){
        vivoProvider.showVideo(activity, codId, payload,new VivoProvider.VideoAdCallback() {
            @Override
            public void onAdFailed(String errorMsg) {
                CocosUtils.cocosCallback(activity,payload,"cc.NativeCallBack.videoAdCallBack");
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoCompletion() {

            }

            @Override
            public void onVideoClose(int playTime) {
                CocosUtils.cocosCallback(activity,payload,"cc.NativeCallBack.videoAdCallBack");
            }

            @Override
            public void onVideoCloseAfterComplete() {
                CocosUtils.cocosCallback(activity,payload,"cc.NativeCallBack.videoAdCallBack");
            }

            @Override
            public void onVideoError(String errorMsg) {
                CocosUtils.cocosCallback(activity,payload,"cc.NativeCallBack.videoAdCallBack");
            }

            @Override
            public void onNetError(String errMsg) {

            }

            @Override
            public void onFrequencyLimit() {

            }

            @Override
            public void onRequestLimit() {

            }


            @Override
            public void onAdNotReady() {
                CocosUtils.cocosCallback(activity,payload,"cc.NativeCallBack.videoAdCallBack");

            }
        });
    }

    public static void showVivoVideoAd(final Activity activity, String codId, final VivoProvider.VideoAdCallback callback){
        // This overload passes a null payload and relays every video event to the caller
        // unchanged, leaving all handling to it.
        vivoProvider.showVideo(activity, codId, null,new VivoProvider.VideoAdCallback() {
            @Override
            public void onAdFailed(String errorMsg) {
                callback.onAdFailed(errorMsg);
            }

            @Override
            public void onAdShown() {
                callback.onAdShown();
            }

            @Override
            public void onVideoStart() {
                callback.onVideoStart();
            }

            @Override
            public void onVideoCompletion() {
                callback.onVideoCompletion();
            }

            @Override
            public void onVideoClose(int playTime) {
                callback.onVideoClose(playTime);
            }

            @Override
            public void onVideoCloseAfterComplete() {
                callback.onVideoCloseAfterComplete();
            }

            @Override
            public void onVideoError(String errorMsg) {
                callback.onVideoError(errorMsg);
            }

            @Override
            public void onNetError(String errMsg) {
                callback.onNetError(errMsg);
            }

            @Override
            public void onFrequencyLimit() {
                callback.onFrequencyLimit();
            }

            @Override
            public void onRequestLimit() {
                callback.onRequestLimit();
            }


            @Override
            public void onAdNotReady() {
                callback.onAdNotReady();
            }
        });
    }

    public static void showMiVideoAd(final Cocos2dxActivity activity, final String payload, String codId){
        // Delegates to the Mi provider's login with the payload and code id, passing a callback
        // that overrides no methods.
        miProvider.login(activity,payload,codId, new MiProvider.LoginCallback() {});
    }

    public static void exitOppo(Activity activity, OppoProvider.ExitCallback cb){
        // Passes the exit request and the caller's callback straight to the Oppo provider.
        oppoProvider.exit(activity,cb);
    }



}
