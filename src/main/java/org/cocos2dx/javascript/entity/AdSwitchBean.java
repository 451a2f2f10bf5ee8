package org.cocos2dx.javascript.entity;

/**
 * The ad of an adsense code, as load/adsense/ad.do answers it.
 */
public class AdSwitchBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int adType;
        private String adId;

        public int getAdType() {
            return adType;
        }

        public String getAdId() {
            return adId;
        }
    }
}
