package card.uuqirt.edit.view.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * An item of a StickerView: content of getWidth() x getHeight() placed on the view by a Matrix
 * (scale and translation only, so the mapped bounds are exact).
 */
public abstract class Sticker {

    /**
     * Returned by getMatrix and changed in place by callers.
     */
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the content at (0, 0) in its own coordinates; draw() applies the matrix.
     */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas) {
        // save and restore keep the matrix from affecting whatever is drawn after this sticker.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public RectF getBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // mapRect gives exact bounds only while the matrix holds just scale and translation.
        matrix.mapRect(bounds);
        return bounds;
    }

    public boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }
}
