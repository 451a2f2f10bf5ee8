// Stand-in for the vivo ad SDK's rewarded video parameters.
package com.vivo.mobilead.video;

/**
 * Each build call makes a new params object.
 */
public class VideoAdParams {
    public final String positionId;

    VideoAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(positionId);
        }
    }
}
