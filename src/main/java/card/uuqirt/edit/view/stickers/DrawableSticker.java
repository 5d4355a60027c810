/*
 * Sticker whose content is a Drawable stretched to a fixed width and height, placed by the Sticker
 * matrix. Both sizes are at least 1, so scales computed from them never divide by zero.
 */
package card.uuqirt.edit.view.stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a Drawable (an image) at the given size.
 */
class DrawableSticker extends Sticker {

    private final Drawable drawable;
    private final int width;
    private final int height;

    DrawableSticker(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Drawn in the sticker's own coordinates; Sticker.draw has already applied the matrix.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
    }
}
