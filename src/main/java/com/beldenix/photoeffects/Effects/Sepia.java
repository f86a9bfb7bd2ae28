package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Sepia tone: each pixel's colour is mixed into warm brown tones.
 */
public class Sepia {

    public static Bitmap ConvertToSepia(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i], r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            pixels[i] = Color.argb(Color.alpha(c),
                    Math.min(255, (393 * r + 769 * g + 189 * b) / 1000),
                    Math.min(255, (349 * r + 686 * g + 168 * b) / 1000),
                    Math.min(255, (272 * r + 534 * g + 131 * b) / 1000));
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
