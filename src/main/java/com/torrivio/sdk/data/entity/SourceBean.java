/*
 * Describes one ad source of a placement: the platform, app and position to request from, plus
 * style, preload, priority, the owning placementId and an untyped ext value. Each is exposed
 * through a getter and a setter.
 */
package com.torrivio.sdk.data.entity;

public class SourceBean {

    private String     sourceId;
    private String platform;
    private String appId;
    private String posId;
    private String style;
    private boolean preload;
    /**
     * Defaults to 0. ConfigOperation's parser never sets priority, placementId or ext.
     */
    private int priority;
    private String placementId;
    /**
     * Untyped extra data; callers must cast it to whatever type was stored with setExt.
     */
    private Object ext;

    public String getAppId() {
        return appId;
    }

    public Object getExt() {
        return ext;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPosId() {
        return posId;
    }

    public int getPriority() {
        return priority;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getStyle() {
        return style;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * When built by ConfigOperation, this is copied from the placement-level preload flag.
     */
    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Omits ext, and quotes the boolean and int values like strings, for example preload='true',
     * priority='0'.
     */
    @Override
    public String toString() {
        return "{" +
                "sourceId='" + sourceId + '\'' +
                ", platform='" + platform + '\'' +
                ", appId='" + appId + '\'' +
                ", posId='" + posId + '\'' +
                ", style='" + style + '\'' +
                ", preload='" + preload + '\'' +
                ", priority='" + priority + '\'' +
                ", placementId='" + placementId + '\'' +
                '}';
    }
}
