/*
 * Wraps a fixed string as a sticker whose size is the measured text: width is measureText rounded
 * up, height runs from ascent to descent, and each is at least 1 px. The constructor builds
 * textPaint at 20 sp for the device's display metrics, then passes the colour through
 * setColorModel and the alpha through setTextAlpha. setColorModel also keeps its own copy of the
 * ColorModel so it can be read back.
 */
package card.uuqirt.edit.view.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

import card.uuqirt.edit.entity.ColorModel;

/**
 * A one-line text sticker drawn with textPaint in the colour of its ColorModel and its own alpha.
 */
public class TextSticker extends card.uuqirt.edit.view.TextSticker {

    private final String text;
    private ColorModel colorModel;

    public TextSticker(Context context, String text, ColorModel colorModel, int alpha) {
        this.text = text;
        // Created before the colour and alpha calls below; the size methods and getAlpha all read
        // this paint.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
        setColorModel(colorModel);
        setTextAlpha(alpha);
    }

    @Override
    public void setColorModel(ColorModel colorModel) {
        super.setColorModel(colorModel);
        this.colorModel = colorModel;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    public int getAlpha() {
        return textPaint.getAlpha();
    }

    @Override
    public int getWidth() {
        return Math.max(1, (int) Math.ceil(textPaint.measureText(text)));
    }

    @Override
    public int getHeight() {
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // ascent is negative, so descent - ascent is the full line height. For example, ascent -46
        // and descent 12 give 58.
        return Math.max(1, metrics.descent - metrics.ascent);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Passing -ascent as the baseline puts the top of the text at y 0, so the glyphs fill the
        // 0..getHeight() box rather than rising above it.
        canvas.drawText(text, 0, -textPaint.getFontMetricsInt().ascent, textPaint);
    }
}
