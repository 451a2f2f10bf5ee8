// Stand-in for the GDT (com.qq.e) ad SDK: splash callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADTick(long millisUntilFinished);
    void onADPresent();
    void onADLoaded(long expireTimestamp);
    void onADExposure();
    void onADClicked();
    void onADDismissed();
    void onNoAD(AdError adError);
}
