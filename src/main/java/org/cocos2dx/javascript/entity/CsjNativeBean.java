/*
 * Mutable holder pairing an integer type tag with a DNativeAd; both fields start as 0 and null
 * until set.
 */
package org.cocos2dx.javascript.entity;

import com.torrivio.sdk.style.ad.DNativeAd;

public class CsjNativeBean {
    int type;
    DNativeAd mTTAd;

    public DNativeAd getmTTAd() {
        return mTTAd;
    }

    public void setmTTAd(DNativeAd mTTAd) {
        this.mTTAd = mTTAd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
