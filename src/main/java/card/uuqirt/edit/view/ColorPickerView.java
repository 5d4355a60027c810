/*
 * Custom view that turns a horizontal touch position into a colour. position holds the picked
 * point as a fraction 0..1 of the width. onDraw paints the gradient and a thumb at that point, and
 * pick updates it from touches and notifies the listener. getColor blends linearly in ARGB between
 * the two neighbouring colour stops, which are spread evenly as in the gradient.
 */
package card.uuqirt.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar blending the colours given to setColors (a rainbow by default). Touching or
 * dragging picks the colour under the finger; the picked position is kept when the colours change.
 */
public class ColorPickerView extends View {

    /**
     * Seven stops that end where they start, so both ends of the bar are red; setColors keeps at
     * least two stops, which getColor needs.
     */
    private int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    /**
     * Starts at the middle; with the default stops, 0.5 * 6 = 3 lands exactly on cyan.
     */
    private float position = 0.5f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setColors(int... colors) {
        if (colors.length == 0) {
            return;
        }
        // A single colour is doubled into a flat bar; the array is cloned, so later changes by the
        // caller do not reach the bar.
        this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors.clone();
        invalidate();
    }

    public int getColor() {
        // Example with seven stops: position 0.75 gives f = 4.5, i = 4 and t = 0.5, halfway
        // between blue and magenta. At position 1, f = 6, so i is clamped to 5 with t = 1, giving
        // the last stop instead of reading past the array.
        float f = position * (colors.length - 1);
        int i = Math.min((int) f, colors.length - 2);
        float t = f - i;
        int from = colors[i];
        int to = colors[i + 1];
        return Color.argb(blend(Color.alpha(from), Color.alpha(to), t), blend(Color.red(from), Color.red(to), t),
                blend(Color.green(from), Color.green(to), t), blend(Color.blue(from), Color.blue(to), t));
    }

    private static int blend(int from, int to, float t) {
        // Rounds to the nearest channel value; a t within 0..1 keeps the result between from and
        // to.
        return Math.round(from + (to - from) * t);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A new gradient is built on each draw, so it follows the current width and colours; null
        // positions spread the stops evenly, the same spacing getColor assumes.
        barPaint.setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, barPaint);
        float x = position * width;
        // An outlined thumb 6 pixels wide centred on the picked x, inset 2 pixels at top and
        // bottom.
        canvas.drawRect(x - 3, 2, x + 3, height - 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a drag that starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                pick(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift picks a final colour and counts as a click; a cancel just ends
                // tracking.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    pick(event.getX());
                    performClick();
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Consumes every event, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    private void pick(float x) {
        // Clamps to 0..1, so dragging past an edge picks the end colour; before layout (width 0)
        // the position falls to 0.
        position = getWidth() > 0 ? Math.max(0f, Math.min(1f, x / getWidth())) : 0f;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
    }

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }
}
