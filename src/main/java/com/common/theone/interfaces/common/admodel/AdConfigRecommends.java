/*
 * Holds the latest recommends by code. setRecommends builds a new map and swaps it in whole
 * through a volatile field, so readers on other threads see either the old set or the new one.
 */
package com.common.theone.interfaces.common.admodel;

import com.common.theone.interfaces.common.model.RecommendListModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommends ConfigFactory fetches, by code.
 */
public class AdConfigRecommends {

    private static final AdConfigRecommends INSTANCE = new AdConfigRecommends();
    private volatile Map<String, RecommendListModel> recommends = Collections.emptyMap();

    public static AdConfigRecommends getInstance() {
        return INSTANCE;
    }

    public void setRecommends(List<RecommendListModel> list) {
        Map<String, RecommendListModel> map = new HashMap<>();
        for (RecommendListModel model : list) {
            // When a code appears twice in the list, the later entry wins.
            map.put(model.getCode(), model);
        }
        recommends = Collections.unmodifiableMap(map);
    }

    /**
     * Null for a code the config lacks.
     */
    public RecommendListModel getRecommendModel(String code) {
        return recommends.get(code);
    }
}
