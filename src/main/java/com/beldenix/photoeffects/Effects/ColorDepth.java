package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Decreases colour depth: each channel is rounded to the nearest multiple of bitOffset, at most
 * 255.
 */
public class ColorDepth {

    public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), round(Color.red(c), bitOffset),
                    round(Color.green(c), bitOffset), round(Color.blue(c), bitOffset));
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int round(int channel, int bitOffset) {
        return Math.min(255, (channel + bitOffset / 2) / bitOffset * bitOffset);
    }
}
