// Stand-in for the Kuaishou (kw) ad SDK: its entry point, keeping the config and handing out the loader.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
