/*
 * Abstract sticker base whose subclasses draw with textPaint. setColorModel also resets the alpha
 * to the color's own alpha, so call setTextAlpha after it.
 */
package card.uuqirt.edit.view;

import android.text.TextPaint;

import card.uuqirt.edit.entity.ColorModel;
import card.uuqirt.edit.view.stickers.Sticker;

public abstract class TextSticker extends Sticker {

    /**
     * 用于绘制文本
     */
    protected TextPaint textPaint;
    private ColorModel colorModel;

    public void setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
        textPaint.setColor(colorModel.getColor());
    }

    public void setTextAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }
}
