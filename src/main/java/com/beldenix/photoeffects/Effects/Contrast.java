package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Raises contrast: each channel's distance from the middle grey (128) is multiplied by
 * 1 + amount, then offset is added, clamped to 0..255.
 */
public class Contrast {

    public static Bitmap contrast(Bitmap src, float amount, int offset) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float factor = 1 + amount;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), stretch(Color.red(c), factor, offset),
                    stretch(Color.green(c), factor, offset), stretch(Color.blue(c), factor, offset));
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int stretch(int channel, float factor, int offset) {
        return Math.max(0, Math.min(255, (int) ((channel - 128) * factor) + 128 + offset));
    }
}
