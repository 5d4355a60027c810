/*
 * Stand-in for MagicShow's MosaicView (not served): shows a bitmap and pixelates what the finger
 * touches in square blocks of the mosaic size, each filled with the average colour of that block
 * of the original. Whole strokes can be undone and redone.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class MosaicView extends AppCompatImageView {

    private Bitmap current;
    private int[] original;
    private float mosaicSize = 20;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke stroke;
    private float lastX;
    private float lastY;

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The block side in view pixels; the touched block and its eight neighbours are pixelated.
     */
    public void setMosaicSize(float size) {
        mosaicSize = Math.max(1, size);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        strokes.clear();
        undone.clear();
        stroke = null;
        if (bm == null) {
            current = null;
            original = null;
            super.setImageBitmap(null);
            return;
        }
        current = bm.copy(Bitmap.Config.ARGB_8888, true);
        original = new int[current.getWidth() * current.getHeight()];
        current.getPixels(original, 0, current.getWidth(), 0, 0, current.getWidth(), current.getHeight());
        super.setImageBitmap(current);
    }

    /**
     * The current (pixelated) picture at the bitmap's own size, or null when none is shown.
     */
    public Bitmap getImageBitmap() {
        return current == null ? null : current.copy(Bitmap.Config.ARGB_8888, false);
    }

    public boolean isEdited() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        undone.add(strokes.remove(strokes.size() - 1));
        int w = current.getWidth();
        current.setPixels(original, 0, w, 0, 0, w, current.getHeight());
        for (Stroke s : strokes) {
            for (long cell : s.cells) {
                fillBlock(cell, s.block);
            }
        }
        invalidate();
    }

    public void redo() {
        if (undone.isEmpty()) {
            return;
        }
        Stroke s = undone.remove(undone.size() - 1);
        strokes.add(s);
        for (long cell : s.cells) {
            fillBlock(cell, s.block);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable d = getDrawable();
        if (current == null || d == null || d.getBounds().isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                stroke = new Stroke(blockInBitmap(d));
                lastX = x;
                lastY = y;
                touch(x, y, d);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    // Steps of half a block along the drag, so a fast move leaves no gaps.
                    float dist = (float) Math.hypot(x - lastX, y - lastY);
                    int steps = Math.max(1, (int) (dist / (mosaicSize / 2)));
                    for (int i = 1; i <= steps; i++) {
                        touch(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps, d);
                    }
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stroke != null && !stroke.cells.isEmpty()) {
                    strokes.add(stroke);
                    undone.clear();
                }
                stroke = null;
                return true;
            default:
                return true;
        }
    }

    // View point to bitmap point: through the inverse image matrix, then drawable bounds to pixels.
    private float[] toBitmap(float x, float y, Drawable d) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(p);
        Rect b = d.getBounds();
        p[0] = p[0] * current.getWidth() / b.width();
        p[1] = p[1] * current.getHeight() / b.height();
        return p;
    }

    private int blockInBitmap(Drawable d) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] v = {mosaicSize, 0};
        inverse.mapVectors(v);
        return Math.max(1, Math.round(Math.abs(v[0]) * current.getWidth() / d.getBounds().width()));
    }

    private void touch(float x, float y, Drawable d) {
        float[] p = toBitmap(x, y, d);
        int block = stroke.block;
        int cx = (int) Math.floor(p[0] / block);
        int cy = (int) Math.floor(p[1] / block);
        boolean changed = false;
        for (int j = cy - 1; j <= cy + 1; j++) {
            for (int i = cx - 1; i <= cx + 1; i++) {
                if (i < 0 || j < 0 || i * block >= current.getWidth() || j * block >= current.getHeight()) {
                    continue;
                }
                long cell = ((long) i << 32) | j;
                if (stroke.cells.add(cell)) {
                    fillBlock(cell, block);
                    changed = true;
                }
            }
        }
        if (changed) {
            invalidate();
        }
    }

    // Fills one block of the current bitmap with the average colour of that block of the original.
    private void fillBlock(long cell, int block) {
        int w = current.getWidth();
        int left = (int) (cell >> 32) * block;
        int top = (int) cell * block;
        int right = Math.min(left + block, w);
        int bottom = Math.min(top + block, current.getHeight());
        long a = 0, r = 0, g = 0, b = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = original[y * w + x];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
        }
        int n = (right - left) * (bottom - top);
        int color = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        int[] fill = new int[n];
        Arrays.fill(fill, color);
        current.setPixels(fill, 0, right - left, left, top, right - left, bottom - top);
    }

    private static class Stroke {
        final int block;
        final LinkedHashSet<Long> cells = new LinkedHashSet<>();

        Stroke(int block) {
            this.block = block;
        }
    }
}
