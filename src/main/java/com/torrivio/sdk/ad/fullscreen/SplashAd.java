/*
 * Loads one splash screen ad through the KsAdSDK load manager, turns it into a Fragment and places
 * that Fragment into a caller's container. The expected order is loadAd, then onAdLoaded on
 * adRequestListener, then showInContainer; before a successful load the fragment field is null and
 * showInContainer logs and returns. When the ad starts showing, a CountDownTimer set to
 * adSetting's skip time reports ticks and a time-over to splashAdEventListener, alongside the ad's
 * own show-end and skip callbacks. destroy cancels that timer.
 */
package com.torrivio.sdk.ad.fullscreen;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

public class SplashAd extends KsBaseAd<SplashAd> {

    /**
     * A new timer is created at each show start, and at most one runs because startSkipCountdown
     * cancels the old one first.
     */
    private CountDownTimer skipTimer;

    /**
     * Built from the loaded ad in onSplashScreenAdLoad; it stays null until a load succeeds.
     */
    private Fragment fragment;

    private ViewGroup container;

    /**
     * 开始跳过倒计时
     */
    private void startSkipCountdown() {
        // Without adSetting no countdown runs, so only the ad's own end, error or skip callbacks
        // end the splash.
        if (adSetting == null) {
            return;
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }

        // skipTime is in milliseconds. With 5000, onTick fires about every 100 ms while
        // millisUntilFinished falls from about 5000 toward 0, and then onFinish runs.
        int skipTime = adSetting.getSkipTime();
        skipTimer = new CountDownTimer(skipTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.error("TorriVioSDK", "kw showSplashAd onTick --->" + millisUntilFinished);
                if (splashAdEventListener != null) {
                    splashAdEventListener.onAdTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                Logger.error("TorriVioSDK", "kw showSplashAd onFinish --->");
                if (splashAdEventListener != null) {
                    // onAdShowEnd and onAdShowError use this same callback, so the listener can
                    // receive it from more than one source.
                    splashAdEventListener.onAdTimeOver();
                }
            }
        }.start();
    }

    /**
     * 如果配置成不允许SDK自己做倒计时，则取消倒计时
     */
    private void cancelSkipCountdown() {
        // This runs only from onSkippedAd. With the flag off, the timer keeps ticking after a skip
        // and still calls onAdTimeOver when it ends.
        if (adSetting != null && adSetting.isNotAllowSdkCountDown() && skipTimer != null) {
            skipTimer.cancel();
        }
    }

    @Override
    public void destroy() {
        // Stops the countdown whatever the setting, so no ticks or time-over calls arrive after
        // destroy.
        if (skipTimer != null) {
            skipTimer.cancel();
        }
    }

    /**
     * 把开屏广告添加到父布局中
     */
    public void showInContainer(FragmentActivity fragmentActivity, final ViewGroup adContainer) {
        // The field is set before the null check, so a null container also clears the one kept
        // from an earlier call.
        this.container = adContainer;
        if (container == null) {
            Logger.error("TorriVioSDK", "kw showSplashAd ad container is null--->");
            return;
        }
        // fragment stays null until onSplashScreenAdLoad has received a non-null ad.
        if (fragment == null) {
            Logger.error("TorriVioSDK", "kw showSplashAd ad mFragment is null--->");
            return;
        }

        if (fragment instanceof Fragment) {
            Logger.info("TorriVioSDK", " mFragment instanceof android.support.v4.app.Fragment---> ");
        } else {
            Logger.info("TorriVioSDK", " mFragment not instanceof android.support.v4.app.Fragment---> ");
        }
        // Views already in the container are removed before the fragment goes in.
        container.removeAllViews();
        // replace targets the container's id, so the container needs an id and must sit in
        // fragmentActivity's view hierarchy. commitAllowingStateLoss does not throw after the
        // activity has saved its state, but the change can then be lost on restore.
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment).commitAllowingStateLoss();
    }

    /**
     * This follows the reward video load: the shared keys are written, a request event is sent,
     * and the result comes back through the listener below.
     */
    public void loadAd(Activity context) {
        initKsSdk(context);
        analyticsEvent.putEnum("source", "kw");
        analyticsEvent.putEnum("style", "splash");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", "" + System.currentTimeMillis());
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", "" + sourceBean.getPriority());
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());

        TheoneEvent event = new TheoneEvent();
        event.putAll(analyticsEvent);
        event.putEnum("status", "request");
        TheoneclickAgent.onEvent(context, "adRequest", event);

        // A posId that is not numeric becomes 0 here rather than throwing.
        KsScene scene = new KsScene.Builder(parsePosId(sourceBean.getPosId()))
                .build();
        // Until this listener runs, fragment keeps whatever value it had before.
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.infoWithLocation("TorriVioSDK", "kw loadSplashScreenAd onError--->" + "code: " + code + " msg: " + msg);
                TheoneEvent event = new TheoneEvent();
                event.putAll(analyticsEvent);
                // A null ad, for example, gives "-1,splash ad is null".
                event.putEnum("status_error", code + "," + msg);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, msg);
                }
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                Logger.infoWithLocation("TorriVioSDK", "kw onSplashScreenAdLoad --->");
                // A null ad is reported as a load failure. No success event is sent.
                if (ad == null) {
                    onError(-1, "splash ad is null");
                    return;
                }
                TheoneEvent event = new TheoneEvent();
                event.putAll(analyticsEvent);
                event.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);
                // getFragment receives the interaction listener, so every show callback below
                // belongs to this fragment.
                fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Logger.infoWithLocation("TorriVioSDK", "kw onSplashScreenAdLoad onAdClicked--->");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                        if (splashAdEventListener != null) {
                            splashAdEventListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        Logger.infoWithLocation("TorriVioSDK", "kw onSplashScreenAdLoad onAdShowError---> code: " + code + " msg: " + extra);
                        // The splash cannot show, so it ends as onAdShowEnd ends it.
                        if (splashAdEventListener != null) {
                            splashAdEventListener.onAdTimeOver();
                        }
                    }

                    @Override
                    public void onAdShowStart() {
                        Logger.infoWithLocation("TorriVioSDK", "kw onSplashScreenAdLoad onAdShowStart---> ");
                        // Exposure is counted when the ad starts showing, not when it loads.
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                        if (splashAdEventListener != null) {
                            splashAdEventListener.onAdShow();
                        }
                        // The countdown starts only once the ad actually shows, after the exposure
                        // event and onAdShow.
                        startSkipCountdown();
                    }

                    @Override
                    public void onAdShowEnd() {
                        Logger.infoWithLocation("TorriVioSDK", "kw onSplashScreenAdLoad onAdShowEnd---> ");
                        if (splashAdEventListener != null) {
                            splashAdEventListener.onAdTimeOver();
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        Logger.infoWithLocation("TorriVioSDK", "kw onSplashScreenAdLoad onSkippedAd---> ");
                        // A skip is reported as a close, both to analytics and to the listener.
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
                        if (splashAdEventListener != null) {
                            splashAdEventListener.onAdClose();
                        }
                        cancelSkipCountdown();
                    }
                });

                // This fires only after fragment is set, so showInContainer can be called from
                // inside onAdLoaded.
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }
        });
    }
}
