/*
 * Lets the user build or edit a card. The card model comes from the start intent and is shown in a
 * preview view. Material pickers return new models, which are appended to an in-memory list of
 * states. Saving renders the preview to a bitmap and writes the card through LitePal. initViews
 * seeds the state list before calling setupListeners, which registers the result launcher the
 * picker buttons use. saveCard chains UI posts, a background thread and a final UI callback that
 * closes the screen.
 */
package card.uuqirt.edit.activty;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import card.uuqirt.edit.App;
import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.e.FileUtils;
import card.uuqirt.edit.e.ImageSaver;
import card.uuqirt.edit.e.PermissionUtils;
import card.uuqirt.edit.e.PreferenceHelper;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.RefreshWorkEvent;
import card.uuqirt.edit.view.ModelView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

public final class MakeActivity extends card.uuqirt.edit.ad.BaseActivity {
    /**
     * Holds start, the entry point that builds the intent whose extras initViews reads.
     */
    public static final Companion Companion = new Companion();
    /**
     * History of card states: the first entry is the starting card, and each picked material
     * result is appended; currentIndex points at the one shown and sent to the picker.
     */
    private final ArrayList<CardModel> cardModels = new ArrayList<>();
    /**
     * The model that saveCard persists; it is the same object as the first history entry, not the
     * state shown after a pick.
     */
    private CardModel cardModel;
    /**
     * 0 inserts the card as a new row on save; any other value updates the row with the card's id.
     */
    private int type;
    /**
     * Created lazily by findCachedView.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Index into cardModels of the displayed state; starts at 0 for the seeded entry.
     */
    private int currentIndex;

    /**
     * Registers the material-picker launcher and wires the picker and private buttons;
     * registerForActivityResult throws if called after the activity has reached STARTED, so this
     * must stay in the creation path.
     */
    private final void setupListeners() {
        final ActivityResultLauncher<Intent> materialLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public final void onActivityResult(ActivityResult result) {
                        // A cancelled picker or a result without a "CardModel" extra leaves the
                        // history unchanged.
                        if (result.getResultCode() == RESULT_OK) {
                            if (result.getData() != null) {
                                Intent data = result.getData();
                                CardModel cardModel = data.getParcelableExtra("CardModel");
                                if (cardModel != null) {
                                    // Drop the entries after the current one before appending the new state
                                    if (currentIndex != cardModels.size() - 1) {
                                        // Example: with five entries and currentIndex 2, size
                                        // starts at 4 and first is 3, so indices 4 then 3 are
                                        // removed, leaving three; the add below makes four and
                                        // currentIndex becomes 3.
                                        int size = cardModels.size() - 1;
                                        int first = currentIndex + 1;
                                        if (size >= first) {
                                            while (true) {
                                                // Removing from the end downward keeps the lower
                                                // indices valid while the loop runs.
                                                cardModels.remove(size);
                                                if (size == first) {
                                                    break;
                                                }
                                                size--;
                                            }
                                        }
                                    }
                                    cardModels.add(cardModel);
                                    currentIndex++;
                                    // Only the foreground of the picked state is copied into the
                                    // model that will be saved, while the preview shows the whole
                                    // picked state.
                                    if (MakeActivity.this.cardModel != null) {
                                        MakeActivity.this.cardModel.setForegroundFront(cardModel.getForegroundFront());
                                    }
                                    ((ModelView) findCachedView(ViewIds.modelView)).setModelFront(cardModels.get(currentIndex));
                                }
                            }
                        }
                    }
                });
        findCachedView(ViewIds.btnMaterial).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Both picker buttons use this one launcher and differ only in the type
                        // extra (1 here, 2 for local material), so the result handling above
                        // applies to both.
                        Intent intent = new Intent(MakeActivity.this.contextRef, MaterialActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("CardModel", cardModels.get(currentIndex));
                        materialLauncher.launch(intent);
                    }
                });
        findCachedView(ViewIds.btnLocalMaterial).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The picker opens only from the granted callback.
                        PermissionUtils.requestPermissions(MakeActivity.this.self, new PermissionUtils.PermissionCallback() {
                            @Override
                            public final void onGranted() {
                                Intent intent = new Intent(MakeActivity.this.contextRef,
                                        MaterialActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("CardModel", cardModels.get(currentIndex));
                                materialLauncher.launch(intent);
                            }
                        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    }
                });
        findCachedView(ViewIds.btnPrivate).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PreferenceHelper preferenceHelper = new PreferenceHelper(self, "simi");
                        // A stored non-empty value under mima in the simi preferences means a
                        // password already exists, so the card is only flagged private and no
                        // dialog is shown.
                        if (!TextUtils.isEmpty(preferenceHelper.getString("mima", ""))) {
                            CardModel cardModel = MakeActivity.this.cardModel;
                            if (cardModel != null) {
                                cardModel.setSimi(1);
                            }
                            Toast.makeText(MakeActivity.this.self, "点击确认生成按钮添加到私密卡包",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Without a stored password, a dialog asks for one first; cancelling
                        // leaves the card unflagged.
                        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(MakeActivity.this.self);
                        builder.setTitle("请先创建初始密码");
                        builder.setPlaceholder("请输入密码");
                        builder.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.addAction("取消", DismissListener.INSTANCE);
                        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public final void onClick(QMUIDialog dialog, int i) {
                                EditText editText = builder.getEditText();
                                final CharSequence text = editText.getText();
                                // An empty entry keeps the dialog open and shows a toast instead
                                // of storing anything.
                                if (text == null || text.length() <= 0) {
                                    Toast.makeText(MakeActivity.this.self, "请先创建初始密码",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // The password and the private flag are set for a new card
                                    // and for one being edited alike.
                                    new PreferenceHelper(MakeActivity.this.self,
                                            "simi").putString("mima", text.toString());
                                    MakeActivity.this.cardModel.setSimi(1);
                                    Toast.makeText(MakeActivity.this.self, "私密卡包创建成功",
                                            Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    }
                });
    }

    private final void saveCard() {
        // Each post runs on the UI thread after already queued work, so the loading indicator is
        // shown before the preview is rendered to a bitmap.
        findCachedView(ViewIds.topBar).post(new Runnable() {
            @Override
            public final void run() {
                MakeActivity.this.showLoading("正在保存");
                findCachedView(ViewIds.modelView).post(new Runnable() {
                    @Override
                    public final void run() {
                        // The bitmap is captured on the UI thread and handed to the background
                        // save through this final local.
                        final Bitmap currentBitmap = ((ModelView) findCachedView(ViewIds.modelView)).getCurrentBitmap();
                        findCachedView(ViewIds.modelView).post(new Runnable() {
                            @Override
                            public final void run() {
                                ((ModelView) findCachedView(ViewIds.modelView)).getCurrentBitmap();
                                // Save on a background thread
                                ThreadsKt.thread(true, false, null, null, -1, new SaveAction());
                            }

                            // Kotlin zero-argument function wrapping the save, as ThreadsKt.thread
                            // expects a Function0; the arguments above start it at once as a
                            // non-daemon thread with default class loader, name and priority.
                            final class SaveAction extends Lambda<Unit> implements Function0<Unit> {
                                SaveAction() {
                                    super(0);
                                }

                                /**
                                 * Writes the image file and database row off the UI thread, then
                                 * returns to the UI thread for everything that touches views.
                                 */
                                public final void execute() {
                                    if (MakeActivity.this.type == 0) {
                                        CardModel cardModel = MakeActivity.this.cardModel;
                                        // With type 0, a null model skips saving, but the
                                        // completion callback below still runs.
                                        if (cardModel != null) {
                                            cardModel.setForegroundFront(
                                                    ImageSaver.saveBitmapDefault(MakeActivity.this.contextRef, currentBitmap));
                                            cardModel.save();
                                        }
                                    } else {
                                        // For an existing card, only these columns are updated in
                                        // the row whose id matches the model; the rendered image
                                        // path replaces foregroundFront.
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("front", MakeActivity.this.cardModel.getFront());
                                        contentValues.put("frontLayout", MakeActivity.this.cardModel.getFrontLayout());
                                        contentValues.put("company", MakeActivity.this.cardModel.getCompany());
                                        contentValues.put("name", MakeActivity.this.cardModel.getName());
                                        contentValues.put("position", MakeActivity.this.cardModel.getPosition());
                                        contentValues.put("tel", MakeActivity.this.cardModel.getTel());
                                        contentValues.put("email", MakeActivity.this.cardModel.getEmail());
                                        contentValues.put("web", MakeActivity.this.cardModel.getWeb());
                                        contentValues.put("addr", MakeActivity.this.cardModel.getAddr());
                                        contentValues.put("simi", MakeActivity.this.cardModel.getSimi());
                                        contentValues.put("foregroundFront",
                                                ImageSaver.saveBitmapDefault(MakeActivity.this.contextRef, currentBitmap));
                                        LitePal.update(CardModel.class, contentValues, MakeActivity.this.cardModel.getId());
                                    }
                                    // Loading is dismissed, listeners are told to refresh through
                                    // EventBus, and the screen closes, all on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            MakeActivity.this.dismissLoading();
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshWorkEvent());
                                            Toast.makeText(MakeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public Unit invoke() {
                                    execute();
                                    return Unit.INSTANCE;
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("做名片");
        // A missing type extra falls back to 0, the insert path in saveCard.
        this.type = getIntent().getIntExtra("type", 0);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // Saving waits for the storage permission; saveCard runs only from the granted callback.
        findCachedView(ViewIds.tvSave).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PermissionUtils.requestPermissions(MakeActivity.this.self, new PermissionUtils.PermissionCallback() {
                            @Override
                            public final void onGranted() {
                                saveCard();
                            }
                        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    }
                });
        // Without a passed card, a fresh CardModel is used, so the history holds one entry and
        // currentIndex 0 is valid before the buttons are wired.
        CardModel cardModel = getIntent().getParcelableExtra("CardModel");
        if (cardModel == null) {
            cardModel = new CardModel();
        }
        this.cardModel = cardModel;
        this.cardModels.add(cardModel);
        ((ModelView) findCachedView(ViewIds.modelView)).setModelFront(this.cardModel);
        if (this.type == 1) {
            ((ModelView) findCachedView(ViewIds.modelView)).setModelFront(this.cardModel);
        }
        // Runs after the history is seeded, since the button handlers read
        // cardModels.get(currentIndex).
        setupListeners();
        loadAd((FrameLayout) findCachedView(ViewIds.adContainer1), (FrameLayout) findCachedView(ViewIds.adContainer2));
    }

    /**
     * Looks a view up once and reuses it; an id with no view stores null, so that lookup is
     * repeated on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override 
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app temp folder when the screen is destroyed, whether or not the card was
        // saved.
        FileUtils.deleteFolder(App.getContext().getTempPath());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts MakeActivity with the CardModel and type extras that initViews reads; a null
         * context does nothing.
         */
        public final void start(Context context, CardModel cardModel, int type) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, MakeActivity.class,
                        new Pair[]{TuplesKt.to("CardModel", cardModel), TuplesKt.to("type", type)});
            }
        }
    }
}
