package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Grey by luminance: R, G and B all become 0.299 R + 0.587 G + 0.114 B, rounded down.
 */
public class GrayScale {

    public static Bitmap toGrayscale(Bitmap src) {
        return EffectsAll.mapPixels(src, c -> {
            int y = (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
            return Color.argb(Color.alpha(c), y, y, y);
        });
    }
}
