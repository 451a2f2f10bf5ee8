/*
 * Builds the AdServiceApi through RxHttpUtils, keyed by hostKey and pointed at baseUrl; both are
 * mutable static fields that are read on each call.
 */
package com.torrivio.sdk.net.api;

import com.ixmebex.libs.netlib.RxHttpUtils;

public class ApiFactory {

    public static String hostKey = "host_api";

    public static String baseUrl = "https://ad.example/";

    public static AdServiceApi createAdApi(){
        return RxHttpUtils.createApi(hostKey, baseUrl,AdServiceApi.class);
    }
}
