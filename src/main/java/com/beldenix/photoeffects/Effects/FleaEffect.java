package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Flea noise: about one pixel in twenty becomes a speck of random colour.
 */
public class FleaEffect {

    public static Bitmap applyFleaEffect(Bitmap src) {
        Random random = new Random();
        return EffectsAll.mapPixels(src, c -> random.nextInt(20) == 0
                ? (c & 0xFF000000) | random.nextInt(0x1000000) : c);
    }
}
