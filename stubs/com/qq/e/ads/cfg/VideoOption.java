// Stand-in for the GDT (com.qq.e) ad SDK: video playing options of native ads.
package com.qq.e.ads.cfg;

public class VideoOption {
    final int autoPlayPolicy;

    private VideoOption(int autoPlayPolicy) {
        this.autoPlayPolicy = autoPlayPolicy;
    }

    public int getAutoPlayPolicy() { return autoPlayPolicy; }

    public static final class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }

    public static class Builder {
        private int policy;

        public Builder setAutoPlayPolicy(int autoPlayPolicy) { policy = autoPlayPolicy; return this; }
        public VideoOption build() { return new VideoOption(policy); }
    }
}
