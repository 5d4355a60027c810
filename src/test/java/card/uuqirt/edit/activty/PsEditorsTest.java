/*
 * Drives the picture editors under Robolectric with native graphics, through touch events, clicks
 * and seek-bar callbacks, then checks pixels of the result. A picture reaches an editor in one of
 * two ways. In the first it sits in the static CardRepository.colorBitmap, which a confirmed edit
 * replaces before finishing with RESULT_OK. In the second it comes as a file path that the editor
 * loads off the main thread, and confirming starts PsSaveActivity with the result in
 * CardRepository.colorBitmapCache. Those statics outlive a test, so each test sets the one it
 * reads first. PsActivity chains the four tools, and PsSaveActivity writes the cached picture to
 * the save directory.
 */
package card.uuqirt.edit.activty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import card.uuqirt.edit.App;
import card.uuqirt.edit.R;
import card.uuqirt.edit.e.CardRepository;
import card.uuqirt.edit.e.ImageSaver;

import com.zero.magicshow.widget.GraffitiView;
import com.zero.magicshow.widget.MosaicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsEditorsTest {

    /**
     * Intents started from this context are recorded by its shadow, which is where started() reads
     * them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times, 30 ms apart (about 3 s), idling each round so results posted from
     * background threads arrive, and fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A 200 by 100 picture whose columns 0 to 99 take left and columns 100 to 199 take right;
     * picture(GREEN, BLUE) is green at (10, 10) and blue at (190, 90).
     */
    private static Bitmap picture(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        return bitmap;
    }

    /**
     * setup takes the activity to resumed and visible, and the idle then runs what its creation
     * posted.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    // The intent an editor's Companion.start sends, from the application as Tab2Frament does.
    private Intent started() {
        // Each call removes the intent it returns, so a second call yields the next one or null.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * One pointer goes down, moves and lifts at t, t+10 and t+20 ms; equal start and end points
     * make a tap.
     */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * The top bar's right button is the confirm action in each editor used here.
     */
    private static void confirm(Activity activity) {
        activity.findViewById(R.id.topbar_right_btn).performClick();
        idle();
    }

    /**
     * The list must already be laid out, or the view holder lookup returns null.
     */
    private static void tapItem(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void graffitiMergesAStrokeInThePickedColourAndWidthAndTheEraserRemovesIt() {
        CardRepository.colorBitmap = picture(Color.WHITE, Color.WHITE);
        PsGraffitiActivity activity = start(PsGraffitiActivity.class, new Intent(app, PsGraffitiActivity.class));
        GraffitiView graffiti = activity.findViewById(R.id.graffiti);
        assertEquals(2f, graffiti.getWidth() / (float) graffiti.getHeight(), 0.05f);
        View picker = activity.findViewById(R.id.color_picker);
        // A tap at the top of the picker; the red pixels expected below show that this point picks
        // red.
        drag(picker, 0, 5, 0, 5);
        SeekBar size = activity.findViewById(R.id.sb_size);
        // setProgress does not call onStopTrackingTouch, so the next line calls the listener
        // directly; at 35 the label reads 40.
        size.setProgress(35);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals("40", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        float y = graffiti.getHeight() / 2f;
        // A stroke across the full width at mid height, which lands on picture row 50; the checks
        // at rows 58 and 70 bound its thickness.
        drag(graffiti, 0, y, graffiti.getWidth(), y);

        ((RadioButton) activity.findViewById(R.id.rb_graffiti2)).setChecked(true);
        assertEquals(View.INVISIBLE, picker.getVisibility());
        size.setProgress(45);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        // Erases from three quarters of the width to the edge, which covers picture columns 150 to
        // 199, so (180, 50) is white again.
        drag(graffiti, graffiti.getWidth() * 0.75f, y, graffiti.getWidth(), y);
        confirm(activity);

        Bitmap out = CardRepository.colorBitmap;
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(200, out.getWidth());
        assertEquals(Color.RED, out.getPixel(50, 58));
        assertEquals(Color.WHITE, out.getPixel(50, 70));
        assertEquals(Color.WHITE, out.getPixel(180, 50));
    }

    @Test
    public void clearedGraffitiConfirmsByJustClosing() {
        Bitmap original = picture(Color.WHITE, Color.BLACK);
        CardRepository.colorBitmap = original;
        PsGraffitiActivity activity = start(PsGraffitiActivity.class, new Intent(app, PsGraffitiActivity.class));
        GraffitiView graffiti = activity.findViewById(R.id.graffiti);
        drag(graffiti, 0, 10, 100, 10);
        activity.findViewById(R.id.btn_clear).performClick();
        confirm(activity);
        assertTrue(activity.isFinishing());
        // With nothing drawn, confirming cancels and leaves colorBitmap as the very same object.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertSame(original, CardRepository.colorBitmap);
    }

    @Test
    public void mosaicPixelatesTheDraggedAreaWithUndoAndRedo() {
        // Columns alternate black and white, so any pixelated block mixes them into a colour that
        // is neither.
        Bitmap stripes = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        CardRepository.colorBitmap = stripes;
        PsMosaicActivity activity = start(PsMosaicActivity.class, new Intent(app, PsMosaicActivity.class));
        MosaicView mosaic = activity.findViewById(R.id.mosaic);
        drag(mosaic, 10, mosaic.getHeight() / 2f, mosaic.getWidth() - 10, mosaic.getHeight() / 2f);
        Bitmap edited = mosaic.getImageBitmap();
        int middle = edited.getPixel(100, 50);
        assertNotEquals(Color.BLACK, middle);
        assertNotEquals(Color.WHITE, middle);
        // Row 2 lies outside the brush and keeps its stripe.
        assertEquals(stripes.getPixel(100, 2), edited.getPixel(100, 2));

        activity.findViewById(R.id.qib_undo).performClick();
        // Undo restores the original exactly, and redo brings the pixelation back, which the
        // confirmed result must match.
        assertTrue(mosaic.getImageBitmap().sameAs(stripes));
        activity.findViewById(R.id.qib_redo).performClick();
        confirm(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(CardRepository.colorBitmap.sameAs(edited));
    }

    @Test
    public void aPictureFromAPathGoesToSaveAndTheEditorStaysOpen() throws Exception {
        // Writes the picture and returns its path; colorBitmap is cleared so that the wait below
        // sees the loaded picture.
        String path = ImageSaver.saveBitmapDefault(null, picture(Color.GREEN, Color.BLUE));
        CardRepository.colorBitmap = null;
        PsMosaicActivity.launcher.launch(app, path);
        PsMosaicActivity activity = start(PsMosaicActivity.class, started());
        // Loading from a path runs in the background and puts the picture into colorBitmap.
        waitFor(() -> CardRepository.colorBitmap != null);
        confirm(activity);
        // In path mode, confirming hands the picture to PsSaveActivity through colorBitmapCache
        // and keeps the editor open.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        Bitmap handed = CardRepository.colorBitmapCache;
        assertEquals(Color.GREEN, handed.getPixel(10, 10));
        assertEquals(Color.BLUE, handed.getPixel(190, 90));
        assertFalse(activity.isFinishing());

        PsGraffitiActivity.Companion.start(app, path);
        PsGraffitiActivity graffiti = start(PsGraffitiActivity.class, started());
        waitFor(() -> ((ImageView) graffiti.findViewById(R.id.image)).getDrawable() != null);
        drag(graffiti.findViewById(R.id.graffiti), 0, 20, 100, 20);
        confirm(graffiti);
        assertEquals(PsSaveActivity.class.getName(), shadowOf(graffiti).getNextStartedActivity().getComponent().getClassName());
        assertFalse(graffiti.isFinishing());
    }

    @Test
    public void aChosenFilterChangesTheColoursAndTheFirstLeavesThem() throws Exception {
        int red = Color.rgb(200, 60, 40);
        String path = ImageSaver.saveBitmapDefault(null, picture(red, red));
        PsFilterActivity.Companion.start(app, path);
        PsFilterActivity activity = start(PsFilterActivity.class, started());
        waitFor(() -> ((ImageView) activity.findViewById(R.id.image)).getDrawable() != null);
        // Before any filter is tapped, the shown pixel is unchanged.
        assertEquals(red, shown(activity).getPixel(50, 50));

        tapItem(activity, 3);
        int gray = shown(activity).getPixel(50, 50);
        // Filter 3 gives equal red and blue channels, a grey.
        assertEquals(Color.red(gray), Color.blue(gray));
        assertNotEquals(red, gray);
        confirm(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        // The picture is one colour, so any pixel, here one on its right half, equals the shown
        // grey.
        assertEquals(gray, CardRepository.colorBitmapCache.getPixel(150, 50));
    }

    @Test
    public void textIsDrawnInTheChosenTypefaceAndColourAndEmptyTextIsRefused() {
        Bitmap original = picture(Color.BLUE, Color.BLUE);
        CardRepository.colorBitmap = original;
        PsTxtActivity activity = start(PsTxtActivity.class, new Intent(app, PsTxtActivity.class));
        // With empty text, confirming shows a dialog and the editor stays open.
        confirm(activity);
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) activity.findViewById(R.id.et_txt)).setText("Hi");
        // A tap at the top of the picker, which picks red as in the graffiti test.
        drag(activity.findViewById(R.id.color_picker), 0, 5, 0, 5);
        Bitmap plain = shown(activity);
        // The redrawn text at item 3 must differ from the plain rendering.
        tapItem(activity, 3);
        Bitmap mono = shown(activity);
        assertFalse(mono.sameAs(plain));
        confirm(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(CardRepository.colorBitmap.sameAs(mono));
        // Counts red pixels along row 50, where the text must appear; the corner (2, 2) stays
        // blue.
        int reds = 0;
        for (int x = 0; x < 200; x++) {
            reds += mono.getPixel(x, 50) == Color.RED ? 1 : 0;
        }
        assertTrue(reds > 0);
        assertEquals(Color.BLUE, mono.getPixel(2, 2));
    }

    @Test
    public void aPictureThatFailsToLoadShowsAnErrorAndCannotBeConfirmed() throws Exception {
        CardRepository.colorBitmap = picture(Color.BLUE, Color.BLUE);
        // No file exists at this path, so loading fails.
        PsTxtActivity.Companion.start(app, "/none.png");
        PsTxtActivity activity = start(PsTxtActivity.class, started());
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
        ((EditText) activity.findViewById(R.id.et_txt)).setText("Hi");
        confirm(activity);
        // Nothing is started and the editor stays open, so the confirm had no effect.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachToolEditsTheSharedPictureAndShowsTheResult() {
        CardRepository.colorBitmap = picture(Color.rgb(200, 60, 40), Color.WHITE);
        PsActivity activity = start(PsActivity.class, new Intent(app, PsActivity.class));
        // PsActivity shows the shared picture object itself.
        assertSame(CardRepository.colorBitmap, shown(activity));
        // Tool classes in list order, so position i opens tools[i]; edits[i] makes a change in
        // each tool so that confirming yields a new bitmap.
        Class<?>[] tools = {PsFilterActivity.class, PsGraffitiActivity.class, PsMosaicActivity.class, PsTxtActivity.class};
        Consumer<Activity>[] edits = new Consumer[]{
                (Consumer<Activity>) tool -> tapItem(tool, 3),
                (Consumer<Activity>) tool -> drag(tool.findViewById(R.id.graffiti), 0, 20, 200, 20),
                (Consumer<Activity>) tool -> drag(tool.findViewById(R.id.mosaic), 0, 20, 200, 20),
                (Consumer<Activity>) tool -> ((EditText) tool.findViewById(R.id.et_txt)).setText("Hi")};
        for (int i = 0; i < tools.length; i++) {
            Bitmap before = CardRepository.colorBitmap;
            tapItem(activity, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(tools[i].getName(), intent.getComponent().getClassName());
            Activity tool = start((Class<Activity>) tools[i], intent);
            edits[i].accept(tool);
            confirm(tool);
            assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
            assertNotSame(before, CardRepository.colorBitmap);
            // Hands RESULT_OK back to PsActivity as the answer to this intent, after which it must
            // show the new colorBitmap.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
            idle();
            assertSame(CardRepository.colorBitmap, shown(activity));
        }
        confirm(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void saveWritesTheFileOnceReturnsOkAndSharesIt() throws Exception {
        CardRepository.colorBitmapCache = null;
        // With no cached picture, PsSaveActivity finishes at once.
        assertTrue(start(PsSaveActivity.class, new Intent(app, PsSaveActivity.class)).isFinishing());

        // Gives Robolectric an external storage directory and grants the all-files permission, so
        // the save can write there.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        CardRepository.colorBitmapCache = picture(Color.GREEN, Color.GREEN);
        File dir = new File(App.getContext().getSaveDir());
        // The save directory must already exist here, since list() returns null for a missing one.
        int before = dir.list().length;
        PsSaveActivity activity = start(PsSaveActivity.class, new Intent(app, PsSaveActivity.class));
        activity.findViewById(R.id.qtv_save).performClick();
        // The save ends with the activity finishing, so this waits for that instead of a fixed
        // delay.
        waitFor(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File[] files = dir.listFiles();
        // Exactly one new file for one save.
        assertEquals(before + 1, files.length);

        activity.findViewById(R.id.qtv_share).performClick();
        idle();
        // The started intent carries the share intent in EXTRA_INTENT, whose EXTRA_STREAM names
        // the saved file.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String name = uri.getLastPathSegment();
        // Sharing reuses the saved file rather than writing another.
        assertEquals(before + 1, dir.list().length);
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(new File(dir, name).getPath()).getPixel(5, 5));
    }
}
