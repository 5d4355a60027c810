/*
 * Stand-in for MagicShow (not served): list thumb and name of a filter type, and apply(), which
 * draws a bitmap through the type's ColorMatrix.
 */
package com.zero.magicshow.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypeHelper {

    // Plain placeholders, a colour each: 原图, 暖色, 冷色, 黑白, 怀旧.
    private static final int[] THUMBS = {android.R.color.white, android.R.color.holo_orange_light,
            android.R.color.holo_blue_bright, android.R.color.black, android.R.color.holo_orange_dark};

    public static int FilterType2Thumb(MagicFilterType type) {
        return THUMBS[type.ordinal()];
    }

    public static String FilterType2Name(MagicFilterType type) {
        switch (type) {
            case WARM:
                return "暖色";
            case COOL:
                return "冷色";
            case GRAY:
                return "黑白";
            case SEPIA:
                return "怀旧";
            default:
                return "原图";
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap; the source is left unchanged. NONE gives a plain copy.
     */
    public static Bitmap apply(Bitmap src, MagicFilterType type) {
        // A software copy first: a hardware bitmap cannot be drawn into a bitmap canvas.
        Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, false);
        if (type == MagicFilterType.NONE) {
            return copy;
        }
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case WARM:
                matrix.setScale(1.1f, 1.0f, 0.85f, 1f);
                break;
            case COOL:
                matrix.setScale(0.85f, 1.0f, 1.1f, 1f);
                break;
            case GRAY:
                matrix.setSaturation(0f);
                break;
            case SEPIA:
                matrix.setSaturation(0f);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1.07f, 0.74f, 0.43f, 1f);
                matrix.postConcat(tint);
                break;
            default:
                break;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Bitmap out = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(copy, 0, 0, paint);
        return out;
    }
}
