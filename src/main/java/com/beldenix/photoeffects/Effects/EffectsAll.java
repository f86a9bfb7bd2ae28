package com.beldenix.photoeffects.Effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.function.IntUnaryOperator;

/**
 * The remaining effects of the effects panel: solarize, blue and green tint, weave, rounded
 * corners and lomo.
 */
public class EffectsAll {

    /** Maps every pixel of src through map into a new bitmap of its size; src stays as it is. */
    static Bitmap mapPixels(Bitmap src, IntUnaryOperator map) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = map.applyAsInt(pixels[i]);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Maps R, G and B of every pixel through map, keeping alpha. */
    static Bitmap mapChannels(Bitmap src, IntUnaryOperator map) {
        return mapPixels(src, c -> Color.argb(Color.alpha(c), map.applyAsInt(Color.red(c)),
                map.applyAsInt(Color.green(c)), map.applyAsInt(Color.blue(c))));
    }

    /** Inverts each colour channel that lies above 128. */
    public static Bitmap solarizeFilter(Bitmap src) {
        return mapChannels(src, channel -> channel > 128 ? 255 - channel : channel);
    }

    /** Raises the blue channel by 80, at most 255. */
    public static Bitmap blueTint(Bitmap src) {
        return raiseChannel(src, 0);
    }

    /** Raises the green channel by 80, at most 255. */
    public static Bitmap greenTint(Bitmap src) {
        return raiseChannel(src, 8);
    }

    private static Bitmap raiseChannel(Bitmap src, int shift) {
        return mapPixels(src,
                c -> (c & ~(0xFF << shift)) | Math.min(255, ((c >> shift) & 0xFF) + 80) << shift);
    }

    /**
     * A woven grid: the image is cut into 8 px cells, and each cell darkens its first column or,
     * on alternate cells, its first row, like threads passing over and under.
     */
    public static Bitmap weaveFilter(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean thread = (x / 8 + y / 8) % 2 == 0 ? x % 8 == 0 : y % 8 == 0;
                if (thread) {
                    int c = pixels[y * w + x];
                    pixels[y * w + x] = Color.argb(Color.alpha(c), Color.red(c) / 3,
                            Color.green(c) / 3, Color.blue(c) / 3);
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Rounds the corners with the given radius in pixels: outside the rounding is transparent. */
    public static Bitmap roundCorner(Bitmap src, float radius) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()),
                radius, radius, paint);
        return result;
    }

    /**
     * Lomo: contrast raised by half around the middle grey, which also strengthens colour, and a
     * vignette that darkens towards the corners to 40% brightness.
     */
    public static Bitmap changeToLomo(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float cx = w / 2f, cy = h / 2f, maxDist = cx * cx + cy * cy;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float vignette = 1 - 0.6f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDist;
                int c = pixels[y * w + x];
                pixels[y * w + x] = Color.argb(Color.alpha(c), lomo(Color.red(c), vignette),
                        lomo(Color.green(c), vignette), lomo(Color.blue(c), vignette));
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int lomo(int channel, float vignette) {
        return Math.max(0, Math.min(255, (int) (((channel - 128) * 1.5f + 128) * vignette)));
    }
}
