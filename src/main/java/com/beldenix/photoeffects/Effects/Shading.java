package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Shades the image with a colour: each channel is multiplied by that colour's channel / 255.
 */
public class Shading {

    public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c),
                    Color.red(c) * Color.red(shadingColor) / 255,
                    Color.green(c) * Color.green(shadingColor) / 255,
                    Color.blue(c) * Color.blue(shadingColor) / 255);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
