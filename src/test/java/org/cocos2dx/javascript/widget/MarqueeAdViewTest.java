/*
 * Renders MarqueeAdView into a 200x100 bitmap and counts its non-transparent pixels at each stage.
 * While it is gone it must draw nothing. Once shown and laid out it must draw strokes near both
 * side edges. After main-looper tasks run, the strokes must have moved while keeping about the
 * same amount of ink. After destroy it must be gone and blank again.
 */
package org.cocos2dx.javascript.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes draw() really rasterise into the Bitmap; without it the pixel checks
 * below would have nothing to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarqueeAdViewTest {

    /**
     * Draws the view's current state onto a fresh, fully transparent bitmap and returns its pixels
     * row by row, so pixel (x, y) sits at index y * 200 + x; for example 50 * 200 + 2 is row 50,
     * column 2.
     */
    private static int[] frame(View view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[200 * 100];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 100);
        return pixels;
    }

    /**
     * Counts every pixel whose ARGB value is not 0; pixels the view left untouched stay 0, so the
     * count measures how much it painted.
     */
    private static int painted(int[] pixels) {
        int count = 0;
        for (int pixel : pixels) {
            count += pixel != 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void marqueeRunsOnceShownUntilDestroyed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeAdView view = new MarqueeAdView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(200, 100));
        // Runs the main-looper tasks queued so far, so any work the view posted on attach has run
        // before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, painted(frame(view)));

        view.show();
        // Gives the view its 200x100 bounds directly instead of waiting for a layout pass, so the
        // frames below are drawn at full size.
        view.layout(0, 0, 200, 100);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0, painted(frame(view)));
        // The two strokes, each a quarter of the border, half a border apart: on the left and the right edge.
        int[] first = frame(view);
        // Row 50 at columns 2 and 197 lies on the left and right edges, and column 100 lies midway
        // between them.
        assertTrue(first[50 * 200 + 2] != 0 && first[50 * 200 + 197] != 0);
        assertEquals(0, first[50 * 200 + 100]);
        for (int i = 0; i < 20; i++) {
            // Each call runs only the next queued main-looper task, so the view's posted work
            // advances by at most 20 steps.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        int[] later = frame(view);
        // The delta is a tenth of the first count: with 1000 painted pixels, any count from 900 to
        // 1100 passes.
        assertEquals(painted(first), painted(later), painted(first) / 10);
        assertFalse(Arrays.equals(first, later));

        view.destroy();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, painted(frame(view)));
    }
}
