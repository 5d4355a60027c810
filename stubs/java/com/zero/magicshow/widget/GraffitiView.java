/*
 * Stand-in for MagicShow's GraffitiView (not served): finger strokes in a colour and width drawn
 * on a transparent layer of the view's size; eraser mode clears the layer under the finger.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GraffitiView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap layer;
    private Canvas layerCanvas;
    private boolean eraser;
    private boolean drawn;
    private float lastX;
    private float lastY;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(30);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public float getGraffitiWidth() {
        return paint.getStrokeWidth();
    }

    public void setGraffitiWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public float getEraserWidth() {
        return eraserPaint.getStrokeWidth();
    }

    public void setEraserWidth(float width) {
        eraserPaint.setStrokeWidth(width);
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /**
     * True once a pen stroke has been drawn since the view was created or last cleared.
     */
    public boolean hasDrawing() {
        return drawn;
    }

    public void clear() {
        if (layer != null) {
            layer.eraseColor(Color.TRANSPARENT);
        }
        drawn = false;
        invalidate();
    }

    /**
     * A copy of the strokes on a transparent bitmap of the view's size.
     */
    public Bitmap getPaintBit() {
        if (layer == null) {
            return Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        return layer.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = layer;
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        if (old != null) {
            layerCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layerCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                drawSegment(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                drawSegment(x, y);
                return true;
            default:
                return true;
        }
    }

    // A round-capped line from the last point, so a tap leaves a dot and a drag a continuous line.
    private void drawSegment(float x, float y) {
        layerCanvas.drawLine(lastX, lastY, x, y, eraser ? eraserPaint : paint);
        if (!eraser) {
            drawn = true;
        }
        lastX = x;
        lastY = y;
        invalidate();
    }
}
