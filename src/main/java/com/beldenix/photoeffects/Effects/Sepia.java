/*
 * Sepia tone made from three fixed weighted sums of R, G and B in thousandths, keeping alpha.
 */
package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Sepia tone: each pixel's colour is mixed into warm brown tones.
 */
public class Sepia {

    public static Bitmap ConvertToSepia(Bitmap src) {
        return EffectsAll.mapPixels(src, c -> {
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            // Each sum is divided by 1000 and capped at 255; white gives 344 red and 306 green,
            // both capped to 255, and 238 blue.
            return Color.argb(Color.alpha(c),
                    Math.min(255, (393 * r + 769 * g + 189 * b) / 1000),
                    Math.min(255, (349 * r + 686 * g + 168 * b) / 1000),
                    Math.min(255, (272 * r + 534 * g + 131 * b) / 1000));
        });
    }
}
