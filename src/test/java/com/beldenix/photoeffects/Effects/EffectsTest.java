/*
 * Checks effect rules on tiny hand-built bitmaps: exact ARGB arrays for channel rules and flips,
 * corner alpha for rounded corners, and, through EffectActivity.applyEffect, that gallery
 * positions 1 to 19 each give a same-size, changed image while leaving the input alone.
 */
package com.beldenix.photoeffects.Effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beldenix.photoeffects.EffectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The pixel rules of the effects that the effects panel and Adjust rest on. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static Bitmap of(int w, int h, int... pixels) {
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int[] pixels(Bitmap bmp) {
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return px;
    }

    @Test
    public void channelRulesGiveExactPixels() {
        Bitmap src = of(2, 1, Color.rgb(100, 150, 200), Color.rgb(230, 10, 64));
        // Invert gives 255 minus each channel: 100 → 155, 230 → 25.
        assertArrayEquals(new int[]{Color.rgb(155, 105, 55), Color.rgb(25, 245, 191)},
                pixels(Invert.createInvertedBitmap(src)));
        // Grey: 299×100 + 587×150 + 114×200 = 140750, divided by 1000 gives 140; the second pixel
        // gives 81936 → 81.
        assertArrayEquals(new int[]{Color.rgb(140, 140, 140), Color.rgb(81, 81, 81)},
                pixels(GrayScale.toGrayscale(src)));
        // 230 + 40 = 270 clamps to 255.
        assertArrayEquals(new int[]{Color.rgb(140, 190, 240), Color.rgb(255, 50, 104)},
                pixels(Bright.enhanceImage(src, 1f, 40)));
        // Step 128: 200 + 64 = 264, /128 = 2, ×128 = 256, capped to 255; 10 + 64 = 74 rounds down
        // to 0.
        assertArrayEquals(new int[]{Color.rgb(128, 128, 255), Color.rgb(255, 0, 128)},
                pixels(ColorDepth.decreaseColorDepth(src, 128)));
    }

    @Test
    public void blackAndWhiteSplitsAtMeanBrightness128() {
        // Means of 127 and 128 fall on either side of the threshold.
        Bitmap src = of(2, 1, Color.rgb(127, 127, 127), Color.rgb(128, 128, 128));
        assertArrayEquals(new int[]{Color.BLACK, Color.WHITE},
                pixels(BlacknWhite.convertColorIntoBlackAndWhiteImage(src)));
    }

    @Test
    public void flipTypeOneTurnsUpsideDownAndTypeTwoMirrors() {
        // Row order: top row red, green; bottom row blue, white.
        Bitmap src = of(2, 2, Color.RED, Color.GREEN, Color.BLUE, Color.WHITE);
        assertArrayEquals(new int[]{Color.BLUE, Color.WHITE, Color.RED, Color.GREEN},
                pixels(FlipImage.flip(src, 1)));
        assertArrayEquals(new int[]{Color.GREEN, Color.RED, Color.WHITE, Color.BLUE},
                pixels(FlipImage.flip(src, 2)));
    }

    @Test
    public void roundCornerMakesTheCornerTransparent() {
        int[] px = new int[100 * 100];
        Arrays.fill(px, Color.RED);
        // With radius 26 the corner pixels lie outside the arc, so they are transparent; the
        // centre keeps red exactly.
        Bitmap rounded = EffectsAll.roundCorner(of(100, 100, px), 26);
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(0, Color.alpha(rounded.getPixel(99, 99)));
        assertEquals(Color.RED, rounded.getPixel(50, 50));
    }

    @Test
    public void everyEffectChangesTheImageAndLeavesItsInputAlone() {
        // Only create() runs, since applyEffect is called directly here.
        EffectActivity editor = Robolectric.buildActivity(EffectActivity.class).create().get();
        int[] px = new int[40 * 30];
        for (int i = 0; i < px.length; i++) {
            // Red reaches 39×6 = 234 and green 29×8 = 232, so the image spans most of each
            // channel's range.
            px[i] = Color.rgb(i % 40 * 6, i / 40 * 8, i * 7 & 0xFF);
        }
        Bitmap src = of(40, 30, px);
        for (int position = 1; position < 20; position++) {
            Bitmap result = editor.applyEffect(src, position);
            assertArrayEquals("input of " + position, px, pixels(src));
            assertEquals(40, result.getWidth());
            assertEquals(30, result.getHeight());
            assertFalse("no change by " + position, Arrays.equals(px, pixels(result)));
        }
    }
}
