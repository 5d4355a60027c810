/*
 * Shows CardRepository.colorBitmapCache and, on save or share, writes it to the app's save
 * directory on a background thread. Back on the UI thread, it then either returns RESULT_OK or
 * shares the file. Both buttons first ask for storage permission; when granted, they record
 * themselves in pendingView and call startDeferredAction, and the write runs from
 * onResumeDeferred. savedPath keeps the written path, so a later save or share reuses it instead
 * of writing again. The caller must set colorBitmapCache, or the screen closes at once.
 */
package card.uuqirt.edit.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import card.uuqirt.edit.App;
import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.ad.BaseActivity;
import card.uuqirt.edit.e.FileUtils;
import card.uuqirt.edit.e.ImageSaver;
import card.uuqirt.edit.e.PermissionUtils;
import card.uuqirt.edit.e.CardRepository;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * Saves CardRepository.colorBitmapCache to storage and then either confirms with RESULT_OK or shares
 * it. Which one happens depends on which button started the save.
 */
public final class PsSaveActivity extends BaseActivity {
    private HashMap<Integer, View> viewCache;
    /**
     * The button whose press started the current save; it is cleared after each save result.
     */
    private View pendingView;
    /**
     * Path of the written file, null before any save; the UI callback treats an empty value as a
     * failed write.
     */
    private String savedPath;

    @Override
    protected void onResumeDeferred() {
        super.onResumeDeferred();
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                saveBitmapAsync();
            }
        });
    }

    private final void saveBitmapAsync() {
        // The user can't dismiss this dialog, and it stays up until the UI callback below.
        showLoadingNotCancelable("");
        // Saves the picture on a background thread, then finishes or shares on the UI thread
        final class SaveTask extends Lambda<Unit> implements Function0<Unit> {
            SaveTask() {
                super(0);
            }

            public final void save() {
                // Runs off the UI thread; savedPath is written here and read in the UI callback
                // posted next.
                savedPath = ImageSaver.saveBitmapToDir(PsSaveActivity.this, CardRepository.colorBitmapCache, App.getContext().getSaveDir());
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        dismissLoading();
                        // A failed write is reported and leaves the screen open. Otherwise any
                        // pendingView other than the save button, including the share button,
                        // leads to sharing the saved file.
                        if (savedPath.length() == 0) {
                            Toast.makeText(self, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                        } else if (pendingView == findCachedView(ViewIds.qtv_save)) {
                            Toast.makeText(self, "保存成功", Toast.LENGTH_SHORT).show();
                            // RESULT_OK also makes PsMosaicActivity close.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            FileUtils.shareFile(PsSaveActivity.this, savedPath);
                        }
                        // Cleared on every outcome, failure included, so a later press must set it
                        // again.
                        pendingView = null;
                    }
                });
            }

            @Override
            public Unit invoke() {
                save();
                return Unit.INSTANCE;
            }
        }
        // Starts a new non-daemon thread at once, with the default class loader, name and
        // priority; the thread calls SaveTask.invoke.
        ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_save;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("保存");
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Back returns no result, so PsMosaicActivity stays open.
                finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addRightImageButton(R.mipmap.ic_save_home, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The home button returns RESULT_OK without saving, which also closes
                // PsMosaicActivity.
                setResult(RESULT_OK);
                finish();
            }
        });
        // Both top-bar buttons are attached before this check, but without a picture the screen
        // closes at once.
        if (CardRepository.colorBitmapCache == null) {
            finish();
            return;
        }
        ((ImageView) findCachedView(ViewIds.iv_picture)).setImageBitmap(CardRepository.colorBitmapCache);
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                String path = savedPath;
                boolean hasPath = true;
                // Null means never saved and empty means the last write failed; both lead to a new
                // write.
                if (path == null || path.length() == 0) {
                    hasPath = false;
                }
                if (hasPath) {
                    // Already saved, so this returns at once without writing the picture again.
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                PermissionUtils.requestPermissions(PsSaveActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Marks the save button so the result callback confirms instead of
                        // sharing.
                        pendingView = findCachedView(ViewIds.qtv_save);
                        startDeferredAction();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                String path = savedPath;
                boolean hasPath = true;
                if (path == null || path.length() == 0) {
                    hasPath = false;
                }
                if (!hasPath) {
                    PermissionUtils.requestPermissions(PsSaveActivity.this, new PermissionUtils.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            pendingView = findCachedView(ViewIds.qtv_share);
                            startDeferredAction();
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                } else {
                    // Already saved, so this shares the existing file with no new write or
                    // permission request.
                    FileUtils.shareFile(PsSaveActivity.this, savedPath);
                }
            }
        });
        loadAd((FrameLayout) findCachedView(ViewIds.bannerContainer), (FrameLayout) findCachedView(ViewIds.bannerView));
    }

    public View findCachedView(int v) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(v);
        if (view == null) {
            view = findViewById(v);
            this.viewCache.put(v, view);
        }
        return view;
    }
}
