package card.uuqirt.edit.activty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.b;
import androidx.appcompat.widget.AppCompatImageView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.ad.BaseActivity;
import card.uuqirt.edit.util.ThisUtils;

import com.bumptech.glide.i_2;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import j.m_2;
import j.x.d.g_2;

import java.util.HashMap;

/**
 * Mosaic editing screen. It edits ThisUtils.pictureBitmap and either hands the result on to
 * PsSaveActivity (when started with a "Picture" path) or returns it to the caller with RESULT_OK.
 */
public final class PsMosaicActivity extends BaseActivity {
    public static final Launcher launcher = new Launcher(null);
    /**
     * Lazily created in findCachedView, so it stays null until the first lookup.
     */
    private HashMap viewCache;
    /**
     * Registered only when a picture path was given, so it stays null in the return-to-caller
     * mode.
     */
    private androidx.activity.result.c<Intent> resultLauncher;
    /**
     * Decides the confirm behaviour: true means save through PsSaveActivity, false means write
     * back to ThisUtils.pictureBitmap and finish.
     */
    private boolean hasPicture;

    @Override
    protected void onResumeDeferred() {
        super.onResumeDeferred();
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                // Posting to the top bar runs this after the current frame, so the mosaic view has
                // settled before its bitmap is read.
                if (hasPicture) {
                    Bitmap outputBitmap;
                    // When u() is false the original ThisUtils.pictureBitmap is saved instead, so
                    // an unedited picture can still be saved.
                    if (((MosaicView) findCachedView(ViewIds.mosaic)).u()) {
                        outputBitmap = ((MosaicView) findCachedView(ViewIds.mosaic)).getImageBitmap();
                    } else {
                        outputBitmap = ThisUtils.pictureBitmap;
                    }
                    // PsSaveActivity reads this static field and finishes at once if it is null.
                    ThisUtils.pictureBitmapCache = outputBitmap;
                    if (resultLauncher != null) {
                        resultLauncher.launch(new Intent(PsMosaicActivity.this, PsSaveActivity.class));
                    }
                } else {
                    // The caller only gets RESULT_OK and a replaced bitmap when u() is true;
                    // otherwise the screen just closes.
                    if (((MosaicView) findCachedView(ViewIds.mosaic)).u()) {
                        ThisUtils.pictureBitmap = ((MosaicView) findCachedView(ViewIds.mosaic)).getImageBitmap();
                        setResult(-1);
                    }
                    finish();
                }
            }
        });
    }

    private final void loadPicture() {
        String picturePath = getIntent().getStringExtra("Picture");
        // An empty extra counts the same as a missing one, so the shared ThisUtils.pictureBitmap
        // is edited instead.
        this.hasPicture = !(picturePath == null || picturePath.length() == 0);
        if (this.hasPicture) {
            // registerForActivityResult must run before the activity is started, which holds
            // because initViews calls this during setup.
            this.resultLauncher = registerForActivityResult(new androidx.activity.result.f.c(), new b<androidx.activity.result.a>() {
                @Override
                public final void onActivityResult(androidx.activity.result.a it) {
                    // -1 is RESULT_OK. The save screen returns it after a save or the home button,
                    // and both should close this editor too.
                    if (it.e() == -1) {
                        finish();
                    }
                }
            });
            // The loading dialog is dismissed in both the failure and success callbacks, so it
            // cannot stay up after the load ends.
            showLoadingNotCancelable("");
            i_2<Bitmap> requestBuilder = com.bumptech.glide.b.u(this).k();
            requestBuilder.v0(picturePath);
            requestBuilder.m0(new com.bumptech.glide.p.j.c<Bitmap>() {
                @Override
                public void c(Drawable errorDrawable) {
                    super.c(errorDrawable);
                    dismissLoading();
                    showErrorOn((QMUITopBarLayout) findCachedView(ViewIds.topbar), "图片错误");
                }

                @Override
                public void g(Drawable placeholder) {
                }

                @Override
                public void b(Bitmap resource, com.bumptech.glide.p.k.b<? super Bitmap> transition) {
                    dismissLoading();
                    // The loaded bitmap replaces the shared static one, so later screens see this
                    // picture.
                    ThisUtils.pictureBitmap = resource;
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
                int finalHeight;
                ImageView mosaic = (MosaicView) findCachedView(ViewIds.mosaic);
                ViewGroup.LayoutParams layoutParams = mosaic.getLayoutParams();
                float pictureWidth = ThisUtils.pictureBitmap.getWidth();
                float pictureRatio = pictureWidth / ThisUtils.pictureBitmap.getHeight();
                float containerWidth = ((FrameLayout) findCachedView(ViewIds.fl_picture)).getWidth();
                // Letterbox fit. For a 2000x1000 picture (ratio 2.0) in a 1080x1920 frame (ratio
                // 0.5625), the picture is wider, so the result is 1080 wide and 540 high.
                if (pictureRatio > containerWidth / ((FrameLayout) findCachedView(ViewIds.fl_picture)).getHeight()) {
                    layoutParams.width = ((FrameLayout) findCachedView(ViewIds.fl_picture)).getWidth();
                    finalHeight = (int) (((FrameLayout) findCachedView(ViewIds.fl_picture)).getWidth() / pictureRatio);
                } else {
                    layoutParams.width = (int) (pictureRatio * ((FrameLayout) findCachedView(ViewIds.fl_picture)).getHeight());
                    finalHeight = ((FrameLayout) findCachedView(ViewIds.fl_picture)).getHeight();
                }
                layoutParams.height = finalHeight;
                ImageView mosaic2 = (MosaicView) findCachedView(ViewIds.mosaic);
                mosaic2.setLayoutParams(layoutParams);
                AppCompatImageView appCompatImageView = (MosaicView) findCachedView(ViewIds.mosaic);
                appCompatImageView.setImageBitmap(ThisUtils.pictureBitmap);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_mosaic;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).w("马赛克");
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).r(R.mipmap.ic_ps_cancel, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).t(R.mipmap.ic_ps_sure, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                startDeferredAction();
            }
        });
        loadPicture();
        // Without a path the screen edits the already shared bitmap. If there is none, nothing can
        // be shown, so the screen closes.
        if (!this.hasPicture) {
            if (ThisUtils.pictureBitmap == null) {
                finish();
                return;
            }
            fitMosaicToFrame();
        }
        ((SeekBar) findCachedView(ViewIds.sb_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textView = (TextView) findCachedView(ViewIds.tv_size);
                // The label shows progress plus 10, matching the mosaic size applied in
                // onStopTrackingTouch. The smallest size is 10, never 0.
                textView.setText(String.valueOf(progress + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MosaicView mosaicView = (MosaicView) findCachedView(ViewIds.mosaic);
                SeekBar seekBar2 = (SeekBar) findCachedView(ViewIds.sb_size);
                // The size is applied only when the drag ends, not on every progress change.
                mosaicView.setMosaicSize(seekBar2.getProgress() + 10.0F);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((MosaicView) findCachedView(ViewIds.mosaic)).w();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((MosaicView) findCachedView(ViewIds.mosaic)).r();
            }
        });
        loadBanner((FrameLayout) findCachedView(ViewIds.bannerContainer), (FrameLayout) findCachedView(ViewIds.bannerView));
    }

    /**
     * Memoises findViewById by id. A null result is stored too but is looked up again on the next
     * call, because a null value counts as a cache miss.
     */
    public View findCachedView(int v) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(v);
        if (view == null) {
            view = findViewById(v);
            this.viewCache.put(v, view);
        }
        return view;
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(g_2 marker) {
            this();
        }

        /**
         * A null context does nothing. The picture path is passed under the "Picture" extra that
         * loadPicture reads.
         */
        public final void launch(Context context, String picture) {
            if (context != null) {
                org.jetbrains.anko.c.a.c(context, PsMosaicActivity.class, new j.i_2[]{m_2.a("Picture", picture)});
            }
        }
    }
}
