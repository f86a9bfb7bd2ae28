package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;

/**
 * Raises contrast: each channel's distance from the middle grey (128) is multiplied by
 * 1 + amount, then offset is added, clamped to 0..255.
 */
public class Contrast {

    public static Bitmap contrast(Bitmap src, float amount, int offset) {
        float factor = 1 + amount;
        return EffectsAll.mapChannels(src, channel ->
                Math.max(0, Math.min(255, (int) ((channel - 128) * factor) + 128 + offset)));
    }
}
