package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/**
 * Recolours the image through a fixed lighting filter that keeps red, halves green and cuts blue
 * to a fifth.
 */
public class ColorFilter {

    public static Bitmap changeImageColor(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(0xFFFF8033, 0));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }
}
