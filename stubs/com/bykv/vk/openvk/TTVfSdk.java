// Stand-in for the Pangle (csj) ad SDK: its entry point, keeping the config (init refuses an empty app id) and
// handing out the manager.
package com.bykv.vk.openvk;

import android.content.Context;

public final class TTVfSdk {
    private static TTVfConfig config;

    public static void init(Context context, TTVfConfig vfConfig) {
        if (vfConfig.appId == null || vfConfig.appId.isEmpty()) {
            throw new IllegalArgumentException("app id is empty");
        }
        config = vfConfig;
    }

    public static TTVfManager getVfManager() {
        if (config == null) {
            throw new IllegalStateException("TTVfSdk.init has not run");
        }
        return new TTVfManager();
    }
}
