// Stand-in for the Pangle (csj) ad SDK: the ad loader. Convention (standin/StandInAds.java): an empty code id gets
// onError(404, ...), any other fills (posted); tap tags "standin:ad" click, "standin:skip" skip, "standin:close"
// close/dislike, "standin:done" video ends (else 3 s after show) -> completion, reward; the splash counts 5 s.
package com.bykv.vk.openvk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import standin.StandInAds;

public class TTVfNative {

    public interface NtExpressVfListener {
        void onError(int code, String message);
        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface VfListListener {
        void onError(int code, String message);
        void onVfListLoad(List<TTVfObject> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullVideoVsLoad(TTFullVideoObject ad);
        void onFullVideoCached();
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);
        void onRdVideoVrLoad(TTRdVideoObject ad);
        void onRdVideoCached();
    }

    public interface SphVfListener {
        void onError(int code, String message);
        void onSphVsLoad(TTSphObject ad);
        void onTimeout();
    }

    /** Set by a test: the next list load (express or feed) answers an empty list, then this clears. */
    public static boolean nextListEmpty;

    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener l) {
        express(slot, l, "banner", StandInAds.BANNER, false);
    }

    public void loadItExpressVi(VfSlot slot, NtExpressVfListener l) {
        express(slot, l, "interstitial", StandInAds.INTERSTITIAL, true);
    }

    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener l) {
        express(slot, l, "native express", StandInAds.NATIVE, false);
    }

    private void express(VfSlot slot, NtExpressVfListener l, String kind, int colour, boolean interstitial) {
        StandInAds.load(slot.codeId, l::onError,
                () -> l.onNtExpressVnLoad(ads(slot, () -> new TTNtExpressObject(context, slot, kind, colour, interstitial))));
    }

    public void loadVfList(VfSlot slot, VfListListener listener) {
        StandInAds.load(slot.codeId, listener::onError,
                () -> listener.onVfListLoad(ads(slot, () -> new TTVfObject(context, slot))));
    }

    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener listener) {
        StandInAds.load(slot.codeId, listener::onError, () -> {
            listener.onFullVideoVsLoad(new TTFullVideoObject(slot.codeId));
            listener.onFullVideoCached();
        });
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        StandInAds.load(slot.codeId, listener::onError, () -> {
            listener.onRdVideoVrLoad(new TTRdVideoObject(slot));
            listener.onRdVideoCached();
        });
    }

    /** The stand-in answers at once, within the timeout, so onTimeout is not called. */
    public void loadSphVs(VfSlot slot, SphVfListener listener, int timeoutMs) {
        StandInAds.load(slot.codeId, listener::onError, () -> listener.onSphVsLoad(new TTSphObject(context, slot.codeId)));
    }

    private static <T> List<T> ads(VfSlot slot, Supplier<T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < (nextListEmpty ? 0 : Math.max(1, slot.adCount)); i++) {
            ads.add(make.get());
        }
        nextListEmpty = false;
        return ads;
    }
}
