/*
 * Lets the user draw over a picture and then merges the drawing into it. With a path extra, Glide
 * loads that image into CardRepository.colorBitmap; without one, the bitmap already held there is
 * edited. Once fl_picture is laid out, layoutPicture sizes the image and the GraffitiView overlay
 * to the same box. The color, size and pen/eraser controls all write to that one GraffitiView.
 * Confirming with a drawing present calls startDeferredAction, and onResumeDeferred merges the
 * overlay into colorBitmap and either opens PsSaveActivity or returns RESULT_OK to the caller.
 */
package card.uuqirt.edit.activty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import card.uuqirt.edit.view.ColorPickerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;
import com.zero.magicshow.widget.GraffitiView;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * 涂鸦页面，可对传入路径的图片或当前图片进行涂鸦。
 */
public final class PsGraffitiActivity extends BaseActivity {

    /**
     * Extra name under which start() stores the image path and initViews reads it back.
     */
    private static String pathExtraKey = "path";
    public static final Companion Companion = new Companion();
    private String imagePath;//传入图片地址
    private boolean hasPath;//是否有传入参数

    /**
     * Cyan; it fills the middle slot of color_list and is set as the pen color each time
     * layoutPicture runs.
     */
    private final int defaultColor = Color.rgb(0, 255, 255);
    /**
     * Set only when a path was passed, so it stays null on the no-path route.
     */
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Created on first lookup by getViewCached and kept for the activity's lifetime.
     */
    private HashMap<Integer, View> viewCache;//view缓存

    /**
     * Returns the view for an id, calling findViewById only on a cache miss; a null result is
     * stored too, and since a stored null reads as a miss, a missing id is searched again on every
     * call.
     */
    public View getViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {

        private Companion() {
        }

        public final String getPathExtraKey() {
            return pathExtraKey;
        }

        /**
         * Starts this activity with imgPath stored under the path extra; a null or empty imgPath
         * makes the page edit CardRepository.colorBitmap instead.
         */
        public final void start(Context context, String imgPath) {
            AnkoInternals.internalStartActivity(context, PsGraffitiActivity.class, new Pair[]{TuplesKt.to(getPathExtraKey(), imgPath)});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_graffiti;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) getViewCached(ViewIds.topbar)).setTitle("涂鸦");

        // A null or empty path means there is no image to load, so the page edits the bitmap
        // already held in CardRepository.colorBitmap.
        String path = getIntent().getStringExtra(pathExtraKey);
        imagePath = path;
        if (!TextUtils.isEmpty(path)) {
            hasPath = true;
        }
        //初始化view
        ((QMUITopBarLayout) getViewCached(ViewIds.topbar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) getViewCached(ViewIds.topbar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // With nothing drawn the page closes without merging, so colorBitmap keeps its
                // unedited content and no result is set.
                if (((GraffitiView) getViewCached(ViewIds.graffiti)).hasDrawing()) {
                    startDeferredAction();
                } else {
                    finish();
                }
            }
        });
        // The picture is requested before the controls are wired, but its sizing runs later in a
        // posted task, so the listeners exist before the overlay becomes visible.
        loadPicture();
        setupControls();
        loadAd((FrameLayout) getViewCached(ViewIds.ad_container), (FrameLayout) getViewCached(ViewIds.banner_container));
    }

    private final void setupControls() {
        ((ColorPickerView) getViewCached(ViewIds.color_picker)).setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                ((ColorPickerView) getViewCached(ViewIds.color_list)).setColors(Color.BLACK, color, Color.WHITE);
                GraffitiView graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
                ColorPickerView color_list = (ColorPickerView) getViewCached(ViewIds.color_list);
                // The pen takes color_list.getColor() rather than the picked color directly, so it
                // follows whatever the swatch list reports after its colors are replaced.
                graffiti.setColor(color_list.getColor());
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
            }
        });
        ((ColorPickerView) getViewCached(ViewIds.color_list)).setColors(Color.BLACK, defaultColor, Color.WHITE);
        ((ColorPickerView) getViewCached(ViewIds.color_list)).setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                GraffitiView graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
                graffiti.setColor(color);
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
            }
        });
        SeekBar sb_size = (SeekBar) getViewCached(ViewIds.sb_size);
        sb_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView tv_size = (TextView) getViewCached(ViewIds.tv_size);
                // The label shows progress plus 5, the same offset used for widths, so progress 0
                // reads as 5.
                tv_size.setText(String.valueOf(progress + 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The width is applied only when the drag ends, while the label updates live; it
                // goes to the eraser or the pen depending on the current mode, never both.
                GraffitiView graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
                if (graffiti.isEraser()) {
                    graffiti.setEraserWidth(seekBar.getProgress() + 5);
                    return;
                }

                graffiti.setGraffitiWidth(seekBar.getProgress() + 5);
            }
        });
        QMUIAlphaImageButton btn_clear = (QMUIAlphaImageButton) getViewCached(ViewIds.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((GraffitiView) getViewCached(ViewIds.graffiti)).clear();
            }
        });
        RadioGroup rg_graffiti = (RadioGroup) getViewCached(ViewIds.rg_graffiti);
        rg_graffiti.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                int value;
                SeekBar sizeBar;
                // Any other checked id falls through with no change.
                switch (checkedId) {
                    case R.id.rb_graffiti1:
                        ColorPickerView colorView = (ColorPickerView) getViewCached(ViewIds.color_picker);
                        colorView.setVisibility(View.VISIBLE);
                        colorView = (ColorPickerView) getViewCached(ViewIds.color_list);
                        colorView.setVisibility(View.VISIBLE);
                        GraffitiView graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
                        graffiti.setEraser(false);
                        sizeBar = (SeekBar) getViewCached(ViewIds.sb_size);
                        GraffitiView penView = (GraffitiView) getViewCached(ViewIds.graffiti);
                        value = (int) penView.getGraffitiWidth();
                        // The bar is moved back to the pen's own stored width minus the offset,
                        // e.g. a pen width of 20 gives progress 15; setProgress also refreshes
                        // tv_size through the change listener.
                        sizeBar.setProgress(value - 5);
                        break;
                    case R.id.rb_graffiti2:
                        colorView = (ColorPickerView) getViewCached(ViewIds.color_picker);
                        // The color controls are hidden but keep their space, so the layout does
                        // not shift.
                        colorView.setVisibility(View.INVISIBLE);
                        colorView = (ColorPickerView) getViewCached(ViewIds.color_list);
                        colorView.setVisibility(View.INVISIBLE);
                        graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
                        // In eraser mode the color controls have no effect, which is why they are
                        // hidden.
                        graffiti.setEraser(true);
                        sizeBar = (SeekBar) getViewCached(ViewIds.sb_size);
                        GraffitiView eraserView = (GraffitiView) getViewCached(ViewIds.graffiti);
                        value = (int) eraserView.getEraserWidth();
                        // The eraser keeps its own width, so switching modes restores each tool's
                        // last size on the bar.
                        sizeBar.setProgress(value - 5);
                        break;
                }
            }
        });
    }

    private final void loadPicture() {
        // 结果回调需在页面启动前注册
        if (hasPath) {
            // Without a path there is no save screen to return from, so no launcher is registered.
            launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult it) {
                    // Once the save screen reports success, this page closes as well.
                    if (it.getResultCode() == RESULT_OK) {
                        finish();
                    }

                }
            });
        }
        ((FrameLayout) getViewCached(ViewIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                if (hasPath) {
                    // Only the path route loads asynchronously; the bitmap arrives later on the
                    // main thread through this target.
                    Glide.with(PsGraffitiActivity.this).asBitmap().load(imagePath).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            dismissLoading();
                            // On failure layoutPicture is not run, so the overlay is never sized
                            // or made visible and colorBitmap is left as it was.
                            showWarningTip((QMUITopBarLayout) getViewCached(ViewIds.topbar), "图片错误");
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            dismissLoading();
                            // The loaded image replaces the shared bitmap, which layoutPicture and
                            // the later merge both read.
                            CardRepository.colorBitmap = resource;
                            layoutPicture();
                        }
                    });
                } else {
                    // The no-path route relies on CardRepository.colorBitmap having been set
                    // before this page opened.
                    layoutPicture();
                }

            }
        });
    }

    /**
     * Fits the picture inside fl_picture while keeping its aspect ratio. It then gives the
     * graffiti layer exactly the image's size, so the drawing lines up with the picture when the
     * two are merged. CardRepository.colorBitmap must be non-null here.
     */
    private final void layoutPicture() {
        GraffitiView graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
        ViewGroup.LayoutParams lp_graffiti = graffiti.getLayoutParams();
        ImageView image = (ImageView) getViewCached(ViewIds.image);
        ViewGroup.LayoutParams lp_image = image.getLayoutParams();
        Bitmap picture = CardRepository.colorBitmap;

        // 按比例让图片适配容器
        float pic_scale = (float) picture.getWidth() / (float) CardRepository.colorBitmap.getHeight();
        FrameLayout fl_picture = (FrameLayout) getViewCached(ViewIds.fl_picture);
        float fl_scale = (float) fl_picture.getWidth() / (float) fl_picture.getHeight();
        float size;
        FrameLayout frame;
        // A picture wider in ratio than the container fills its width, for example 800x600 in
        // 1080x1200 (ratio 0.9) gets width 1080 and height 1080 / 1.333 = 810. Otherwise it fills
        // the height and the width is scaled down from it.
        if (pic_scale > fl_scale) {
            frame = (FrameLayout) getViewCached(ViewIds.fl_picture);
            lp_image.width = frame.getWidth();
            frame = (FrameLayout) getViewCached(ViewIds.fl_picture);
            size = (float) frame.getWidth();
            size = size / pic_scale;
            // The cast truncates, so the height can be up to one pixel short of the exact ratio.
            lp_image.height = (int) size;
        } else {
            frame = (FrameLayout) getViewCached(ViewIds.fl_picture);
            size = (float) frame.getHeight();
            size *= pic_scale;
            lp_image.width = (int) size;
            frame = (FrameLayout) getViewCached(ViewIds.fl_picture);
            lp_image.height = frame.getHeight();
        }

        image = (ImageView) getViewCached(ViewIds.image);
        image.setLayoutParams(lp_image);
        image = (ImageView) getViewCached(ViewIds.image);
        image.setImageBitmap(CardRepository.colorBitmap);
        // Copying the image's final size, not the bitmap's pixel size, keeps the overlay aligned
        // on screen with the displayed picture.
        lp_graffiti.width = lp_image.width;
        lp_graffiti.height = lp_image.height;
        graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
        graffiti.setLayoutParams(lp_graffiti);
        graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
        // The drawing layer only appears once it has been sized to match the image.
        graffiti.setVisibility(View.VISIBLE);
        graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
        graffiti.setColor(defaultColor);
    }

    @Override
    protected void onResumeDeferred() {
        super.onResumeDeferred();
        ((QMUITopBarLayout) getViewCached(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                // 将涂鸦层合并到图片上
                Bitmap temp = CardRepository.colorBitmap;
                GraffitiView graffiti = (GraffitiView) getViewCached(ViewIds.graffiti);
                // The overlay's bitmap is merged onto the current picture and the result replaces
                // CardRepository.colorBitmap, so each run of this task merges again into the
                // already updated bitmap.
                CardRepository.colorBitmap = ImageUtils.mergeBitmap(temp, graffiti.getPaintBit());
                Intent intent;
                // With a path, the merged image is handed to the save screen through the cache,
                // and this page stays until the save screen returns RESULT_OK. Without one, the
                // caller is told RESULT_OK and reads CardRepository.colorBitmap itself.
                if (hasPath) {
                    // The merged bitmap is also stored in colorBitmapCache so PsSaveActivity can
                    // read it from there.
                    CardRepository.colorBitmapCache = CardRepository.colorBitmap;
                    ActivityResultLauncher<Intent> resultLauncher = launcher;
                    if (resultLauncher != null) {
                        intent = new Intent(PsGraffitiActivity.this, PsSaveActivity.class);
                        resultLauncher.launch(intent);
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
