/*
 * Holds the answer's data object, whose adType and adId are both strings; the response code comes
 * from BaseBean.
 */
package org.cocos2dx.javascript.entity;

/**
 * The ad of a scene, as scene/ad/load.do and scene/ad/show.do answer it.
 */
public class AdPosBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints null for both fields when data is missing rather than throwing.
        return "AdPosBean{code=" + getCode() + ", adType=" + (data == null ? null : data.adType) + ", adId=" + (data == null ? null : data.adId) + "}";
    }

    public static class Data {
        private String adType;
        private String adId;

        public String getAdType() {
            return adType;
        }

        public String getAdId() {
            return adId;
        }
    }
}
