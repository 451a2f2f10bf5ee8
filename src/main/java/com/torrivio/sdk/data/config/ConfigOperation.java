/*
 * Maps each placementId to its list of ad sources, built from a JSON config string kept in
 * preferences. getSourceList rebuilds the shared static map from that string on every call. When a
 * placement has no sources, it fetches the config from the server, stores it, rebuilds the map and
 * only then answers the listener.
 */
package com.torrivio.sdk.data.config;

import android.text.TextUtils;

import com.torrivio.sdk.util.Logger;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.data.sp.PreferencesManager;
import com.torrivio.sdk.net.ApiClient;
import com.torrivio.sdk.net.entity.AdServiceConfigBean;
import com.torrivio.sdk.net.entity.BaseRequestParams;
import com.torrivio.sdk.net.entity.ResultBean;
import com.google.gson.Gson;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigOperation {

    /**
     * Filled only by initConfigMap. A placement absent from the stored config has no entry.
     */
    private static Map<String, List<SourceBean>> mConfigMap = new HashMap<>();

    /**
     * Answers synchronously when sources exist, otherwise after loadConfig finishes. On a network
     * error or a non-zero code the listener gets an empty list, not null.
     */
    public static void getSourceList(String placementId, final OnGetAdConfigListener listener) {
        initConfigMap();
        if(getWithPlacementId(placementId).isEmpty()) {
            loadConfig(new OnLoadConfigListener() {
                @Override
                public void onLoaded() {
                    if(listener != null) {
                        listener.onGetAdConfig(getWithPlacementId(placementId));
                    }
                }
            });
        } else {
            if(listener != null) {
                listener.onGetAdConfig(mConfigMap.get(placementId));
            }
        }
    }

    /**
     * Never returns null: a missing placement logs an error and yields a new empty list.
     */
    private static List<SourceBean> getWithPlacementId(String placementId) {
        if(mConfigMap.get(placementId) == null){
            Logger.error("TorriVioSDK", "no ad source with placementId[" + placementId + "]");
            return new ArrayList<>();
        } else {
            return mConfigMap.get(placementId);
        }
    }

    /**
     * Clears first so placements dropped from the stored config disappear. Any parse failure, such
     * as a missing data object or placementList, is caught, and the map keeps only the placements
     * read before it.
     */
    private static void initConfigMap() {
        mConfigMap.clear();
        String config = PreferencesManager.get().getAdServiceConfig();
        if(TextUtils.isEmpty(config))
            return;
        try {
            JSONObject jsonObject = new JSONObject(config);
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray placements = data.optJSONArray("placementList");
            for(int i = 0;i < placements.length();i++) {
                JSONObject placement = placements.optJSONObject(i);
                JSONArray sources = placement.optJSONArray("sourceList");
                String placementId = placement.optString("placementId");
                String style = placement.optString("style");
                boolean preload = placement.optBoolean("preload");
                List<SourceBean> items = new ArrayList<>();
                for(int j = 0;j < sources.length();j++) {
                    SourceBean item = new SourceBean();
                    JSONObject source = sources.getJSONObject(j);
                    // Style and preload are placement-level values copied onto each source.
                    // Priority, placementId and ext are not set here.
                    item.setStyle(style);
                    item.setPreload(preload);
                    item.setSourceId(source.optString("sourceId"));
                    item.setAppId(source.optString("appId"));
                    item.setPosId(source.optString("posId"));
                    item.setPlatform(source.optString("platform"));
                    items.add(item);
                }
                mConfigMap.put(placementId, items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the stored config and the map with a no-op listener.
     */
    public static void loadConfig() {
        loadConfig(new OnLoadConfigListener() {
            @Override
            public void onLoaded() {

            }
        });
    }

    public static void loadConfig(final OnLoadConfigListener listener) {
        ApiClient.getInstance().request(new BaseRequestParams(), new ResponseObserver<ResultBean<AdServiceConfigBean>>() {
            @Override
            protected void onError(String errorMessage) {
                Logger.error("TorriVioSDK", "loadConfig onError---> " + errorMessage);
                if(listener != null)
                    listener.onLoaded();
            }

            @Override
            protected void onSuccess(ResultBean<AdServiceConfigBean> data) {
                Logger.infoWithLocation("TorriVioSDK", " loadConfig success ---> ");
                // Only code 0 replaces the stored config. The whole response is serialized with
                // Gson, and initConfigMap reads its top-level data object.
                if(data.getCode() == 0) {
                    try {
                        Gson gson = new Gson();
                        String result = gson.toJson(data);
                        PreferencesManager.get().setAdServiceConfig(result);
                        initConfigMap();
                    } catch (Exception e) {
                        Logger.errorLog("TorriVioSDK", " loadConfig error ---> " + e);
                    }
                }
                // Runs even for a non-zero code or a failed store, so callers are always notified.
                if(listener != null)
                    listener.onLoaded();
            }
        });
    }

    /**
     * 加载配置监听器
     *
     */
    public interface OnLoadConfigListener {
        void onLoaded();
    }

}
