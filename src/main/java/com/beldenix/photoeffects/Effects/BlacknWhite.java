package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Each pixel becomes pure white when the mean of its R, G and B is at least 128, else pure black.
 */
public class BlacknWhite {

    public static Bitmap convertColorIntoBlackAndWhiteImage(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int v = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 >= 128 ? 255 : 0;
            pixels[i] = Color.argb(Color.alpha(c), v, v, v);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
