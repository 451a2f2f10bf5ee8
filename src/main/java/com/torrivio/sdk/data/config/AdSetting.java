/*
 * Holds display options for one ad request in a private map keyed by the KEY constants. Typed put
 * methods store the values, and get methods read them back or fall back to a default when a key
 * was never set. Only the put methods write the map, so each stored value has the boxed type its
 * getter casts to.
 */
package com.torrivio.sdk.data.config;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSetting {

    /**
     * Holds boxed Float, Integer or Boolean values, or views. A key missing here means its getter
     * returns the default.
     */
    private Map<String, Object> mLocalMap = new HashMap<>();

    public AdSetting() {}

    /**
     * Seeds width and height only; every other option keeps its default until it is put.
     */
    public AdSetting(float adWidth, float adHeight) {
        putAdWidth(adWidth);
        putAdHeight(adHeight);
    }

    public ViewGroup getAdContainer() {
        if(mLocalMap.get(KEY.AD_CONTAINER) == null)
            return null;
        return (ViewGroup) mLocalMap.get(KEY.AD_CONTAINER);
    }

    public float getAdHeight() {
        return mLocalMap.get(KEY.AD_HEIGHT) != null ? (float) mLocalMap.get(KEY.AD_HEIGHT) : 0;
    }

    public ViewGroup getAdMediaView() {
        if(mLocalMap.get(KEY.AD_MEDIA_VIEW) == null)
            return null;
        return (ViewGroup) mLocalMap.get(KEY.AD_MEDIA_VIEW);
    }

    public float getAdWidth() {
        // Defaults to 360 when no width was stored, while getAdHeight defaults to 0.
        return mLocalMap.get(KEY.AD_WIDTH) != null ? (float) mLocalMap.get(KEY.AD_WIDTH) : 360;
    }

    /**
     * With nothing stored this returns a new empty list that is not kept, so adding to it changes
     * nothing. Otherwise it returns the same list object passed to putClickViewList.
     */
    public List<View> getClickViewList() {
        if(mLocalMap.get(KEY.AD_CLICK_VIEW_LIST) == null)
            return new ArrayList<>();
        return (List<View>) mLocalMap.get(KEY.AD_CLICK_VIEW_LIST);
    }

    /**
     * Defaults to 5000 when putSkipTime was never called.
     */
    public int getSkipTime() {
        if(mLocalMap.get(KEY.SPLASH_COUNT_TIME) == null)
            return 5000;
        return (int) mLocalMap.get(KEY.SPLASH_COUNT_TIME);
    }

    public View getSkipView() {
        if(mLocalMap.get(KEY.SPLASH_SKIP_VIEW) == null)
            return null;
        return (View) mLocalMap.get(KEY.SPLASH_SKIP_VIEW);
    }

    public boolean isBindDislike() {
        // Both boolean getters default to false when their key was never put.
        return mLocalMap.get(KEY.AD_BIND_DISLIKE) != null ? (boolean) mLocalMap.get(KEY.AD_BIND_DISLIKE) : false;
    }

    public boolean isNotAllowSdkCountDown() {
        return mLocalMap.get(KEY.NOT_ALLOW_SDK_COUNTDOWN) != null ? (boolean) mLocalMap.get(KEY.NOT_ALLOW_SDK_COUNTDOWN) : false;
    }

    public void putAdContainer(ViewGroup adContainer) {
        mLocalMap.put(KEY.AD_CONTAINER, adContainer);
    }

    public void putAdHeight(float adHeight) {
        mLocalMap.put(KEY.AD_HEIGHT, adHeight);
    }

    public void putAdMediaView(ViewGroup adMediaView) {
        mLocalMap.put(KEY.AD_MEDIA_VIEW, adMediaView);
    }

    public void putAdWidth(float adWidth) {
        mLocalMap.put(KEY.AD_WIDTH, adWidth);
    }

    public void putBindDislike(boolean bindDislike) {
        mLocalMap.put(KEY.AD_BIND_DISLIKE, bindDislike);
    }

    public void putClickViewList(List<View> clickViewList) {
        mLocalMap.put(KEY.AD_CLICK_VIEW_LIST, clickViewList);
    }

    public void putNotAllowSdkCountDown(boolean notAllowSdkCountDown) {
        mLocalMap.put(KEY.NOT_ALLOW_SDK_COUNTDOWN, notAllowSdkCountDown);
    }

    public void putSkipTime(int skipTime) {
        mLocalMap.put(KEY.SPLASH_COUNT_TIME, skipTime);
    }

    public void putSkipView(View skipView) {
        mLocalMap.put(KEY.SPLASH_SKIP_VIEW, skipView);
    }

    /**
     * Map keys shared by each getter and its matching putter.
     */
    public static class KEY {

        public final static String AD_WIDTH             = "AD_WIDTH";

        public final static String AD_HEIGHT            = "AD_HEIGHT";

        public final static String AD_MEDIA_VIEW        = "AD_MEDIA_VIEW";

        public final static String AD_CLICK_VIEW_LIST   = "AD_CLICK_VIEW_LIST";

        public final static String AD_BIND_DISLIKE      = "AD_BIND_DISLIKE";

        public final static String AD_CONTAINER         = "AD_CONTAINER";

        public final static String SPLASH_COUNT_TIME    = "SPLASH_COUNT_TIME";

        public final static String SPLASH_SKIP_VIEW     = "SPLASH_SKIP_VIEW";

        public final static String NOT_ALLOW_SDK_COUNTDOWN = "NOT_ALLOW_SDK_COUNTDOWN";

    }

}
