// Stand-in for the Kuaishou (kw) ad SDK: a splash ad shown as a Fragment, with its own countdown. A test sets
// showErrorNext to have the next one fail to show (onAdShowError), as the SDK may.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String extra);
        void onAdShowStart();
        void onAdShowEnd();
        void onSkippedAd();
    }

    public static boolean showErrorNext;

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.l = listener;
        return fragment;
    }

    /** Exposure: onAdShowStart and the countdown; its end: onAdShowEnd; 跳过: onSkippedAd. */
    public static class SplashFragment extends Fragment {
        long posId;
        SplashScreenAdInteractionListener l;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (showErrorNext) {
                showErrorNext = false;
                l.onAdShowError(1, "splash failed to show");
                return new View(inflater.getContext());
            }
            return StandInAds.splash(inflater.getContext(), "kw splash", posId, null, true, l::onAdClicked,
                    l::onAdShowStart, null, l::onAdShowEnd, l::onSkippedAd);
        }
    }
}
