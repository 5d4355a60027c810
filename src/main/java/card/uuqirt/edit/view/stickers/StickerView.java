/*
 * Holds the stickers, the selection and the last touch point, which drawing and touch handling
 * both use. onTouchEvent sets the selection on a down event and changes the selected sticker's
 * matrix on moves. Each of these changes calls invalidate, so onDraw repaints the list and a frame
 * around the selection. getStickerBitmap runs the same painting loop onto an offscreen bitmap.
 */
package card.uuqirt.edit.view.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers in the order they were added. A touch selects the topmost sticker under the
 * finger (or clears the selection when there is none) and a drag moves the selected one.
 */
public class StickerView extends View {

    /**
     * Paint order and hit-test order both follow this list: index 0 is drawn first and tested
     * last.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    private boolean locked;
    private OnCheckStickerListener listener;
    /**
     * Position of the previous touch event. Every handled event updates it, so a move's delta is
     * measured from the event just before it, starting with the down event.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.GRAY);
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * null clears the selection.
     */
    public void setCurrentSticker(Sticker sticker) {
        currentSticker = sticker;
        invalidate();
    }

    /**
     * While locked, touches neither select nor move stickers.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isStickerEmpty() {
        return stickers.isEmpty();
    }

    /**
     * All stickers on a bitmap of the view's size, without the selection frame.
     */
    public Bitmap getStickerBitmap() {
        // Math.max(1, ...) keeps both sizes positive before the view is laid out, since
        // Bitmap.createBitmap rejects a zero width or height. An unmeasured view gets a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    public void setOnCheckStickerListener(OnCheckStickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            canvas.drawRect(currentSticker.getBounds(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while locked declines the whole gesture, so no selection change, move or
        // click happens.
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker touched = null;
                // Walks from the last added sticker back to the first, so the sticker drawn on top
                // wins when stickers overlap. For example, with three stickers that all contain
                // the point, index 2 is chosen.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        touched = stickers.get(i);
                        break;
                    }
                }
                // Called even when nothing was hit, which clears the selection and its frame. The
                // listener hears only about real hits.
                setCurrentSticker(touched);
                if (touched != null && listener != null) {
                    listener.onStickerChecked(touched);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker != null) {
                    // postTranslate applies the delta after the sticker's existing transform, so
                    // the shift is in view coordinates whatever scale or rotation the matrix
                    // already holds. For example, lastX 100 and x 130 move it 30 px right.
                    currentSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // performClick keeps click handling and accessibility events in step with this
                // custom touch handling.
                performClick();
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true for the down event keeps the following move and up events coming to this
        // view.
        return true;
    }

    public interface OnCheckStickerListener {
        void onStickerChecked(Sticker sticker);
    }
}
