/*
 * Adapts the vivo union and ad SDKs to the VivoProvider contract and is registered for ARouter
 * lookup under a vivo path. Account, real-name and exit calls wrap the caller's callback in a
 * vendor listener that forwards each event, renaming or reordering values where the two APIs
 * differ. Each ad call builds parameters from a code id, creates a vendor ad object held in a
 * field, and starts loading it. The video ad is shown as soon as it loads, while splash and banner
 * events are only forwarded. initSdk routes through VivoSdk to initialize the union SDK and,
 * optionally, the ad manager.
 */
package com.telrelia.module.vivo.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrelia.master_base.iprovider.VivoProvider;
import com.telrelia.module.vivo.sdk.VivoSdk;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

@Route(path = "/vivo_providers/vivo")
public class VivoProviderImpl implements VivoProvider {
    /**
     * The splash listener reads this field when no ad arrives; each showSplash call replaces it.
     */
    protected VivoSplashAd splashAd;
    /**
     * Static and shared: each showVideo call overwrites it. Each listener's onAdLoad shows the ad
     * built with it, not this one.
     */
    private static  VivoVideoAd videoAd ;
    /**
     * Keeps the latest banner referenced after showBanner returns; each call replaces it.
     */
    private VivoBannerAd bannerAd;
    /**
     * ARouter's provider hook is left empty, so obtaining the provider has no side effects and all
     * setup waits for initSdk.
     */
    @Override
    public void init(Context context) {
    }


    @Override
    public void registerAccountListener(Activity activity, AccountCallback callback) {
        // The vendor reports name, number and token; they are passed on as number, token, name to
        // match AccountCallback.onLogin.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String accountName,
                                           String accountNumber, String token) {
                callback.onLogin(accountNumber, token, accountName);
            }
            @Override
            public void onVivoAccountLogout(int retCode) {
                callback.onLogout(retCode);
            }
            @Override
            public void onVivoAccountLoginCancel() {
                callback.onLoginCancel();
            }
        });
    }

    @Override
    public void queryRealName(Activity activity, RealNameCallback callback) {
        // The adult flag and age are forwarded unchanged; failure carries no detail.
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isAdult, int age) {
                callback.onRealNameSuccess(isAdult, age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                callback.onRealNameFailed();
            }
        });
    }

    @Override
    public void exitGame(Activity activity, ExitCallback callback) {
        // The vendor's exit flow decides the outcome; this only relays cancel or confirm and does
        // not finish the activity itself.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                callback.onExitCancel();
            }

            @Override
            public void onExitConfirm() {
                callback.onExitConfirm();
            }
        });
    }

    @Override
    public void initSdk(Application application, boolean enableLog,boolean isInitAdProvider) {
        // The union SDK is always initialized first; the ad manager follows only when
        // isInitAdProvider is true.
        VivoSdk.initSdk(application,enableLog);
        if (isInitAdProvider) {
            VivoSdk.initAds(application);
        }

    }

    @Override
    public void login(Activity activity) {
        // Delegates to VivoSdk; this method reports nothing back to the caller itself.
        VivoSdk.login(activity);
    }

    @Override
    public void showVideo(Activity activity, String codeId, String backUrl, VideoAdCallback callback) {
        // Only the code id is set; no other video parameters are configured.
        VideoAdParams.Builder videoAdbuilder = new VideoAdParams.Builder(codeId);
        // A one-element array lets the listener, built inside the constructor call, later reach
        // the instance that call returns; a plain local would not yet be assigned when the
        // listener is created.
        final VivoVideoAd[] own = new VivoVideoAd[1];
        videoAd = own[0] = new VivoVideoAd(activity, videoAdbuilder.build(), new VideoAdListener() {
            @Override
            public void onVideoCompletion() {
                callback.onVideoCompletion();
            }

            @Override
            public void onAdLoad() {
                //vivo 激励视频广告加载完成后直接展示
                if (own[0] != null){
                    own[0].showAd(activity);
                    callback.onAdShown();
                }else {
                    callback.onAdNotReady();
                }
            }

            @Override
            public void onAdFailed(String errorMsg) {
                callback.onAdFailed(errorMsg);
            }

            @Override
            public void onVideoStart() {
                callback.onVideoStart();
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
            public void onFrequency() {
                // The vendor's onFrequency surfaces to callers as onFrequencyLimit.
                callback.onFrequencyLimit();
            }

            @Override
            public void onRequestLimit() {
                callback.onRequestLimit();
            }

            @Override
            public void onNetError(String errorMsg) {
                callback.onNetError(errorMsg);
            }
        });
        // loadAd runs after own[0] is assigned, so onAdLoad can reach this instance through it.
        videoAd.loadAd();
    }

    @Override
    public void showSplash(Activity activity, String codeId, SplashAdCallback callback) {
        SplashAdParams.Builder builder = new SplashAdParams.Builder(codeId);
        // The fetch timeout of 5000 is handed to the splash builder unchanged, and the title and
        // description are left blank.
        int timeout = 5000;
        builder.setFetchTimeout(timeout);
        String appTitle = "";
        String appDesc = "";
        builder.setAppTitle(appTitle);
        builder.setAppDesc(appDesc);
        int orientation = 1;
        builder.setSplashOrientation(orientation);
        // The listener reads the splashAd field at callback time, so with overlapping showSplash
        // calls it acts on whichever ad the field holds then.
        splashAd = new VivoSplashAd(activity,
                new SplashAdListener() {
                    @Override
                    public void onADDismissed() {
                        callback.onSplashDismissed();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // The ad is closed before onSplashNoAd is reported; the null check covers
                        // a callback arriving before the field is assigned.
                        if (splashAd != null) {
                            splashAd.close();
                        }
                        callback.onSplashNoAd();

                    }

                    @Override
                    public void onADPresent() {
                        callback.onSplashPresent();
                    }

                    @Override
                    public void onADClicked() {
                        callback.onSplashClicked();
                    }

                },
                builder.build());

        // Loading starts only after the field is set, which the close in onNoAD relies on.
        splashAd.loadAd();
    }

    @Override
    public void showBanner(Activity activity, String codeId, BannerAdCallback callback) {
        // Parameters come from createBannerParams, and each vendor event maps to exactly one
        // BannerAdCallback method.
        bannerAd = new VivoBannerAd(activity,createBannerParams(codeId).build(), new IAdListener() {
            @Override
            public void onAdReady() {
                callback.onBannerReady();
            }

            @Override
            public void onAdShow() {
                callback.onBannerShow();

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // The vendor error text is only logged; the caller's onBannerFailed receives no
                // detail.
                Log.d("================", "onAdFailed: " + vivoAdError.toString());
                callback.onBannerFailed();

            }

            @Override
            public void onAdClick() {
                callback.onBannerClick();
            }

            @Override
            public void onAdClosed() {
                callback.onBannerClosed();
            }
        });
        // The view is requested right after construction, and onBannerViewReady fires only when it
        // is non-null; otherwise this call hands the caller no view.
        View bannerAdView = bannerAd.getAdView();
        if (bannerAdView != null) {
            callback.onBannerViewReady(bannerAdView);
        }
    }

    /**
     * Builds banner parameters with a 30-second refresh interval and a back-URL entry whose URL is
     * empty and whose button label is fixed.
     */
    private BannerAdParams.Builder createBannerParams(String codeId) {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(codeId);
        int interval = 30;
        builder.setRefreshIntervalSeconds(interval);
        BackUrlInfo backUrlInfo = new BackUrlInfo("", "我是Banner的 btn_Name");
        builder.setBackUrlInfo(backUrlInfo);
        return builder;
    }
}
