package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Flea noise: about one pixel in twenty becomes a speck of random colour.
 */
public class FleaEffect {

    public static Bitmap applyFleaEffect(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        Random random = new Random();
        for (int i = 0; i < pixels.length; i++) {
            if (random.nextInt(20) == 0) {
                pixels[i] = (pixels[i] & 0xFF000000) | random.nextInt(0x1000000);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
