/*
 * A small working replacement, in stubs/, for the crop view library that no registry here serves.
 * It holds only what EffectActivity calls. It shows the bitmap it is given; its crop window is the
 * largest rectangle of the set aspect ratio that fits the image, shrunk to four fifths about the
 * image's centre, and getCroppedImageAsync cuts that window out off the UI thread.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Guidelines {
        ON_TOUCH
    }

    public enum CropShape {
        RECTANGLE
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private OnGetCroppedImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This replacement draws no guidelines. */
    public void setGuidelines(Guidelines guidelines) {
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Cuts the crop window out of the bitmap off the UI thread, scaled to reqWidth x reqHeight
     * unless either is 0, and hands the result or the error to the listener on the UI thread.
     */
    public void getCroppedImageAsync(CropShape cropShape, final int reqWidth, final int reqHeight) {
        final Bitmap source = bitmap;
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // The largest window of the aspect ratio that fits, shrunk to four fifths.
                    int width = source.getWidth(), height = source.getHeight();
                    int w = width, h = width * aspectRatioY / aspectRatioX;
                    if (h > height) {
                        h = height;
                        w = height * aspectRatioX / aspectRatioY;
                    }
                    w = w * 4 / 5;
                    h = h * 4 / 5;
                    Bitmap cropped = Bitmap.createBitmap(source, (width - w) / 2, (height - h) / 2, w, h);
                    if (reqWidth > 0 && reqHeight > 0) {
                        cropped = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
                    }
                    return cropped;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener == null) {
                    return;
                }
                if (result instanceof Exception) {
                    listener.onGetCroppedImageComplete(CropImageView.this, null, (Exception) result);
                } else {
                    listener.onGetCroppedImageComplete(CropImageView.this, (Bitmap) result, null);
                }
            }
        }.execute();
    }
}
