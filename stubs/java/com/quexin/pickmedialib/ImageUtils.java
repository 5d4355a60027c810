/*
 * Stand-in for the media-picker library's ImageUtils (not served): only mergeBitmap.
 */
package com.quexin.pickmedialib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageUtils {

    // Draws over, scaled to base's size, on a copy of base.
    public static Bitmap mergeBitmap(Bitmap base, Bitmap over) {
        if (base == null) {
            return over;
        }
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        if (over != null) {
            Canvas canvas = new Canvas(result);
            Rect dst = new Rect(0, 0, result.getWidth(), result.getHeight());
            canvas.drawBitmap(over, null, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }
}
