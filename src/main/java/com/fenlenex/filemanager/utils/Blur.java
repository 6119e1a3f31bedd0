/*
 * Returns a mutable ARGB_8888 copy that blurLines averages in two passes, first along every row
 * and then along every column, which together give a square box blur.
 */
package com.fenlenex.filemanager.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A box blur, run along the rows and then the columns.
 */
public class Blur {

    /** A blurred copy of source; radius in pixels. */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows are h lines of w pixels, each starting w apart with a step of 1; the columns pass
        // swaps these.
        blurLines(pixels, h, w, w, 1, radius);
        blurLines(pixels, w, h, 1, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with its neighbours within radius along each of the lines. */
    private static void blurLines(int[] pixels, int lines, int length, int lineStep, int step, int radius) {
        // Results go into line first, so each average uses only unblurred values of that line.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                // The window is clipped at the edges: at i = 0 with radius 2 it covers 0..2, so n
                // is 3; radius 0 keeps each pixel as it is.
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int c = pixels[base + k * step];
                    // >>> keeps the alpha from being sign-extended.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                line[i] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
            for (int i = 0; i < length; i++) {
                pixels[base + i * step] = line[i];
            }
        }
    }
}
