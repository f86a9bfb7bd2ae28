package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Each pixel becomes pure white when the mean of its R, G and B is at least 128, else pure black.
 */
public class BlacknWhite {

    public static Bitmap convertColorIntoBlackAndWhiteImage(Bitmap src) {
        return EffectsAll.mapPixels(src, c -> {
            int v = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 >= 128 ? 255 : 0;
            return Color.argb(Color.alpha(c), v, v, v);
        });
    }
}
