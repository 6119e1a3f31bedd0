package com.ralsalia.omadrm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Sampling and cropping for DRM thumbnails.
 */
public class BitmapUtils {
    /** The smallest power of two that brings width x height within maxPixels. */
    public static int computeSampleSizeLarger(int width, int height, int maxPixels) {
        int sample = 1;
        while (maxPixels > 0 && (long) (width / sample) * (height / sample) > maxPixels) {
            sample <<= 1;
        }
        return sample;
    }

    public static void setOptionsMutable(BitmapFactory.Options options) {
        options.inMutable = true;
    }

    /** A size x size square from the bitmap's centre, scaled to cover it. */
    public static Bitmap resizeAndCropCenter(Bitmap bitmap, int size, boolean recycle) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w == size && h == size) {
            return bitmap;
        }
        float scale = (float) size / Math.min(w, h);
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.translate((size - w * scale) / 2f, (size - h * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycle) {
            bitmap.recycle();
        }
        return target;
    }
}
