/*
 * Fetches the full config for this device, sending the shared params plus the udid. A good answer
 * fills the configs, recommends and ad id singletons and stores any token. All parsing is done
 * before the first setter, so a failure while reading leaves every model as it was.
 */
package com.common.theone.interfaces.common.factory;

import com.common.theone.interfaces.common.admodel.AdConfigRecommends;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.model.ConfigListModel;
import com.common.theone.interfaces.common.model.RecommendListModel;
import com.common.theone.utils.ConfigUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's config: configs (switches, ad places), ad ids, recommends and the user token.
 */
public class ConfigFactory extends BaseConfigFactory {

    private static final ConfigFactory INSTANCE = new ConfigFactory();

    public static ConfigFactory getInstance() {
        return INSTANCE;
    }

    public void requestData(FactoryCallBack callBack) {
        // getUdid makes and stores a udid when none exists yet, so starting this fetch has that
        // side effect.
        request("theone/config/list/", commonParams() + "&udid=" + ConfigUtils.getUdid(), callBack);
    }

    @Override
    protected void apply(JsonObject data) {
        Gson gson = new Gson();
        // A missing array becomes an empty list, which then clears the previous models instead of
        // keeping them.
        List<ConfigListModel> configs = data.has("configs") ? gson.<List<ConfigListModel>>fromJson(data.get("configs"),
                new TypeToken<List<ConfigListModel>>() {}.getType()) : new ArrayList<ConfigListModel>();
        List<RecommendListModel> recommends = data.has("recommends") ? gson.<List<RecommendListModel>>fromJson(data.get("recommends"),
                new TypeToken<List<RecommendListModel>>() {}.getType()) : new ArrayList<RecommendListModel>();
        Map<String, String> adInfos = keyValues(data, "adInfoVos");
        String token = data.has("token") ? data.get("token").getAsString() : null;
        AdConfigs.getInstance().setConfigs(configs);
        AdConfigRecommends.getInstance().setRecommends(recommends);
        AdInfoVos.getInstance().setValues(adInfos);
        // An answer without a token keeps the stored one.
        if (token != null) {
            ConfigUtils.setUserToken(token);
        }
    }
}
