/*
 * Checks where the gdt custom native ad puts its media view. setUp builds one DNativeCustomAd for
 * custom_gdt per test, and request() loads it and waits for renderView. tearDown sets the static
 * NativeUnifiedADData.patternType back to 1, because the video test changes it.
 */
package com.torrivio.sdk.gdt;

import static com.torrivio.sdk.AdTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.torrivio.sdk.AdTestSupport;
import com.torrivio.sdk.AdTestSupport.Rec;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DNativeCustomAd;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gdt custom native ad's media view, through TorriVioService.customNativeAd as the app requests it. */
@RunWith(RobolectricTestRunner.class)
public class NativeUnifiedAdAdapterTest {

    private FragmentActivity activity;
    /**
     * One ad object is reused by every request() call in a test, so repeated loads act on the same
     * holder.
     */
    private DNativeCustomAd ad;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        AdTestSupport.init();
        activity = AdTestSupport.activity();
        ad = TorriVioService.customNativeAd("custom_gdt").setCustomView(new FrameLayout(activity));
    }

    @After
    public void tearDown() {
        NativeUnifiedADData.patternType = 1;
    }

    private Rec request() throws InterruptedException {
        Rec rec = new Rec();
        ad.requestAd(activity, (OnNativeCustomAdListener) rec);
        await("gdt custom native rendered", () -> rec.has("renderView"));
        return rec;
    }

    @Test
    public void eachLoadLeavesOneMediaViewInTheHolder() throws Exception {
        FrameLayout holder = new FrameLayout(activity);
        ad.setAdMediaView(holder);
        request();
        request();
        // Two loads into the same holder leave one child, so each load replaces the media view
        // instead of adding another.
        assertEquals(1, holder.getChildCount());
    }

    @Test
    public void videoAdWithoutAHolderRendersAndBindsNoEarlierMediaView() throws Exception {
        // With patternType 2, the reported material type is 1, checked on a load made without a
        // holder.
        NativeUnifiedADData.patternType = 2;
        assertEquals(1, request().info.getMaterialType());
        FrameLayout holder = new FrameLayout(activity);
        ad.setAdMediaView(holder);
        request();
        // The third load runs without a holder and must not place its media view into the holder
        // from the second load.
        ad.setAdMediaView(null);
        request();
        // The media view of the load with a holder plays only that load's video.
        assertEquals(1, ((ViewGroup) holder.getChildAt(0)).getChildCount());
    }
}
