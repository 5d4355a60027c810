/*
 * Displays a business-card template on screen. A CardModel chooses a front or reverse layout
 * resource, which is inflated into this view, and the model's text, colors and alpha values are
 * then pushed onto the child views it contains. setModelFront and setModelReverse swap the model,
 * re-inflate, and post a refresh that rescales the children to the background width and loads the
 * matching foreground image. A StickerView in the layout holds user stickers; exportSticker locks
 * it, merges and saves on a worker thread, then unlocks and reports the file path on the main
 * thread. Every apply method reads the shared cardModel field, so the setters store the new value
 * there first and then reapply.
 */
package card.uuqirt.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import card.uuqirt.edit.App;
import card.uuqirt.edit.R;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.e.FileUtils;
import card.uuqirt.edit.e.ImageSaver;
import card.uuqirt.edit.entity.ColorModel;
import card.uuqirt.edit.view.stickers.Sticker;
import card.uuqirt.edit.view.stickers.StickerUtils;
import card.uuqirt.edit.view.stickers.StickerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quexin.pickmedialib.ImageUtils;

import java.io.File;

public class ModelView extends ConstraintLayout {

    /**
     * The card being shown. It is not null after construction, because each constructor creates a
     * default model and every setter that replaces it returns early on null.
     */
    private CardModel cardModel;

    /**
     * These fields are looked up by id after each inflation, so any id the current layout lacks
     * leaves its field null; the apply methods check for that before use.
     */
    private ImageView bgImage;
    /**
     * The *NoneText views are a second slot for the same field. applyInfoText fills and hides them
     * like the primary views, but applyInfoColor and applyInfoAlpha do not touch them.
     */
    private TextView companyText, companyNoneText;
    private ImageView nameIcon;
    private TextView nameText, nameNoneText;
    private TextView positionText, positionNoneText;
    private ImageView telIcon;
    private TextView telText;
    private ImageView emailIcon;
    private TextView emailText;
    private ImageView webIcon;
    private TextView webText;
    private ImageView addrIcon;
    private TextView addrText;

    /**
     * Sticker layer; all sticker methods skip their work when the current layout has no
     * R.id.sticker_view.
     */
    private StickerView stickerView;

    private ImageView foregroundImage;

    /**
     * Each constructor starts from a default CardModel and inflates its front layout, so the view
     * fields are bound before any public method runs.
     */
    public ModelView(Context context) {
        super(context);
        cardModel = new CardModel();
        inflateLayout(context, cardModel.getFrontLayout());
    }

    public ModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardModel = new CardModel();
        inflateLayout(context, cardModel.getFrontLayout());
    }

    public ModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cardModel = new CardModel();
        inflateLayout(context, cardModel.getFrontLayout());
    }

    private void inflateLayout(Context context, int resource) {
        // Attaching to this view makes the inflated root child 0, which refreshLayout reads.
        // bindViews must run after inflation because it searches the new children.
        LayoutInflater.from(context).inflate(resource, this, true);
        bindViews();
    }

    private void bindViews() {
        bgImage = findViewById(R.id.iv_model_bg);
        companyText = findViewById(R.id.tv_model_company);
        companyNoneText = findViewById(R.id.tv_model_company_none);
        nameIcon = findViewById(R.id.iv_model_name);
        nameText = findViewById(R.id.tv_model_name);
        nameNoneText = findViewById(R.id.tv_model_name_none);
        positionText = findViewById(R.id.tv_model_position);
        positionNoneText = findViewById(R.id.tv_model_position_none);
        telIcon = findViewById(R.id.iv_model_tel);
        telText = findViewById(R.id.tv_model_tel);
        emailIcon = findViewById(R.id.iv_model_email);
        emailText = findViewById(R.id.tv_model_email);
        webIcon = findViewById(R.id.iv_model_web);
        webText = findViewById(R.id.tv_model_web);
        addrIcon = findViewById(R.id.iv_model_addr);
        addrText = findViewById(R.id.tv_model_addr);

        foregroundImage = findViewById(R.id.iv_model_foreground);

        stickerView = findViewById(R.id.sticker_view);
    }

    /**
     * 布局改变
     */
    private void refreshLayout(boolean isFront) {
        // Scales the template to the background. scale = bgWidth / screenWidth; for example, a 720
        // px background on a 1080 px screen gives 0.667, so a 300 px wide child becomes 200 px.
        // Scaling multiplies the current params, so running it twice on the same inflation shrinks
        // twice; setModelFront and setModelReverse inflate fresh views before posting it.
        int screenWidth = QMUIDisplayHelper.getScreenWidth(getContext());
        int bgWidth = getBgWidth();
        if (bgWidth != screenWidth) {
            float scale = bgWidth * 1.0f / screenWidth;
            ViewGroup viewGroup = (ViewGroup) getChildAt(0);
            // Scales children from index 1 up to childCount - 3, leaving out the first child and
            // the last two; with 10 children, indices 1 to 7 are scaled.
            for (int i = 1; i < viewGroup.getChildCount() - 2; i++) {
                View child = viewGroup.getChildAt(i);
                scaleView(child, scale);
            }
        }
        // Model values are reapplied after scaling, then only the foreground for the requested
        // side is loaded.
        refreshAllViews();
        if (isFront) {
            loadFrontForeground();
        } else {
            loadReverseForeground();
        }
    }

    private void notifyResult(ResultCallback callback, String result) {
        // Unlocks the sticker layer before handing over the path; it runs on the main thread
        // through the post in saveStickerImage.
        stickerView.setLocked(false);
        callback.onResult(result);
    }

    /**
     * Runs on the worker thread started by exportSticker. When basePath names an existing file,
     * that image is decoded and the sticker bitmap is merged over it; otherwise the sticker bitmap
     * alone is saved into the app image directory.
     */
    private void saveStickerImage(String basePath, ResultCallback callback) {
        Bitmap stickerBitmap = stickerView.getStickerBitmap();
        Bitmap resultBitmap;
        if (!TextUtils.isEmpty(basePath) && new File(basePath).exists()) {
            Bitmap baseBitmap = BitmapFactory.decodeFile(basePath);
            resultBitmap = ImageUtils.mergeBitmap(baseBitmap, stickerBitmap);
        } else {
            resultBitmap = stickerBitmap;
        }
        String path = ImageSaver.saveBitmapToDir(getContext(), resultBitmap, App.getContext().getImagePath());
        // Unlocking the view and calling the callback are moved back to the main thread rather
        // than run on the worker thread.
        new Handler(Looper.getMainLooper())
                .post(() -> notifyResult(callback, path));
    }

    /**
     * @param view  被缩小控件
     * @param scale 缩小比例
     */
    private void scaleView(View view, float scale) {
        // Explicit pixel sizes are scaled, while MATCH_PARENT and WRAP_CONTENT, which are negative
        // sentinels, are kept. A size of 0 stays 0. Casting truncates, so a 16 px margin at scale
        // 0.667 becomes 10 px.
        ViewGroup.LayoutParams lpc = view.getLayoutParams();
        int width = lpc.width;
        if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lpc.width = (int) (width * scale);
        }
        int height = lpc.height;
        if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lpc.height = (int) (height * scale);
        }
        if (lpc instanceof MarginLayoutParams) {
            MarginLayoutParams margin = (MarginLayoutParams) lpc;
            margin.leftMargin = (int) (margin.leftMargin * scale);
            margin.rightMargin = (int) (margin.rightMargin * scale);
            margin.topMargin = (int) (margin.topMargin * scale);
            margin.bottomMargin = (int) (margin.bottomMargin * scale);
        }
        view.setLayoutParams(lpc);
        int left = (int) (view.getPaddingLeft() * scale);
        int top = (int) (view.getPaddingTop() * scale);
        int right = (int) (view.getPaddingRight() * scale);
        int bottom = (int) (view.getPaddingBottom() * scale);
        view.setPadding(left, top, right, bottom);
        // The text size is read in pixels and written back in pixels, so the result does not
        // depend on the unit it was declared in.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float textSize = textView.getTextSize();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
        }
    }

    private void applyIconAlpha() {
        // The progress is inverted: 0 gives alpha 1.0 (opaque), 51 gives 0.8, and 255 gives 0
        // (invisible).
        float alphaProgress = (255 - cardModel.getIconAlphaProgress()) / 255f;
        if (nameIcon != null) {
            nameIcon.setAlpha(alphaProgress);
        }
        if (telIcon != null) {
            telIcon.setAlpha(alphaProgress);
        }
        if (emailIcon != null) {
            emailIcon.setAlpha(alphaProgress);
        }
        if (webIcon != null) {
            webIcon.setAlpha(alphaProgress);
        }
        if (addrIcon != null) {
            addrIcon.setAlpha(alphaProgress);
        }
    }

    private void applyIconColor() {
        // The color filter tints each icon drawable with the model's icon color.
        int color = cardModel.getIconColorModel().getColor();
        if (nameIcon != null) {
            nameIcon.setColorFilter(color);
        }
        if (telIcon != null) {
            telIcon.setColorFilter(color);
        }
        if (emailIcon != null) {
            emailIcon.setColorFilter(color);
        }
        if (webIcon != null) {
            webIcon.setColorFilter(color);
        }
        if (addrIcon != null) {
            addrIcon.setColorFilter(color);
        }
    }

    /**
     * An empty or null field hides its view with INVISIBLE, which keeps its space in the layout.
     * The primary view and the None view for a field are always shown or hidden together.
     */
    private void applyInfoText() {
        if (cardModel == null) {
            return;
        }
        if (companyText != null) {
            if (TextUtils.isEmpty(cardModel.getCompany())) {
                companyText.setVisibility(INVISIBLE);
            } else {
                companyText.setVisibility(VISIBLE);
                companyText.setText(cardModel.getCompany());
            }
        }
        if (companyNoneText != null) {
            if (TextUtils.isEmpty(cardModel.getCompany())) {
                companyNoneText.setVisibility(INVISIBLE);
            } else {
                companyNoneText.setVisibility(VISIBLE);
                companyNoneText.setText(cardModel.getCompany());
            }
        }
        if (nameText != null) {
            if (TextUtils.isEmpty(cardModel.getName())) {
                nameText.setVisibility(INVISIBLE);
            } else {
                nameText.setVisibility(VISIBLE);
                nameText.setText(cardModel.getName());
            }
        }
        if (nameNoneText != null) {
            if (TextUtils.isEmpty(cardModel.getName())) {
                nameNoneText.setVisibility(INVISIBLE);
            } else {
                nameNoneText.setVisibility(VISIBLE);
                nameNoneText.setText(cardModel.getName());
            }
        }
        if (positionText != null) {
            if (TextUtils.isEmpty(cardModel.getPosition())) {
                positionText.setVisibility(INVISIBLE);
            } else {
                positionText.setVisibility(VISIBLE);
                positionText.setText(cardModel.getPosition());
            }
        }
        if (positionNoneText != null) {
            if (TextUtils.isEmpty(cardModel.getPosition())) {
                positionNoneText.setVisibility(INVISIBLE);
            } else {
                positionNoneText.setVisibility(VISIBLE);
                positionNoneText.setText(cardModel.getPosition());
            }
        }
        if (telText != null) {
            if (TextUtils.isEmpty(cardModel.getTel())) {
                telText.setVisibility(INVISIBLE);
            } else {
                telText.setVisibility(VISIBLE);
                telText.setText(cardModel.getTel());
            }
        }
        if (emailText != null) {
            if (TextUtils.isEmpty(cardModel.getEmail())) {
                emailText.setVisibility(INVISIBLE);
            } else {
                emailText.setVisibility(VISIBLE);
                emailText.setText(cardModel.getEmail());
            }
        }
        if (webText != null) {
            if (TextUtils.isEmpty(cardModel.getWeb())) {
                webText.setVisibility(INVISIBLE);
            } else {
                webText.setVisibility(VISIBLE);
                webText.setText(cardModel.getWeb());
            }
        }
        if (addrText != null) {
            if (TextUtils.isEmpty(cardModel.getAddr())) {
                addrText.setVisibility(INVISIBLE);
            } else {
                addrText.setVisibility(VISIBLE);
                addrText.setText(cardModel.getAddr());
            }
        }
    }

    private void applyInfoAlpha() {
        // The same inverted 0 to 255 mapping as the icons, applied only to the primary text views.
        float alphaProgress = (255 - cardModel.getInfoAlphaProgress()) / 255f;
        if (companyText != null) {
            companyText.setAlpha(alphaProgress);
        }
        if (nameText != null) {
            nameText.setAlpha(alphaProgress);
        }
        if (positionText != null) {
            positionText.setAlpha(alphaProgress);
        }
        if (telText != null) {
            telText.setAlpha(alphaProgress);
        }
        if (emailText != null) {
            emailText.setAlpha(alphaProgress);
        }
        if (webText != null) {
            webText.setAlpha(alphaProgress);
        }
        if (addrText != null) {
            addrText.setAlpha(alphaProgress);
        }
    }

    private void applyInfoColor() {
        int color = cardModel.getInfoColorModel().getColor();
        if (companyText != null) {
            companyText.setTextColor(color);
        }
        if (nameText != null) {
            nameText.setTextColor(color);
        }
        if (positionText != null) {
            positionText.setTextColor(color);
        }
        if (telText != null) {
            telText.setTextColor(color);
        }
        if (emailText != null) {
            emailText.setTextColor(color);
        }
        if (webText != null) {
            webText.setTextColor(color);
        }
        if (addrText != null) {
            addrText.setTextColor(color);
        }
    }

    /**
     * 刷新ModelView及内部子控件
     */
    private void refreshAllViews() {
        // Each step sets a separate property, so none depends on the one before; the order only
        // groups text before color before alpha.
        applyInfoText();
        applyInfoColor();
        applyIconColor();
        applyInfoAlpha();
        applyIconAlpha();
    }

    /**
     * 设置贴纸图片
     */
    public void setStickerDrawable(Drawable drawable) {
        if (stickerView != null) {
            StickerUtils.addDrawableSticker(stickerView, drawable);
        }
    }

    /**
     * 添加贴纸图片资源
     */
    public void setStickerResource(int resId) {
        if (stickerView != null) {
            StickerUtils.addResourceSticker(stickerView, resId);
        }
    }

    /**
     * 插入贴纸文字
     *
     * @param text       内容
     * @param colorModel 颜色
     * @param alpha      透明度
     */
    public void setStickerText(String text, ColorModel colorModel, int alpha) {
        if (stickerView != null) {
            StickerUtils.addTextSticker(stickerView, text, colorModel, alpha);
        }
    }

    /**
     * 刷新布局
     */
    public void postRefresh(boolean isFront) {
        // Posting through bgImage delays the refresh until the queued message runs, so getBgWidth
        // reads the measured width instead of 0 from a layout that was just inflated.
        bgImage.post(() -> refreshLayout(isFront));
    }

    /**
     * 设置当前文字贴纸透明度
     */
    public void setStickerAlpha(int alpha) {
        if (stickerView != null) {
            // Only a selected TextSticker is changed; any other kind of sticker, or no selection,
            // leaves everything as it is.
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                ((TextSticker) sticker).setTextAlpha(alpha);
                stickerView.postInvalidate();
            }
        }
    }

    /**
     * 设置当前文字贴纸颜色及透明度
     */
    public void setTextStickerStyle(ColorModel colorModel, int alpha) {
        if (stickerView != null) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) sticker;
                // The color is set before the alpha because setting the color also replaces the
                // paint alpha with the color's own alpha.
                textSticker.setColorModel(colorModel);
                textSticker.setTextAlpha(alpha);
                stickerView.postInvalidate();
            }
        }
    }

    /**
     * 生成贴纸图片
     *
     * @param stickerBasePath 贴纸背景图片
     * @param callback        生成的图片路径
     */
    public void exportSticker(String stickerBasePath, ResultCallback callback) {
        // With a null callback nothing happens. With no stickers, the base path is returned at
        // once on the caller's thread. Otherwise the result arrives later on the main thread.
        if (callback == null) {
            return;
        }
        if (stickerView == null || stickerView.isStickerEmpty()) {
            callback.onResult(stickerBasePath);
            return;
        }
        // The sticker layer stays locked from here until notifyResult unlocks it after saving.
        stickerView.setLocked(true);
        new Thread(() -> saveStickerImage(stickerBasePath, callback)).start();
    }

    /**
     * 重置
     */
    public void clearSticker() {
        if (stickerView != null) {
            stickerView.setCurrentSticker(null);
        }
    }

    /**
     * 加载新的前景图
     */
    public void loadFrontForeground() {
        // An empty path hides the foreground; otherwise Glide loads the image at its original size
        // into foregroundImage.
        if (TextUtils.isEmpty(cardModel.getForegroundFront())) {
            foregroundImage.setVisibility(INVISIBLE);
        } else {
            foregroundImage.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(cardModel.getForegroundFront())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(foregroundImage);
        }
    }

    /**
     * 加载反面前景图
     */
    public void loadReverseForeground() {
        if (TextUtils.isEmpty(cardModel.getForegroundReverse())) {
            foregroundImage.setVisibility(INVISIBLE);
        } else {
            foregroundImage.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(cardModel.getForegroundReverse())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(foregroundImage);
        }
    }

    /**
     * Reports 0 until bgImage has been laid out.
     */
    public int getBgHeight() {
        return bgImage.getHeight();
    }

    public int getBgWidth() {
        return bgImage.getWidth();
    }

    public CardModel getCardInfoModel() {
        return cardModel;
    }

    /**
     * 获取当前布局ImageView显示内容
     */
    public Bitmap getCurrentBitmap() {
        // Captures the whole view, then crops it to bgImage's rectangle, using its x and y inside
        // its parent as the offset.
        Bitmap bitmap = FileUtils.captureView(this);
        float bgX = bgImage.getX();
        float bgY = bgImage.getY();
        return Bitmap.createBitmap(bitmap, (int) bgX, (int) bgY, getBgWidth(), getBgHeight(), null, false);
    }

    /**
     * Each style setter stores the value in the model and then reapplies only that one property.
     */
    public void setIconAlphaProgress(int iconAlphaProgress) {
        cardModel.setIconAlphaProgress(iconAlphaProgress);
        applyIconAlpha();
    }

    public void setIconColorModel(ColorModel iconColorModel) {
        cardModel.setIconColorModel(iconColorModel);
        applyIconColor();
    }

    public void setInfoAlphaProgress(int infoAlphaProgress) {
        cardModel.setInfoAlphaProgress(infoAlphaProgress);
        applyInfoAlpha();
    }

    public void setInfoColorModel(ColorModel infoColorModel) {
        cardModel.setInfoColorModel(infoColorModel);
        applyInfoColor();
    }

    /**
     * Replaces the model but reapplies only the text; colors, alpha, layout and foreground stay as
     * they are until a refresh.
     */
    public void setCardInfoModel(CardModel cardModel) {
        if (cardModel == null) {
            return;
        }
        this.cardModel = cardModel;
        applyInfoText();
    }

    public void setModelFront(CardModel cardModel) {
        if (cardModel == null) {
            return;
        }
        // The old template is removed so that bindViews finds only the new layout's views; ids
        // missing from the new layout leave their fields null.
        removeAllViews();
        this.cardModel = cardModel;
        inflateLayout(getContext(), this.cardModel.getFrontLayout());
        postRefresh(true);
    }

    public void setModelReverse(CardModel cardModel) {
        if (cardModel == null) {
            return;
        }
        removeAllViews();
        this.cardModel = cardModel;
        inflateLayout(getContext(), this.cardModel.getReverseLayout());
        postRefresh(false);
    }

    public void setOnCheckStickerListener(StickerView.OnCheckStickerListener listener) {
        if (stickerView != null) {
            stickerView.setOnCheckStickerListener(listener);
        }
    }

    /**
     * Receives the saved image path, or the unchanged base path when there was nothing to export.
     */
    public interface ResultCallback {
        void onResult(String resultPath);
    }
}
