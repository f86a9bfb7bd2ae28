package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Scales each colour channel by contrast and adds brightness, clamped to 0..255.
 */
public class Bright {

    public static Bitmap enhanceImage(Bitmap src, float contrast, float brightness) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), enhance(Color.red(c), contrast, brightness),
                    enhance(Color.green(c), contrast, brightness),
                    enhance(Color.blue(c), contrast, brightness));
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int enhance(int channel, float contrast, float brightness) {
        return Math.max(0, Math.min(255, (int) (channel * contrast + brightness)));
    }
}
