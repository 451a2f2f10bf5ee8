// Stand-in for the Pangle (csj) ad SDK: an ad request (slot id, count, sizes, reward).
package com.bykv.vk.openvk;

public final class VfSlot {
    String codeId, rewardName;
    int adCount = 1, imageWidth, imageHeight, rewardAmount;
    float expressWidth, expressHeight;

    public static class Builder {
        private final VfSlot s = new VfSlot();

        public Builder setCodeId(String codeId) { s.codeId = codeId; return this; }
        public Builder setAdCount(int count) { s.adCount = count; return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { s.expressWidth = widthDp; s.expressHeight = heightDp; return this; }
        public Builder setImageAcceptedSize(int width, int height) { s.imageWidth = width; s.imageHeight = height; return this; }
        public Builder setRewardName(String name) { s.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { s.rewardAmount = amount; return this; }
        /**
         * These setters ignore their values, which the SDK's slot keeps for its request.
         */
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setUserID(String userId) { return this; }
        public VfSlot build() { return s; }
    }
}
