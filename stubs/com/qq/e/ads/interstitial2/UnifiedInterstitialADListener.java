// Stand-in for the GDT (com.qq.e) ad SDK: interstitial / full-screen callbacks.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onNoAD(AdError adError);
    void onADReceive();
    void onADExposure();
    void onADClicked();
    void onADLeftApplication();
    void onADOpened();
    void onADClosed();
    void onVideoCached();
}
