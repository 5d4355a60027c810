/*
 * Builds stickers from a drawable, a raw image resource or text, and places each one through
 * addCentered, which also makes it the view's current sticker. Placement uses the view's current
 * size. Before layout the scale stays 1, and the sticker is centred on the view's top-left corner.
 */
package card.uuqirt.edit.view.stickers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import card.uuqirt.edit.entity.ColorModel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adds stickers to a StickerView, centred in it (shrunk to at most half its size) and selected.
 */
public final class StickerUtils {

    private StickerUtils() {
    }

    public static void addDrawableSticker(StickerView view, Drawable drawable) {
        // A drawable with no intrinsic size takes half the view size; DrawableSticker raises 0 to
        // 1 when the view is not laid out.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : view.getWidth() / 2;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : view.getHeight() / 2;
        addCentered(view, new DrawableSticker(drawable, width, height));
    }

    /**
     * @param resId a raw image resource (res/raw/*.png)
     */
    public static void addResourceSticker(StickerView view, int resId) {
        Bitmap bitmap;
        // try-with-resources closes the stream; a read failure or an undecodable image adds
        // nothing.
        try (InputStream in = view.getResources().openRawResource(resId)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return;
        }
        Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        addCentered(view, new DrawableSticker(drawable, bitmap.getWidth(), bitmap.getHeight()));
    }

    public static void addTextSticker(StickerView view, String text, ColorModel colorModel, int alpha) {
        addCentered(view, new TextSticker(view.getContext(), text, colorModel, alpha));
    }

    private static void addCentered(StickerView view, Sticker sticker) {
        float scale = 1f;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // Only ever shrinks: the scale is the smaller of the two half-view ratios, capped at
            // 1. Example: a 1000x600 view and an 800x400 sticker give min(500/800, 300/400) =
            // 0.625.
            scale = Math.min(1f, Math.min(view.getWidth() / 2f / sticker.getWidth(),
                    view.getHeight() / 2f / sticker.getHeight()));
        }
        Matrix matrix = sticker.getMatrix();
        // setScale replaces whatever the matrix held before, so a reused sticker is placed afresh.
        matrix.setScale(scale, scale);
        // The translation is added after scaling, so it uses the scaled size: in the example,
        // (1000 - 500) / 2 = 250 and (600 - 250) / 2 = 175.
        matrix.postTranslate((view.getWidth() - sticker.getWidth() * scale) / 2f,
                (view.getHeight() - sticker.getHeight() * scale) / 2f);
        view.addSticker(sticker);
        view.setCurrentSticker(sticker);
    }
}
