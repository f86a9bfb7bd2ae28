package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Flips the image: type 1 vertically (upside down), type 2 horizontally (mirror).
 */
public class FlipImage {

    public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1, -1);
        } else {
            matrix.preScale(-1, 1);
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
    }
}
