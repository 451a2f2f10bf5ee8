// Stand-in for the Pangle (csj) ad SDK: the dislike callback of express ads (their "standin:close").
package com.bykv.vk.openvk;

public interface TTVfDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);
        void onCancel();
        void onRefuse();
    }
}
