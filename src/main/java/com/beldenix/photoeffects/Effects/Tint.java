package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Tints the image by turning the hue of every pixel by the given angle in degrees.
 */
public class Tint {

    public static Bitmap tintEffect(Bitmap src, int degree) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            hsv[0] = (hsv[0] + degree) % 360;
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
