/*
 * Checks ModelView, which shows a CardModel as its front or reverse face, and the StickerView
 * inside it. The tests cover field text and visibility, and the colours and alpha values taken
 * from the model. They also cover an export that either answers the base path or writes the
 * stickers merged onto it, and tap selection of stickers. show builds a plain activity, sets the
 * face before a fixed 540 by 400 layout, and idles the looper so posted work has run.
 */
package card.uuqirt.edit.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.e.CardRepository;
import card.uuqirt.edit.e.ImageSaver;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.ColorModel;
import card.uuqirt.edit.view.stickers.Sticker;
import card.uuqirt.edit.view.stickers.StickerUtils;
import card.uuqirt.edit.view.stickers.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelViewTest {

    /**
     * Exact measure specs size the view without a window layout pass.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private ModelView show(CardModel card, boolean front) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModelView view = new ModelView(activity);
        activity.setContentView(view);
        if (front) {
            view.setModelFront(card);
        } else {
            view.setModelReverse(card);
        }
        layout(view, 540, 400);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void showsTheCardsFieldsColoursAndFaces() {
        CardModel card = CardRepository.getClassicCards().get(3);
        card.setName("王五");
        // An empty position hides its view as INVISIBLE, not GONE.
        card.setPosition("");
        // The alpha checks below fit alpha = 1 - progress / 255, so 51 gives 0.8 and 255 gives 0.
        card.setInfoAlphaProgress(51);
        card.setIconAlphaProgress(255);
        ModelView view = show(card, true);
        TextView name = view.findViewById(R.id.tv_model_name);
        assertEquals("王五", name.getText().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_model_position).getVisibility());
        // The expected colours are those that classic card 3 carries.
        assertEquals(0xff808080, name.getCurrentTextColor());
        assertEquals(0.8f, name.getAlpha(), 0.001f);
        assertEquals(0f, view.findViewById(R.id.iv_model_name).getAlpha(), 0.001f);
        assertEquals(0xfe00caff, ((PorterDuffColorFilter) ((ImageView) view.findViewById(R.id.iv_model_name)).getColorFilter()).getColor());

        // Switching faces replaces the inflated layout, so front-only views such as the name
        // disappear.
        view.setModelReverse(card);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.findViewById(R.id.tv_model_name));
        TextView tel = view.findViewById(R.id.tv_model_tel);
        assertEquals(card.getTel(), tel.getText().toString());

        // The info colour reaches the reverse face's text at once, with no idle needed.
        view.setInfoColorModel(new ColorModel(Color.RED, 0, 0));
        assertEquals(Color.RED, tel.getCurrentTextColor());
    }

    @Test
    public void exportAnswersTheBasePathOrWritesTheMergedStickers() throws Exception {
        ModelView view = show(new CardModel(), true);
        List<String> results = new ArrayList<>();
        // With no stickers, the callback receives the base path unchanged before exportSticker
        // returns.
        view.exportSticker("/none.png", results::add);
        assertEquals("/none.png", results.get(0));

        // The base picture matches the view's 540 by 400 size.
        Bitmap base = Bitmap.createBitmap(540, 400, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.WHITE);
        String basePath = ImageSaver.saveBitmapDefault(null, base);
        StickerView stickerView = view.findViewById(R.id.sticker_view);
        // The blue sticker is expected over the centre of the picture.
        StickerUtils.addDrawableSticker(stickerView, new ColorDrawable(Color.BLUE));
        view.exportSticker(basePath, results::add);
        // The merge answers asynchronously, so this polls up to 50 times, 50 ms apart, for the
        // second result.
        for (int i = 0; i < 50 && results.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String merged = results.get(1);
        // The merge is written to a new file.
        assertNotEquals(basePath, merged);
        assertTrue(new File(merged).exists());
        Bitmap out = BitmapFactory.decodeFile(merged);
        // A corner keeps the white base, and the centre shows the sticker.
        assertEquals(Color.WHITE, out.getPixel(1, 1));
        assertEquals(Color.BLUE, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
    }

    @Test
    public void aTapSelectsTheStickerUnderTheFingerAndBesideItClears() {
        StickerView stickerView = new StickerView(Robolectric.buildActivity(Activity.class).setup().get());
        layout(stickerView, 400, 300);
        List<Sticker> checked = new ArrayList<>();
        stickerView.setOnCheckStickerListener(checked::add);
        StickerUtils.addDrawableSticker(stickerView, new ColorDrawable(Color.RED));
        Sticker sticker = stickerView.getCurrentSticker();
        // Clears the selection that adding the sticker made, so the tap below is what selects it.
        stickerView.setCurrentSticker(null);

        // The centre of the 400 by 300 view lies on the sticker, and the listener receives that
        // sticker; (5, 5) lies beside it and clears the selection.
        tap(stickerView, 200, 150);
        assertSame(sticker, stickerView.getCurrentSticker());
        assertSame(sticker, checked.get(0));
        tap(stickerView, 5, 5);
        assertNull(stickerView.getCurrentSticker());
    }
}
