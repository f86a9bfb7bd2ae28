package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;

/**
 * Scales each colour channel by contrast and adds brightness, clamped to 0..255.
 */
public class Bright {

    public static Bitmap enhanceImage(Bitmap src, float contrast, float brightness) {
        return EffectsAll.mapChannels(src,
                channel -> Math.max(0, Math.min(255, (int) (channel * contrast + brightness))));
    }
}
