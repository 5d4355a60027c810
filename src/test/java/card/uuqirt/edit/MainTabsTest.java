/*
 * Drives MainActivity's six tabs through real clicks under Robolectric and checks which dialog,
 * share chooser or started activity each action produces. start builds a fresh activity before
 * each test. tab switches to a page and lays it out so its RecyclerView rows exist, and click
 * finds the view that holds the listener. dialog and answer read and fill in the newest dialog.
 * Started activities are only recorded, never launched: started and shared pop the next recorded
 * Intent, so expected starts must be popped in the order the clicks made them, and pick feeds
 * results back to picker requests.
 */
package card.uuqirt.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import card.edit.adapter.TabAdapter;
import card.uuqirt.edit.activty.CardInfoActivity;
import card.uuqirt.edit.activty.FeedbackActivity;
import card.uuqirt.edit.activty.MainActivity;
import card.uuqirt.edit.activty.PrivacyActivity;
import card.uuqirt.edit.activty.PsActivity;
import card.uuqirt.edit.activty.PsFilterActivity;
import card.uuqirt.edit.activty.PsGraffitiActivity;
import card.uuqirt.edit.activty.PsMosaicActivity;
import card.uuqirt.edit.activty.PsTxtActivity;
import card.uuqirt.edit.activty.ScanResultActivity;
import card.uuqirt.edit.activty.SimiActivity;
import card.uuqirt.edit.activty.SimplePlayer;
import card.uuqirt.edit.ad.AdConfig;
import card.uuqirt.edit.e.CardRepository;
import card.uuqirt.edit.e.ImageSaver;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.RefreshWorkEvent;
import card.uuqirt.edit.entity.VideoModel;
import card.zxing.android.CaptureActivity;
import cc.shinichi.library.view.ImagePreviewActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs as MainActivity joins them, and the private wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * start rebuilds this before each test. homeActsOnTheNewestCardAndTemplates replaces it after
     * saving cards, so the home tab loads them.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // FileProvider caches its roots statically, and each test gets its own storage folders.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Storage and camera are granted up front so the actions under test do not stop at a
        // permission request.
        shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup before the first assertion.
        idle();
    }

    /**
     * Runs every task queued on the main looper now. It is called after each click so posted work
     * settles before assertions read the screen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects a tab by clicking its radio button, then returns the view of the one fragment that
     * is not hidden. Robolectric does no layout by itself, so the view is measured and laid out at
     * 1080×4000. Without that, findViewHolderForAdapterPosition finds no rows. Fails if no
     * fragment is visible.
     */
    private View tab(int index) {
        ((RadioGroup) main.findViewById(R.id.tabs)).getChildAt(index).performClick();
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                View view = fragment.getView();
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 1080, 4000);
                return view;
            }
        }
        throw new AssertionError();
    }

    private static void click(View view) {
        // Walks up to the nearest ancestor that has a click listener, so a label or icon inside a
        // clickable row or button can be passed in. A QMUI dialog menu item ends the walk and is
        // clicked itself, and the walk stops at the root if nothing has a listener.
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Whether the newest dialog shows this text; dialog buttons and menu items are found the same way. */
    private static View dialog(String text) {
        // Returns null when there is no dialog or the newest one has closed. So
        // assertNotNull(dialog(...)) means the text is on screen now.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : CardScreensTest.find(dialog.getWindow().getDecorView(), text);
    }

    /** Answers the newest password dialog, which must ask with this hint. */
    private static void answer(String hint, String input) {
        // Uses the first EditText in the dialog. Checking its hint tells a password being created
        // apart from one being entered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) CardScreensTest.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
        assertEquals(hint, field.getHint().toString());
        field.setText(input);
        // Confirms through the same ancestor walk that other clicks use.
        click(CardScreensTest.find(dialog.getWindow().getDecorView(), "确定"));
    }

    /** Every dialog shown so far is closed again. */
    static void noDialogShows() {
        // Checks all dialogs shown during the test, not only the newest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private static Intent started(Class<?> cls) {
        // Pops the next recorded start. The class name is the failure message, so a missing start
        // names the class that was expected.
        Intent intent = shadowOf(App.getContext()).getNextStartedActivity();
        assertNotNull(cls.getName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Uri shared() {
        // Sharing wraps a send Intent in a chooser, and the shared file's Uri sits in the wrapped
        // Intent's EXTRA_STREAM.
        Intent chooser = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static CardModel saved(String name, int simi) {
        CardModel card = new CardModel();
        card.setName(name);
        card.setSimi(simi);
        // Even with a null context the image is written to the default folder, and the share and
        // preview checks compare against this path.
        card.setForegroundFront(ImageSaver.saveBitmapDefault(null, Bitmap.createBitmap(9, 5, Bitmap.Config.ARGB_8888)));
        card.save();
        return card;
    }

    /**
     * A childId of 0 clicks the row itself; any other id clicks that child inside the row. The
     * list must already be laid out, which tab does.
     */
    private static void clickRow(View root, int listId, int position, int childId) {
        RecyclerView list = root.findViewById(listId);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        click(childId == 0 ? row : row.findViewById(childId));
    }

    private static String path(Intent intent, String key) {
        return intent.getStringExtra(key);
    }

    @Test
    public void homeWithoutACardShowsATipForEachAction() {
        // With no saved card, the home tab shows a placeholder name and each button only shows a
        // tip.
        View home = tab(0);
        assertEquals("姓名：张三", ((TextView) home.findViewById(R.id.name)).getText().toString());
        click(home.findViewById(R.id.share));
        assertNotNull(dialog("没有可以分享的电子名片"));
        click(home.findViewById(R.id.edit));
        assertNotNull(dialog("没有可以编辑的内容"));
        click(home.findViewById(R.id.scan));
        assertNotNull(dialog("没有可以预览的名片"));
        // None of the three actions starts an activity.
        assertNull(shadowOf(App.getContext()).getNextStartedActivity());
        // After one second of simulated time, every tip has closed by itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        noDialogShows();
    }

    @Test
    public void homeActsOnTheNewestCardAndTemplates() {
        // Saves two public cards and then one with simi 1. Home must pick the newest public card,
        // not the simi card that was saved last.
        saved("旧", 0);
        CardModel newest = saved("新", 0);
        saved("私", 1);
        // Rebuilt because the activity from start loaded before these cards existed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = tab(0);
        assertEquals("姓名：新", ((TextView) home.findViewById(R.id.name)).getText().toString());
        click(home.findViewById(R.id.share));
        // Only the Uri's last segment is compared, and it matches the saved file's name.
        assertEquals(new File(newest.getForegroundFront()).getName(), shared().getLastPathSegment());
        click(home.findViewById(R.id.edit));
        Intent edit = started(CardInfoActivity.class);
        // type 1 opens the editor on an existing card, while the template path below uses type 0.
        assertEquals(1, edit.getIntExtra("type", -1));
        assertEquals(newest.getId(), edit.<CardModel>getParcelableExtra("CardModel").getId());
        click(home.findViewById(R.id.scan));
        assertEquals(newest.getForegroundFront(), path(started(ImagePreviewActivity.class), ImagePreviewActivity.EXTRA_PATH));

        RecyclerView rows = home.findViewById(R.id.list);
        // The template list is nested. Outer row 1 holds an inner list with the same id, and that
        // list's row 2 is the third classic template, whose qib is clicked.
        clickRow(rows.findViewHolderForAdapterPosition(1).itemView, R.id.list, 2, R.id.qib);
        Intent template = started(CardInfoActivity.class);
        assertEquals(0, template.getIntExtra("type", -1));
        assertEquals(CardRepository.getClassicCards().get(2).getFrontLayout(),
                template.<CardModel>getParcelableExtra("CardModel").getFrontLayout());

        saved("最新", 0);
        // Posting a refresh makes home show the card saved afterwards. The assertion follows the
        // post with no idle in between.
        EventBus.getDefault().post(new RefreshWorkEvent());
        assertEquals("姓名：最新", ((TextView) home.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void walletMenuAndPrivateWallet() {
        CardModel first = saved("一", 0);
        CardModel second = saved("二", 0);
        View wallet = tab(2);
        TabAdapter adapter = (TabAdapter) ((RecyclerView) wallet.findViewById(R.id.list)).getAdapter();
        // The wallet lists public cards newest first.
        assertEquals(second.getId(), adapter.getItem(0).getId());
        assertEquals(2, adapter.getData().size());

        // Clicking a row opens a menu dialog, and each action is chosen by its text.
        clickRow(wallet, R.id.list, 0, 0);
        click(dialog("分享"));
        assertEquals(new File(second.getForegroundFront()).getName(), shared().getLastPathSegment());
        clickRow(wallet, R.id.list, 0, 0);
        click(dialog("浏览"));
        assertEquals(second.getForegroundFront(), path(started(ImagePreviewActivity.class), ImagePreviewActivity.EXTRA_PATH));
        clickRow(wallet, R.id.list, 1, 0);
        click(dialog("编辑"));
        assertEquals(first.getId(), started(CardInfoActivity.class).<CardModel>getParcelableExtra("CardModel").getId());

        clickRow(wallet, R.id.list, 0, 0);
        // The first move to the private wallet asks for a new password, and an empty answer keeps
        // both cards. Answering 123 sets the password but does not move the card. The menu is used
        // again, and this time it moves the card without asking.
        click(dialog("添加到私密卡包"));
        answer("请输入初始密码", "");
        assertEquals(2, adapter.getData().size());
        answer("请输入初始密码", "123");
        clickRow(wallet, R.id.list, 0, 0);
        click(dialog("添加到私密卡包"));
        assertEquals(1, adapter.getData().size());
        assertEquals(first.getId(), adapter.getItem(0).getId());

        // The icon checks the password before opening the private wallet. A wrong answer shows an
        // error and starts nothing.
        click(wallet.findViewById(R.id.iv));
        answer("请输入密码", "321");
        assertNotNull(dialog("密码错误"));
        assertNull(shadowOf(App.getContext()).getNextStartedActivity());
        click(wallet.findViewById(R.id.iv));
        answer("请输入密码", "123");
        started(SimiActivity.class);

        // The recorded Intent is never launched, so SimiActivity is built directly and laid out by
        // hand, the same way tab does.
        SimiActivity simi = Robolectric.buildActivity(SimiActivity.class).setup().get();
        idle();
        View root = simi.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        TabAdapter secrets = (TabAdapter) ((RecyclerView) simi.findViewById(R.id.list)).getAdapter();
        assertEquals(second.getId(), secrets.getItem(0).getId());
        clickRow(root, R.id.list, 0, 0);
        click(dialog("分享"));
        assertEquals(new File(second.getForegroundFront()).getName(), shared().getLastPathSegment());
        clickRow(root, R.id.list, 0, 0);
        click(dialog("浏览"));
        started(ImagePreviewActivity.class);
        clickRow(root, R.id.list, 0, 0);
        click(dialog("编辑"));
        // Editing a private card also opens the editor with type 1.
        assertEquals(1, started(CardInfoActivity.class).getIntExtra("type", -1));
        clickRow(root, R.id.list, 0, 0);
        // Moving the card out empties the private list, and the wallet adapter shows it first
        // again. Both lists react to the move.
        click(dialog("移出私密卡包"));
        assertEquals(0, secrets.getData().size());
        assertEquals(2, adapter.getData().size());
        assertEquals(second.getId(), adapter.getItem(0).getId());
    }

    @Test
    public void walletButtonCreatesThePasswordFirst() {
        // With no password set, the icon first asks for an initial one and confirms that it was
        // created. The next click asks for the password as usual.
        View wallet = tab(2);
        click(wallet.findViewById(R.id.iv));
        answer("请输入初始密码", "abc");
        assertNotNull(dialog("私密卡包创建成功"));
        click(wallet.findViewById(R.id.iv));
        answer("请输入密码", "abc");
        started(SimiActivity.class);
    }

    /**
     * Clicks a button that calls startActivityForResult and feeds the result back as RESULT_OK. It
     * then idles so the handler runs and returns the request, whose MIME type callers check.
     * result may be null.
     */
    private Intent pick(View button, Intent result) {
        click(button);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        return request;
    }

    @Test
    public void toolsPickAPictureAndOpenTheirEditor() {
        // Registers an external storage folder before the tools tab handles picked pictures.
        ShadowEnvironment.addExternalDir("sdcard");
        View tools = tab(1);
        File picture = new File(ImageSaver.saveBitmapDefault(null, Bitmap.createBitmap(9, 5, Bitmap.Config.ARGB_8888)));
        Intent picked = new Intent().setData(Uri.fromFile(picture));
        // Buttons and editors are paired by index. Each picked picture reaches its editor as an
        // extra: Picture for the mosaic editor at index 2, path for the others.
        int[] ids = {R.id.lvjing, R.id.tuya, R.id.masaike, R.id.wenzi, R.id.start};
        Class<?>[] editors = {PsFilterActivity.class, PsGraffitiActivity.class, PsMosaicActivity.class, PsTxtActivity.class, PsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Intent request = pick(tools.findViewById(ids[i]), picked);
            assertEquals("image/*", request.getType());
            Intent editor = started(editors[i]);
            assertEquals(picture.getPath(), path(editor, i == 2 ? "Picture" : "path"));
        }

        // Row 1 of the video list opens the player with the name and raw id of the second tab-2
        // video.
        clickRow(tools, R.id.list, 1, 0);
        Intent player = started(SimplePlayer.class);
        VideoModel video = VideoModel.getTab2().get(1);
        assertEquals(video.name, player.getStringExtra("title"));
        assertEquals(video.rawId, player.getStringExtra("rawId"));

        View scan = tools.findViewById(R.id.topbar_right_btn);
        // The scan button opens CaptureActivity for a result, and its codedContent is passed on as
        // content. Scanning a second time checks that a repeat scan is handled too.
        Intent capture = pick(scan, new Intent().putExtra("codedContent", "名片"));
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("名片", started(ScanResultActivity.class).getStringExtra("content"));
        pick(scan, new Intent().putExtra("codedContent", "再扫"));
        assertEquals("再扫", started(ScanResultActivity.class).getStringExtra("content"));
    }

    @Test
    public void quotesAndTestTabsAskThePickerForTheirMedia() {
        // The quotes tab asks for one image. The result fed back is null, so only the request is
        // checked.
        Intent request = pick(tab(3).findViewById(R.id.topbar_right_btn), null);
        assertEquals("image/*", request.getType());
        assertFalse(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        View test = tab(4);
        File picture = new File(ImageSaver.saveBitmapDefault(null, Bitmap.createBitmap(9, 5, Bitmap.Config.ARGB_8888)));
        // A single picked image shows its path in a dialog.
        request = pick(test.findViewById(R.id.btn_select_photo_1), new Intent().setData(Uri.fromFile(picture)));
        assertEquals("image/*", request.getType());
        assertNotNull(dialog(picture.getPath()));
        // Two ClipData items make a multi-select result. The same Intent is reused for images,
        // video and audio, and each reports a count of 2.
        android.content.ClipData two = android.content.ClipData.newRawUri("", Uri.fromFile(picture));
        two.addItem(new android.content.ClipData.Item(Uri.fromFile(picture)));
        Intent both = new Intent();
        both.setClipData(two);
        request = pick(test.findViewById(R.id.btn_select_photo_2), both);
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertNotNull(dialog("选择了2张图片"));
        assertEquals("video/*", pick(test.findViewById(R.id.btn_select_video), both).getType());
        assertNotNull(dialog("选择了2个视频"));
        assertEquals("audio/*", pick(test.findViewById(R.id.btn_select_audio), both).getType());
        assertNotNull(dialog("选择了2个音频"));
    }

    @Test
    public void settingOpensItsPagesAndFlipsTheSwitch() {
        // The setting rows open feedback and the privacy page, with type 1 for the policy row and
        // type 0 for the privacy row.
        View setting = tab(5);
        click(setting.findViewById(R.id.feedback));
        started(FeedbackActivity.class);
        click(setting.findViewById(R.id.policy));
        assertEquals(1, started(PrivacyActivity.class).getIntExtra("type", -1));
        click(setting.findViewById(R.id.layoutPrivacy));
        assertEquals(0, started(PrivacyActivity.class).getIntExtra("type", -1));

        ImageView notice = setting.findViewById(R.id.qib_user_notice);
        // The switch flips the personalized flag and swaps its icon. Expectations come from the
        // starting value, so the test holds whatever that value is, and a second click restores
        // it.
        boolean before = AdConfig.isPersonalizedEnabled();
        click(notice);
        assertEquals(!before, AdConfig.isPersonalizedEnabled());
        assertEquals(before ? R.mipmap.icon_set_notice_close : R.mipmap.icon_set_notice_open,
                shadowOf(notice.getDrawable()).getCreatedFromResId());
        click(notice);
        assertEquals(before, AdConfig.isPersonalizedEnabled());
    }

    @Test
    public void feedbackNeedsTextThenCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty submit shows a prompt. With text entered, the success tip shows, and two
        // seconds later the activity is finishing with every dialog closed.
        click(feedback.findViewById(R.id.submit));
        assertNotNull(dialog("请输入反馈内容"));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("很好用");
        click(feedback.findViewById(R.id.submit));
        assertNotNull(dialog("提交成功，感谢您的反馈"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(feedback.isFinishing());
        noDialogShows();
    }
}
