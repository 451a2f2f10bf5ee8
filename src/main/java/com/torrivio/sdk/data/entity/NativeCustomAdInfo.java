/*
 * Plain holder for the fields of a native ad: text, an icon address, images, a logo bitmap and two
 * integer type codes. It has getters, setters and a toString that prints every field.
 */
package com.torrivio.sdk.data.entity;

import android.graphics.Bitmap;

import java.util.List;

public class NativeCustomAdInfo {

    /**
     * 图标
     */
    private String iconUrl;

    /**
     * 广告标题
     */
    private String title;

    /**
     * 广告描述
     */
    private String descriptionText;

    /**
     * 交互类型
     */
    private int interactionType;

    /**
     * 物料类型
     */
    private int materialType;

    /**
     * 广告图片
     */
    private List<AdImage> adImageList;

    /**
     * 广告logo
     */
    private Bitmap mAdLogo;

    /**
     * Null until setAdImageList is called; returns the same list that was set, not a copy.
     */
    public List<AdImage> getAdImageList() {
        return adImageList;
    }

    public Bitmap getAdLogo() {
        return mAdLogo;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns 0 until setInteractionType is called, and the same holds for the material type.
     */
    public int getInteractionType() {
        return interactionType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getTitle() {
        return title;
    }

    public void setAdImageList(List<AdImage> adImageList) {
        this.adImageList = adImageList;
    }

    public void setAdLogo(Bitmap mAdLogo) {
        this.mAdLogo = mAdLogo;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints the image list through its elements' own toString, and the logo through Bitmap's
     * default text rather than its pixels.
     */
    @Override
    public String toString() {
        return "NativeCustomAdInfo{" +
                "iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", descriptionText='" + descriptionText + '\'' +
                ", interactionType=" + interactionType +
                ", materialType=" + materialType +
                ", adImageList=" + adImageList +
                ", mAdLogo=" + mAdLogo +
                '}';
    }
}
