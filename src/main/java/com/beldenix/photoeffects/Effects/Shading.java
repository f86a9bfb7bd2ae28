package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Shades the image with a colour: each channel is multiplied by that colour's channel / 255.
 */
public class Shading {

    public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        return EffectsAll.mapPixels(src, c -> Color.argb(Color.alpha(c),
                Color.red(c) * Color.red(shadingColor) / 255,
                Color.green(c) * Color.green(shadingColor) / 255,
                Color.blue(c) * Color.blue(shadingColor) / 255));
    }
}
