/*
 * Data holder for the ad configuration returned by the config endpoint. It holds a list of
 * placements, and each placement carries a display style, a preload flag and an ordered list of
 * sources that name a platform plus app and position IDs. Fields are filled by setters or by
 * parsing the JSON response. Nothing is validated, so any list or string may be null. The toString
 * methods nest, so printing the root prints every placement and every source.
 */
package com.torrivio.sdk.net.entity;

import java.util.List;

public class AdServiceConfigBean {

    /**
     * Null until set; the getter hands back the stored list itself, not a copy.
     */
    private List<PlacementListBean> placementList;

    public List<PlacementListBean> getPlacementList() {
        return placementList;
    }

    public void setPlacementList(List<PlacementListBean> placementList) {
        this.placementList = placementList;
    }

    public static class PlacementListBean {

        private String placementId;
        private String style;
        /**
         * Primitive, so it reads false when the value was never set.
         */
        private boolean preload;
        /**
         * Kept in the order received; the getter returns the stored list, so changes a caller
         * makes to it show up here.
         */
        private List<SourceListBean> sourceList;

        public String getPlacementId() {
            return placementId;
        }

        public List<SourceListBean> getSourceList() {
            return sourceList;
        }

        public String getStyle() {
            return style;
        }

        public boolean isPreload() {
            return preload;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setPreload(boolean preload) {
            this.preload = preload;
        }

        public void setSourceList(List<SourceListBean> sourceList) {
            this.sourceList = sourceList;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        @Override
        public String toString() {
            return "PlacementListBean{" +
                    "placementId='" + placementId + '\'' +
                    ", style='" + style + '\'' +
                    ", preload=" + preload +
                    ", sourceList=" + sourceList +
                    '}';
        }

        /**
         * One source entry for a placement: the platform string and the app and position IDs used
         * to request from it. All are plain strings and none is checked.
         */
        public static class SourceListBean {

            private String sourceId;
            private String platform;
            private String appId;
            private String posId;

            public String getAppId() {
                return appId;
            }

            public String getPlatform() {
                return platform;
            }

            public String getPosId() {
                return posId;
            }

            public String getSourceId() {
                return sourceId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setPosId(String posId) {
                this.posId = posId;
            }

            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }

            @Override
            public String toString() {
                return "SourceListBean{" +
                        "sourceId='" + sourceId + '\'' +
                        ", platform='" + platform + '\'' +
                        ", appId='" + appId + '\'' +
                        ", posId='" + posId + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        return "AdServiceConfigBean{" +
                "placementList=" + placementList +
                '}';
    }
}
