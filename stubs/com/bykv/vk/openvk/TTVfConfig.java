// Stand-in for the Pangle (csj) ad SDK: the init config (only the app id is kept).
package com.bykv.vk.openvk;

public final class TTVfConfig {
    final String appId;

    private TTVfConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * These setters ignore their arguments and keep nothing; only appId reaches the built
         * config, whereas the SDK's builder keeps these options.
         */
        public Builder useTextureView(boolean use) { return this; }
        public Builder appName(String name) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder asyncInit(boolean async) { return this; }

        public TTVfConfig build() {
            return new TTVfConfig(appId);
        }
    }
}
