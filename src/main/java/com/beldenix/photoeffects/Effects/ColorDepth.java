package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;

/**
 * Decreases colour depth: each channel is rounded to the nearest multiple of bitOffset, at most
 * 255.
 */
public class ColorDepth {

    public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        return EffectsAll.mapChannels(src,
                channel -> Math.min(255, (channel + bitOffset / 2) / bitOffset * bitOffset));
    }
}
