package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;

/**
 * Inverts each colour channel (255 minus it) and keeps alpha.
 */
public class Invert {

    public static Bitmap createInvertedBitmap(Bitmap src) {
        return EffectsAll.mapPixels(src, c -> c ^ 0x00FFFFFF);
    }
}
