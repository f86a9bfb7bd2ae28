package com.beldenix.photoeffects;

import android.graphics.Bitmap;

/**
 * Hands bitmaps between the activities: MainActivity puts the picked photo in for EffectActivity,
 * and EffectActivity puts the edited result in for MainActivity.
 */
public class Constant {

    private static Bitmap bitmap;
    private static Bitmap bitmapResult;

    public static void insertBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void insertBitmapResult(Bitmap bmp) {
        bitmapResult = bmp;
    }

    public static Bitmap getBitmapResult() {
        return bitmapResult;
    }
}
