/*
 * Builds ApiService proxies against a base URL that TheoneConfigure can override.
 */
package com.ixmebex.analytics.network.api;

import android.text.TextUtils;

import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.libs.netlib.RxHttpUtils;

public class ApiFactory {

    public static String hostKey = "host_api";

    public static String serverUrl = "http://data.service.example/";


    public static ApiService createApiService() {

        // A non-empty configured URL permanently replaces the static serverUrl. If the configured
        // URL is empty later, the last URL set stays in use instead of the built-in one.
        if (!TextUtils.isEmpty(TheoneConfigure.getServerUrl())) {
            serverUrl = TheoneConfigure.getServerUrl();
        }

        return RxHttpUtils.createApi(hostKey, serverUrl, ApiService.class);
    }
}
