package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Tints the image by turning the hue of every pixel by the given angle in degrees.
 */
public class Tint {

    public static Bitmap tintEffect(Bitmap src, int degree) {
        float[] hsv = new float[3];
        return EffectsAll.mapPixels(src, c -> {
            Color.colorToHSV(c, hsv);
            hsv[0] = (hsv[0] + degree) % 360;
            return Color.HSVToColor(Color.alpha(c), hsv);
        });
    }
}
