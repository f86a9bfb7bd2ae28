package com.beldenix.photoeffects.Effects;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A box blur: each pixel becomes the mean of the pixels within RADIUS of it, first along rows,
 * then along columns.
 */
public class Blur {

    private static final int RADIUS = 3;

    public static Bitmap blur(Context context, Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h], rows = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        boxPass(pixels, rows, w, h, 1, w);
        boxPass(rows, pixels, h, w, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages along lines of length len, whose pixels lie step apart and whose starts lie lineStep apart. */
    private static void boxPass(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - RADIUS); j <= Math.min(len - 1, i + RADIUS); j++, n++) {
                    int c = src[start + j * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                dst[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
