// Stand-in for the Pangle (csj) ad SDK: the native ad base, holding its interaction listener type.
package com.bykv.vk.openvk;

import android.view.View;

public class TTNtObject {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNtObject ad);
        void onAdCreativeClick(View view, TTNtObject ad);
        void onAdShow(TTNtObject ad);
    }
}
