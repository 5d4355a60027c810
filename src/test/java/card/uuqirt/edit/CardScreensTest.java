/*
 * Drives the card editing screens end to end under Robolectric. Each test opens activities through
 * ActivityController, follows the intents each screen starts and feeds results back by hand. It
 * then checks the stored LitePal rows, files, toasts and dialogs. Delayed work is awaited with
 * waitFor, which polls a condition while draining the main looper. A sticker counts as new only if
 * the seen set does not yet hold it. The scan test builds an NV21 frame holding a QR code and
 * hands it straight to CaptureActivity.onPreviewFrame.
 */
package card.uuqirt.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import card.uuqirt.edit.activty.BackgroundActivity;
import card.uuqirt.edit.activty.CardInfoActivity;
import card.uuqirt.edit.activty.MakeActivity;
import card.uuqirt.edit.activty.MaterialActivity;
import card.uuqirt.edit.activty.ScanResultActivity;
import card.uuqirt.edit.activty.TextActivity;
import card.uuqirt.edit.e.CardRepository;
import card.uuqirt.edit.e.PreferenceHelper;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.ColorModel;
import card.uuqirt.edit.entity.MaterialModel;
import card.uuqirt.edit.entity.RefreshWorkEvent;
import card.uuqirt.edit.view.ModelView;
import card.uuqirt.edit.view.stickers.Sticker;
import card.uuqirt.edit.view.stickers.StickerView;
import card.uuqirt.edit.view.stickers.TextSticker;
import card.zxing.android.CaptureActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    /**
     * Used by newSticker within one test. JUnit creates a new instance for each test method, so
     * the set starts empty every time.
     */
    private final Set<Sticker> seen = new HashSet<>();

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(RefreshWorkEvent event) {
            got.add(event);
        }
    }

    @Before
    public void grant() {
        // Robolectric has no external storage dirs, which the all-files access check reads.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper, so posted callbacks and delivered
        // results take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, draining the main looper each round
        // so work posted back from other threads can finish. The final assert fails the test on
        // timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent, Activity caller) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Set before setup, because setup runs onCreate and the screen may read its calling
        // activity there.
        if (caller != null) {
            shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        }
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Opens the screen `from` started last, which must be `cls`; `forResult` marks it started for a result. */
    private static <T extends Activity> T next(Activity from, Class<T> cls, boolean forResult) {
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // next started screen or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent, forResult ? from : null);
    }

    /** Gives `caller` the result `done` finished with. */
    private static void back(Activity caller, Activity done) {
        // Delivers the finished screen's result code and data to caller's onActivityResult. The
        // shadow matches the intent caller started it with to find the request code.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static View item(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Lays the list out at 1000x3000 so the rows up to the wanted position are bound.
        // findViewHolderForAdapterPosition returns null for rows never laid out.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(Activity activity, int recyclerId, int position) {
        item(activity, recyclerId, position).performClick();
        idle();
    }

    /**
     * Depth-first, parent before children, and the first match wins. Returns null when nothing in
     * the tree matches.
     */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View root, String text) {
        // Only TextViews, buttons included, can match. contentEquals compares the shown
        // CharSequence without building a String.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Sticker current(Activity activity, int modelViewId) {
        // Looks up the sticker view inside the given card face, since each face holds its own
        // R.id.sticker_view.
        return ((StickerView) activity.findViewById(modelViewId).findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    /** Waits until a sticker not seen before is the current one on the card. */
    private Sticker newSticker(Activity activity, int modelViewId) throws InterruptedException {
        // Stickers may appear after delayed work, so this polls. A sticker already in seen is one
        // added earlier that is still selected, not the new one.
        waitFor(() -> current(activity, modelViewId) != null && !seen.contains(current(activity, modelViewId)));
        seen.add(current(activity, modelViewId));
        return current(activity, modelViewId);
    }

    private static String text(View modelView, int id) {
        return ((TextView) modelView.findViewById(id)).getText().toString();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels for RGBLuminanceSource. QRCodeReader throws rather than returning
        // null when no code is found, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static CardInfoActivity cardInfo(CardModel card, int type) {
        // The type and card travel as extras. These tests pass 0 with a repository card and 1 with
        // a stored row.
        return open(CardInfoActivity.class, new Intent(App.getContext(), CardInfoActivity.class)
                .putExtra("type", type).putExtra("CardModel", card), null);
    }

    private static void fill(Activity info, String... values) {
        // Values fill these fields in order, so fewer values leave the later fields untouched;
        // fill(info, x) sets only the company.
        int[] ids = {R.id.et_company, R.id.et_name, R.id.et_position, R.id.et_tel, R.id.et_email, R.id.et_web, R.id.et_addr};
        for (int i = 0; i < values.length; i++) {
            type(info, ids[i], values[i]);
        }
    }

    /** Saves through the save button and waits until the screen closed with its toast. */
    private static void save(MakeActivity make) throws InterruptedException {
        click(make, R.id.tvSave);
        // The screen finishes only after the save completes, so this waits before reading the
        // toast.
        waitFor(make::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templateCardIsFilledDecoratedMadePrivateAndSaved() throws Exception {
        // Card 1 opens with its sample name filled in, which is checked before being overwritten.
        CardInfoActivity info = cardInfo(CardRepository.getAllCards().get(1), 0);
        assertEquals("张三", ((EditText) info.findViewById(R.id.et_name)).getText().toString());
        fill(info, "星河公司", "李四", "设计师", "13800000000", "li@mail.example", "www.li.example", "长街9号");
        click(info, R.id.btn_confirm);
        assertTrue(info.isFinishing());
        // Passing false opens MakeActivity with no calling activity, matching how it was started.
        MakeActivity make = next(info, MakeActivity.class, false);
        assertEquals(0, make.getIntent().getIntExtra("type", -1));
        View preview = make.findViewById(ViewIds.modelView);
        // The preview's company, name and position fields are joined into one string to compare
        // them in a single assert.
        assertEquals("星河公司李四设计师", text(preview, R.id.tv_model_company) + text(preview, R.id.tv_model_name)
                + text(preview, R.id.tv_model_position));

        // Material, type 1: a symbol, a logo and a picked picture become stickers.
        click(make, ViewIds.btnMaterial);
        MaterialActivity material = next(make, MaterialActivity.class, true);
        assertEquals(1, material.getIntent().getIntExtra("type", 0));
        assertEquals(View.GONE, material.findViewById(ViewIds.contentLayout).getVisibility());
        clickItem(material, ViewIds.recycler_material, 0);
        newSticker(material, ViewIds.model_view_front);
        ((RadioButton) material.findViewById(R.id.rb_material2)).setChecked(true);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) material.findViewById(ViewIds.recycler_material)).getAdapter();
        assertEquals(R.mipmap.ic_logo_x01, ((MaterialModel) list.getItem(0)).getSmallIcon());
        clickItem(material, ViewIds.recycler_material, 4);
        newSticker(material, ViewIds.model_view_front);
        ((RadioButton) material.findViewById(R.id.rb_material3)).setChecked(true);
        assertTrue(((RadioButton) material.findViewById(R.id.rb_material2)).isChecked());
        Intent pick = shadowOf(material).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picker's answer is a file URI to a 40x30 red PNG written to the cache dir, delivered
        // with RESULT_OK.
        File picture = new File(material.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(material).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        newSticker(material, ViewIds.model_view_front);
        click(material, R.id.topbar_right_btn);
        // The screen finishes only after writing the face image, hence waitFor before reading its
        // result.
        waitFor(material::isFinishing);
        back(make, material);
        ModelView makeView = make.findViewById(ViewIds.modelView);
        String withStickers = makeView.getCardInfoModel().getForegroundFront();
        // The returned front foreground path must point at a file on disk.
        assertTrue(new File(withStickers).exists());

        // Material, type 2: the QR code of the card's details.
        click(make, ViewIds.btnLocalMaterial);
        MaterialActivity qr = next(make, MaterialActivity.class, true);
        assertEquals(View.GONE, qr.findViewById(ViewIds.cl_material).getVisibility());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(ViewIds.iv_qrcode)).getDrawable()).getBitmap();
        assertEquals("姓名：李四\n公司：星河公司\n职位：设计师\n电话：13800000000\n地址：长街9号\n网址：www.li.example\n邮箱：li@mail.example",
                decode(code));
        // Clicking the QR panel adds the code as a sticker.
        click(qr, ViewIds.contentLayout);
        newSticker(qr, ViewIds.model_view_front);
        click(qr, R.id.topbar_right_btn);
        waitFor(qr::isFinishing);
        back(make, qr);
        // The second material pass writes a new foreground file, so the path changes.
        assertFalse(withStickers.equals(makeView.getCardInfoModel().getForegroundFront()));

        // Private: the first time asks for a password, an empty one is refused.
        click(make, ViewIds.btnPrivate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("请先创建初始密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("1234");
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The password is stored under key mima in the preference file simi and read back here
        // through PreferenceHelper.
        assertEquals("1234", new PreferenceHelper(make, "simi").getString("mima", ""));
        // With a password stored, a second press only toasts. The latest dialog is still the first
        // one, so no new dialog opened.
        click(make, ViewIds.btnPrivate);
        assertEquals("点击确认生成按钮添加到私密卡包", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog == ShadowDialog.getLatestDialog());

        Events events = new Events();
        // Registered only around save and removed in finally, so a failure cannot leave the
        // subscriber on the shared default bus.
        EventBus.getDefault().register(events);
        try {
            save(make);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Exactly one refresh event is posted for the save.
        assertEquals(1, events.got.size());
        // Ordered by id so index 0 is the oldest row. This test expects the save to have produced
        // the only row.
        List<CardModel> rows = LitePal.order("id").find(CardModel.class);
        assertEquals(1, rows.size());
        CardModel row = rows.get(0);
        assertEquals("星河公司李四设计师13800000000li@mail.examplewww.li.example长街9号", row.getCompany() + row.getName()
                + row.getPosition() + row.getTel() + row.getEmail() + row.getWeb() + row.getAddr());
        // The private option chosen before saving shows up as simi 1.
        assertEquals(1, row.getSimi());
        assertEquals(R.layout.model_front02, row.getFrontLayout());
        assertTrue(row.getForegroundFront().startsWith(App.getContext().getSaveDir()));
        assertTrue(new File(row.getForegroundFront()).length() > 0);
    }

    @Test
    public void savedCardOpenedWithTypeOneUpdatesItsRow() throws Exception {
        CardModel card = new CardModel();
        // Two rows are stored and the older one is edited, so an update of that row can be told
        // apart from an insert.
        card.save();
        new CardModel().save();
        // The copy read back carries the id that type 1 must update.
        CardModel saved = LitePal.order("id").find(CardModel.class).get(0);
        CardInfoActivity info = cardInfo(saved, 1);
        fill(info, "新公司");
        click(info, R.id.btn_confirm);
        MakeActivity make = next(info, MakeActivity.class, false);
        click(make, ViewIds.btnPrivate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("5678");
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("5678", new PreferenceHelper(make, "simi").getString("mima", ""));
        // A double tap on save: both taps show the loading dialog, and both saves end.
        make.findViewById(R.id.tvSave).performClick();
        save(make);
        // Waits until three toasts have shown, so the second save has also ended before the rows
        // are read.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        MainTabsTest.noDialogShows();
        List<CardModel> rows = LitePal.order("id").find(CardModel.class);
        // Still two rows, and row 0 keeps its id: both saves updated the edited row instead of
        // inserting.
        assertEquals(2, rows.size());
        assertEquals(saved.getId(), rows.get(0).getId());
        assertEquals("新公司", rows.get(0).getCompany());
        assertEquals(1, rows.get(0).getSimi());
        assertTrue(new File(rows.get(0).getForegroundFront()).exists());
        // The second row keeps its default company and empty foreground, so only the edited id was
        // written.
        assertEquals("某某科技发展有限公司", rows.get(1).getCompany());
        assertEquals("", rows.get(1).getForegroundFront());
    }

    @Test
    public void backgroundTemplateGivesTheCardItsLayoutsAndColours() {
        CardModel card = new CardModel();
        // The returned card is expected to carry 0 here, so this non-zero value shows the
        // background screen replaced it.
        card.setIconAlphaProgress(80);
        CardInfoActivity info = cardInfo(card, 0);
        fill(info, "甲公司");
        click(info, R.id.btn_background);
        BackgroundActivity background = next(info, BackgroundActivity.class, true);
        CardModel template = CardRepository.getAllCards().get(2);
        // Position 2 of the background list should match card 2 of getAllCards, whose layouts and
        // colours the result must carry.
        clickItem(background, ViewIds.recyclerBackground, 2);
        click(background, R.id.rb_card_direction_reverse);
        // After the direction switch, the shown face's layout contains a tel field.
        assertNotNull(background.findViewById(ViewIds.modelView).findViewById(R.id.tv_model_tel));
        click(background, R.id.topbar_right_btn);
        CardModel back = shadowOf(background).getResultIntent().getParcelableExtra("CardModel");
        assertEquals(Activity.RESULT_OK, shadowOf(background).getResultCode());
        assertEquals(template.getFrontLayout(), back.getFrontLayout());
        assertEquals(template.getReverseLayout(), back.getReverseLayout());
        assertEquals(template.getIconColorModel().getColor(), back.getIconColorModel().getColor());
        assertEquals(template.getInfoColorModel().getColor(), back.getInfoColorModel().getColor());
        assertEquals(0, back.getIconAlphaProgress());
        // The typed company survives the round trip, so only the template's style fields are
        // taken.
        assertEquals("甲公司", back.getCompany());
        back(info, background);
        click(info, R.id.btn_confirm);
        Intent make = shadowOf(info).getNextStartedActivity();
        // The confirm intent to MakeActivity carries the template's reverse layout, so the info
        // screen kept the background result.
        assertEquals(template.getReverseLayout(), ((CardModel) make.getParcelableExtra("CardModel")).getReverseLayout());
    }

    private static void touchSeekBar(Activity activity, int id, float fraction) {
        SeekBar bar = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Maps fraction onto the track between the paddings. For example, width 500, paddings 20
        // and 20 and fraction 0.4 give x = 20 + 0.4 * 460 = 204.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // A down and up at the same x act as a tap, reaching the change listener with fromUser
        // true, which setProgress from code does not.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    @Test
    public void textScreenAddsTextStylesTheCardAndExportsBothFaces() throws Exception {
        // presetColors is static, so it is cleared first; the recent-colour count below then
        // depends only on picks made here.
        CardRepository.presetColors.clear();
        CardInfoActivity info = cardInfo(CardRepository.getAllCards().get(3), 0);
        click(info, R.id.btn_text);
        TextActivity text = next(info, TextActivity.class, true);
        // The colour lists are filled later, so the test waits for an adapter.
        waitFor(() -> ((RecyclerView) text.findViewById(ViewIds.recycler_color)).getAdapter() != null);

        click(text, ViewIds.btn_add_text);
        // Adding with an empty field only toasts and creates no sticker.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertNull(current(text, ViewIds.model_view_front));
        ((SeekBar) text.findViewById(ViewIds.sb_transparency)).setProgress(55);
        type(text, ViewIds.et_text, "你好");
        click(text, ViewIds.btn_add_text);
        TextSticker sticker = (TextSticker) newSticker(text, ViewIds.model_view_front);
        assertEquals(Color.BLACK, sticker.getColorModel().getColor());
        assertEquals(200, sticker.getAlpha());
        // The input is cleared once a sticker is added.
        assertEquals("", ((EditText) text.findViewById(ViewIds.et_text)).getText().toString());

        List<ColorModel> defaults = CardRepository.getColorSeekColors();
        // Five picks, positions 3 to 7. The sticker takes the last one. presetColors keeps four
        // entries newest first, so position 4 is the oldest kept and position 3 has dropped out.
        for (int i = 3; i <= 7; i++) {
            clickItem(text, ViewIds.recycler_color_default, i);
        }
        assertEquals(defaults.get(7).getColor(), sticker.getColorModel().getColor());
        assertEquals(4, CardRepository.presetColors.size());
        assertEquals(defaults.get(4).getColor(), CardRepository.presetColors.getLast().getColor());

        ModelView front = text.findViewById(ViewIds.model_view_front);
        ModelView reverse = text.findViewById(ViewIds.model_view_reverse);
        // With the icon tab chosen, a pick and the slider set the icon colour and alpha on both
        // faces.
        click(text, R.id.rb_color_icon);
        clickItem(text, ViewIds.recycler_color_default, 2);
        assertEquals(defaults.get(2).getColor(), front.getCardInfoModel().getIconColorModel().getColor());
        assertEquals(defaults.get(2).getColor(), reverse.getCardInfoModel().getIconColorModel().getColor());
        touchSeekBar(text, ViewIds.sb_transparency, 0.4f);
        int progress = ((SeekBar) text.findViewById(ViewIds.sb_transparency)).getProgress();
        // A range is accepted because the exact progress depends on the bar's measured width and
        // paddings.
        assertTrue(progress > 80 && progress < 120);
        assertEquals(progress, front.getCardInfoModel().getIconAlphaProgress());
        click(text, R.id.rb_color_info);
        clickItem(text, ViewIds.recycler_color_default, 9);
        touchSeekBar(text, ViewIds.sb_transparency, 0.2f);
        assertEquals(defaults.get(9).getColor(), front.getCardInfoModel().getInfoColorModel().getColor());
        assertEquals(((SeekBar) text.findViewById(ViewIds.sb_transparency)).getProgress(),
                reverse.getCardInfoModel().getInfoAlphaProgress());
        // Styling the card leaves the text sticker's own alpha untouched.
        assertEquals(200, sticker.getAlpha());

        // The card's details, edited on CardInfoActivity started for a result.
        click(text, ViewIds.btn_card_info);
        CardInfoActivity details = next(text, CardInfoActivity.class, true);
        fill(details, "乙公司");
        click(details, R.id.btn_confirm);
        // Started for a result from the text screen, the info screen confirms by finishing instead
        // of opening MakeActivity.
        assertNull(shadowOf(details).getNextStartedActivity());
        back(text, details);
        assertEquals("乙公司", text(front, R.id.tv_model_company));

        click(text, R.id.topbar_right_btn);
        waitFor(text::isFinishing);
        CardModel done = shadowOf(text).getResultIntent().getParcelableExtra("CardModel");
        assertTrue(new File(done.getForegroundFront()).exists());
        // Only the front face got a sticker, so the reverse foreground stays empty.
        assertEquals("", done.getForegroundReverse());
        assertEquals("乙公司", done.getCompany());
        assertEquals(defaults.get(2).getColor(), done.getIconColorModel().getColor());
        back(info, text);
        assertEquals("乙公司", ((EditText) info.findViewById(R.id.et_company)).getText().toString());
    }

    @Test
    public void backFaceTextOfASavedCardOutlivesTheMakeScreen() throws Exception {
        CardInfoActivity info = cardInfo(CardRepository.getAllCards().get(5), 0);
        click(info, R.id.btn_text);
        TextActivity text = next(info, TextActivity.class, true);
        // After switching to the reverse face, the new text lands on model_view_reverse.
        click(text, R.id.rb_card_direction_reverse);
        type(text, ViewIds.et_text, "背面");
        click(text, ViewIds.btn_add_text);
        newSticker(text, ViewIds.model_view_reverse);
        click(text, R.id.topbar_right_btn);
        waitFor(text::isFinishing);
        back(info, text);
        click(info, R.id.btn_confirm);
        // Built through a controller so the screen can be paused, stopped and destroyed after
        // saving. The saved reverse file must still have content afterwards.
        ActivityController<MakeActivity> make = Robolectric.buildActivity(MakeActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        save(make.get());
        make.pause().stop().destroy();
        String reverse = LitePal.order("id").find(CardModel.class).get(0).getForegroundReverse();
        assertTrue(new File(reverse).length() > 0);
    }

    private static int cellColor(TextActivity text, int position) {
        // Each recent-colour cell tints its image with a PorterDuffColorFilter, whose colour is
        // read back here.
        ImageView cell = item(text, ViewIds.recycler_color_sel, position).findViewById(R.id.iv_item1);
        return ((PorterDuffColorFilter) cell.getColorFilter()).getColor();
    }

    @Test
    public void recentColoursRedrawNewestFirstAfterEachPick() throws Exception {
        CardInfoActivity info = cardInfo(CardRepository.getAllCards().get(3), 0);
        click(info, R.id.btn_text);
        TextActivity text = next(info, TextActivity.class, true);
        waitFor(() -> ((RecyclerView) text.findViewById(ViewIds.recycler_color)).getAdapter() != null);
        List<ColorModel> defaults = CardRepository.getColorSeekColors();
        clickItem(text, ViewIds.recycler_color_default, 3);
        clickItem(text, ViewIds.recycler_color_default, 5);
        // Newest first: the second pick, position 5, sits in cell 0.
        assertEquals(defaults.get(5).getColor(), cellColor(text, 0));
        assertEquals(defaults.get(3).getColor(), cellColor(text, 1));

        // A gray as the newest colour: the screen opens again on the gray row.
        clickItem(text, ViewIds.recycler_color_default, 0);
        clickItem(text, ViewIds.recycler_color, 5);
        click(info, R.id.btn_text);
        // Reopening from the same info screen builds a new text screen; its shade list must hold
        // the gray colours, checked at index 5.
        TextActivity again = next(info, TextActivity.class, true);
        RecyclerView shades = again.findViewById(ViewIds.recycler_color);
        waitFor(() -> shades.getAdapter() != null);
        assertEquals(CardRepository.getGrayColors().get(5).getColor(),
                ((ColorModel) ((BaseQuickAdapter<?, ?>) shades.getAdapter()).getItem(5)).getColor());
    }

    @Test
    public void scanResultShowsCopiesAndRescans() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With empty content, copying leaves the clipboard empty and shows no toast.
        ScanResultActivity empty = open(ScanResultActivity.class,
                new Intent(App.getContext(), ScanResultActivity.class).putExtra("content", ""), null);
        find(empty.getWindow().getDecorView(), "复制").performClick();
        assertNull(clipboard.getText());
        assertNull(ShadowToast.getLatestToast());

        ScanResultActivity.Companion.start(empty, "第一次");
        ScanResultActivity scan = next(empty, ScanResultActivity.class, false);
        assertEquals("第一次", ((TextView) scan.findViewById(ViewIds.tvContent)).getText().toString());
        find(scan.getWindow().getDecorView(), "复制").performClick();
        assertEquals("第一次", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        find(scan.getWindow().getDecorView(), "重新扫描").performClick();
        // Rescanning starts CaptureActivity for a result, which back() later delivers to the scan
        // screen.
        CaptureActivity capture = next(scan, CaptureActivity.class, true);
        // A preview frame in NV21: the luminance plane holds the code, the colour plane is neutral.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        int width = size.width, height = size.height;
        BitMatrix matrix = new QRCodeWriter().encode("scan-2", BarcodeFormat.QR_CODE, width, height);
        // NV21 takes 1.5 bytes per pixel: a full luminance plane plus interleaved chroma at a
        // quarter resolution for each of two channels. For example, 640x480 gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // A set matrix bit gives luminance 0 and any other luminance byte 255; index width+3
            // is pixel (3, 1). Every chroma byte gets 128.
            frame[i] = i < width * height && matrix.get(i % width, i / width) ? 0 : (byte) (i < width * height ? 255 : 128);
        }
        // A blank frame holds no code, so the screen must keep running.
        capture.onPreviewFrame(new byte[width * height * 3 / 2], null);
        assertFalse(capture.isFinishing());
        capture.onPreviewFrame(frame, null);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        back(scan, capture);
        assertEquals("scan-2", ((TextView) scan.findViewById(ViewIds.tvContent)).getText().toString());
        // The result updates the existing scan screen rather than opening a new one.
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
    }
}
