/*
 * Lets the user paint a mosaic over a bitmap and then either saves it or returns it. With a
 * non-empty "Picture" extra, Glide loads the picture into CardRepository.colorBitmap. Confirming
 * then copies the result to CardRepository.colorBitmapCache and starts PsSaveActivity for a
 * result. Without that extra, the bitmap already in CardRepository.colorBitmap is edited, and
 * confirming writes it back. fitMosaicToFrame reads colorBitmap, so it runs only once that bitmap
 * is set. The seek bar, undo and redo act on the MosaicView directly, while the finishing work
 * sits in onResumeDeferred.
 */
package card.uuqirt.edit.activty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.ad.BaseActivity;
import card.uuqirt.edit.e.CardRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * Mosaic editing screen. It edits CardRepository.colorBitmap and either hands the result on to
 * PsSaveActivity (when started with a "Picture" path) or returns it to the caller with RESULT_OK.
 */
public final class PsMosaicActivity extends BaseActivity {
    /**
     * The only instance, since Launcher's constructor is private; callers start this screen
     * through launcher.launch.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Set only when a picture path was given; in the other mode it stays null and onResumeDeferred
     * does not reach it.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Decides the confirm behaviour: true means save through PsSaveActivity, false means write
     * back to CardRepository.colorBitmap and finish.
     */
    private boolean hasPicture;

    @Override
    protected void onResumeDeferred() {
        // Calls the base behaviour first, then posts the editing work onto the top bar so it runs
        // as a later message on the UI thread rather than inside this callback.
        super.onResumeDeferred();
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                if (hasPicture) {
                    Bitmap outputBitmap;
                    // When isEdited() is false the original CardRepository.colorBitmap is saved
                    // instead, so an unedited picture can still be saved.
                    if (((MosaicView) findCachedView(ViewIds.mosaic)).isEdited()) {
                        outputBitmap = ((MosaicView) findCachedView(ViewIds.mosaic)).getImageBitmap();
                    } else {
                        outputBitmap = CardRepository.colorBitmap;
                    }
                    // PsSaveActivity reads the picture from colorBitmapCache, so it is set before
                    // the launch; colorBitmap itself keeps the unedited source.
                    CardRepository.colorBitmapCache = outputBitmap;
                    // loadPicture registers resultLauncher in the same case that sets hasPicture,
                    // so this branch normally finds it set.
                    if (resultLauncher != null) {
                        resultLauncher.launch(new Intent(PsMosaicActivity.this, PsSaveActivity.class));
                    }
                } else {
                    // The caller only gets RESULT_OK and a replaced bitmap when isEdited() is
                    // true; otherwise the screen just closes.
                    if (((MosaicView) findCachedView(ViewIds.mosaic)).isEdited()) {
                        CardRepository.colorBitmap = ((MosaicView) findCachedView(ViewIds.mosaic)).getImageBitmap();
                        setResult(RESULT_OK);
                    }
                    // Finishing without setResult leaves the caller with RESULT_CANCELED.
                    finish();
                }
            }
        });
    }

    private final void loadPicture() {
        String picturePath = getIntent().getStringExtra("Picture");
        // An empty extra counts the same as a missing one, so the shared
        // CardRepository.colorBitmap is edited instead.
        this.hasPicture = !(picturePath == null || picturePath.length() == 0);
        if (this.hasPicture) {
            // AndroidX requires result launchers to be registered before the activity reaches
            // STARTED, so this happens while views are set up rather than on confirm.
            this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult it) {
                    // The save screen returns RESULT_OK after a save or the home button, and both
                    // should close this editor too.
                    if (it.getResultCode() == RESULT_OK) {
                        finish();
                    }
                }
            });
            // The not-cancelable loading dialog stays up until one of the Glide callbacks below
            // dismisses it.
            showLoadingNotCancelable("");
            // Loads the path asynchronously into a bitmap at its decoded size, and Glide delivers
            // the callbacks on the main thread.
            Glide.with(this).asBitmap().load(picturePath).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // No picture was loaded, so an earlier shared bitmap is not handed on either.
                    CardRepository.colorBitmap = null;
                    dismissLoading();
                    // The mosaic view is left without a bitmap, but the screen stays open.
                    showErrorTip((QMUITopBarLayout) findCachedView(ViewIds.topbar), "图片错误");
                }

                // Nothing is released here, so the loaded bitmap stays referenced from
                // CardRepository.colorBitmap.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    dismissLoading();
                    // Stored before fitMosaicToFrame, which reads the size from
                    // CardRepository.colorBitmap.
                    CardRepository.colorBitmap = resource;
                    fitMosaicToFrame();
                }
            });
        }
    }

    // Sizes the mosaic view to fit the frame while keeping the picture's aspect ratio
    private final void fitMosaicToFrame() {
        ((FrameLayout) findCachedView(ViewIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                // This body runs from a post on the frame, so the frame's width and height are
                // read after layout; read earlier, they could still be zero.
                int finalHeight;
                MosaicView mosaic = (MosaicView) findCachedView(ViewIds.mosaic);
                ViewGroup.LayoutParams layoutParams = mosaic.getLayoutParams();
                float pictureWidth = CardRepository.colorBitmap.getWidth();
                // Width over height as a float, so a 400x200 bitmap gives 2.0.
                float pictureRatio = pictureWidth / CardRepository.colorBitmap.getHeight();
                float containerWidth = ((FrameLayout) findCachedView(ViewIds.fl_picture)).getWidth();
                // Compares the picture's ratio with the frame's. For a 400x200 bitmap in a 300x300
                // frame, 2.0 > 1.0, so the width fills 300 and the height is 300 / 2.0 = 150. In a
                // 600x200 frame, 2.0 < 3.0, so the height fills 200 and the width is 2.0 * 200 =
                // 400.
                if (pictureRatio > containerWidth / ((FrameLayout) findCachedView(ViewIds.fl_picture)).getHeight()) {
                    layoutParams.width = ((FrameLayout) findCachedView(ViewIds.fl_picture)).getWidth();
                    finalHeight = (int) (((FrameLayout) findCachedView(ViewIds.fl_picture)).getWidth() / pictureRatio);
                } else {
                    layoutParams.width = (int) (pictureRatio * ((FrameLayout) findCachedView(ViewIds.fl_picture)).getHeight());
                    finalHeight = ((FrameLayout) findCachedView(ViewIds.fl_picture)).getHeight();
                }
                layoutParams.height = finalHeight;
                mosaic.setLayoutParams(layoutParams);
                mosaic.setImageBitmap(CardRepository.colorBitmap);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_mosaic;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("马赛克");
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Cancel closes without setResult, so the caller gets RESULT_CANCELED and
                // colorBitmap is not replaced.
                finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                startDeferredAction();
            }
        });
        // Must run before the hasPicture check below, since it sets that flag.
        loadPicture();
        if (!this.hasPicture) {
            // Without a path there must already be a shared bitmap to edit; otherwise the screen
            // closes before any listener below is attached.
            if (CardRepository.colorBitmap == null) {
                finish();
                return;
            }
            // In picture mode this call is left to the Glide success callback instead.
            fitMosaicToFrame();
        }
        ((SeekBar) findCachedView(ViewIds.sb_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textView = (TextView) findCachedView(ViewIds.tv_size);
                // The label shows progress plus 10, so progress 0 reads 10, and it changes on
                // every move.
                textView.setText(String.valueOf(progress + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MosaicView mosaicView = (MosaicView) findCachedView(ViewIds.mosaic);
                // The brush size is applied only when the touch ends, with the same offset of 10
                // as the label.
                mosaicView.setMosaicSize(seekBar.getProgress() + 10.0F);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((MosaicView) findCachedView(ViewIds.mosaic)).undo();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((MosaicView) findCachedView(ViewIds.mosaic)).redo();
            }
        });
        loadAd((FrameLayout) findCachedView(ViewIds.bannerContainer), (FrameLayout) findCachedView(ViewIds.bannerView));
    }

    public View findCachedView(int v) {
        // The map is made on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(v);
        // A view that isn't found is stored as null, and get() returns null for it, so that id is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(v);
            this.viewCache.put(v, view);
        }
        return view;
    }

    public static final class Launcher {
        /**
         * Private so that only the static launcher instance exists.
         */
        private Launcher() {
        }

        public final void launch(Context context, String picture) {
            // A null context makes the call do nothing.
            if (context != null) {
                // Passes the path under the "Picture" key that loadPicture reads; an empty path
                // makes the screen edit CardRepository.colorBitmap instead.
                AnkoInternals.internalStartActivity(context, PsMosaicActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }
}
