// Stand-in for the Kuaishou (kw) ad SDK: an ad request (numeric slot id and ad count).
package com.kwad.sdk.api;

public final class KsScene {
    long posId;
    int adNum = 1;

    public static class Builder {
        private final KsScene s = new KsScene();

        public Builder(long posId) { s.posId = posId; }
        public Builder adNum(int adNum) { s.adNum = adNum; return this; }
        public KsScene build() { return s; }
    }
}
