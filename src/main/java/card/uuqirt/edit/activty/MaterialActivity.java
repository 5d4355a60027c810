/*
 * Lets the user place a sticker on the front of a card received through the intent, then returns
 * the edited card as the activity result. The "type" extra picks the mode. Mode 1 shows a grid of
 * built-in symbols and logos plus a gallery picker. Mode 2 shows a QR code built from the card's
 * fields, which can be captured and applied as a sticker. Both modes draw onto the same ModelView,
 * looked up through the findView cache. The confirm button asks for a storage permission, exports
 * the sticker into the card's front foreground and finishes with RESULT_OK.
 */
package card.uuqirt.edit.activty;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.ad.BaseActivity;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.MaterialModel;
import card.uuqirt.edit.e.FileUtils;
import card.uuqirt.edit.e.ImageSaver;
import card.uuqirt.edit.e.PermissionUtils;
import card.uuqirt.edit.view.ModelView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import lib.qrcode.util.QRCodeEncoder;

/**
 * 添加 logo 或二维码
 */
public final class MaterialActivity extends BaseActivity {
    /**
     * Card read from the "CardModel" extra in loadCardModel. setupCardInfo reads its fields, so
     * initViews calls loadCardModel before choosing a mode.
     */
    private CardModel cardModel;
    /**
     * Mode taken from the "type" extra in initViews, where 1 is the default when the extra is
     * missing.
     */
    private int type = 1;
    /**
     * Assigned only in setupMaterialList, so it stays null in mode 2, and the picker branch checks
     * for that.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickLauncher;
    /**
     * Created lazily by findView on its first call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Shows the incoming card's front on the ModelView and clears its sticker layer, so placement
     * starts from the bare card.
     */
    private void loadCardModel() {
        cardModel = getIntent()
                .getParcelableExtra("CardModel");
        ModelView modelViewFront = (ModelView) findView(ViewIds.model_view_front);
        modelViewFront.setModelFront(cardModel);
        modelViewFront.clearSticker();
    }

    /**
     * Wires the material grid, the tab group and the gallery picker, all of which are used only in
     * mode 1.
     */
    private void setupMaterialList() {
        MaterialAdapter adapter = new MaterialAdapter();
        // Tapping a grid item applies that item's large icon as the sticker, while the grid cells
        // themselves show the small icon.
        adapter.setOnItemClickListener((baseAdapter, view, i) -> {
            ModelView modelView = (ModelView) findView(ViewIds.model_view_front);
            modelView.setStickerResource(adapter.getItem(i).getLargeIcon());
        });
        RecyclerView recyclerMaterial = (RecyclerView) findView(ViewIds.recycler_material);
        recyclerMaterial.setLayoutManager(new GridLayoutManager(contextRef, 4));
        recyclerMaterial.setAdapter(adapter);
        // Posting runs the first fill on a later pass of the main thread's queue rather than
        // inside this setup call. Symbols are loaded because the first tab is the initial
        // selection.
        recyclerMaterial.post(new Runnable() {
            @Override
            public void run() {
                adapter.setList(MaterialModel.Companion.loadSymbol());
            }
        });
        // registerForActivityResult has to be called before the activity reaches STARTED, so this
        // registration must stay early in the lifecycle. Only the first picked item is used,
        // matching max(1) below.
        pickLauncher = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicked()) {
                final ModelView modelViewSticker = (ModelView) findView(ViewIds.model_view_front);
                Glide.with(contextRef)
                        .load(result.getResultData().get(0).getPath())
                        .into(new ModelViewTarget(modelViewSticker));
            }
        });
        // A one-element array lets the anonymous listener record the last real tab. It starts at
        // the first tab.
        final int[] selectId = {R.id.rb_material1};
        RadioGroup radioGroup = (RadioGroup) findView(ViewIds.rg_material);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_material1:
                        selectId[0] = checkedId;
                        adapter.setList(MaterialModel.Companion.loadSymbol());
                        break;
                    case R.id.rb_material2:
                        selectId[0] = checkedId;
                        adapter.setList(MaterialModel.Companion.loadLogo());
                        break;
                    // The third tab acts like a button and is never left checked.
                    case R.id.rb_material3:
                        /*
                        恢复之前的选中项，并从相册选取图片
                         */
                        radioGroup.check(selectId[0]);
                        // The check call above re-enters this listener with the stored tab id,
                        // which reloads that tab's list. After that, a single picture is requested
                        // from the gallery.
                        if (pickLauncher != null) {
                            PickerMediaParameter options = new PickerMediaParameter();
                            options.picture();
                            options.max(1);
                            pickLauncher.launch(options);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a loading dialog that can't be cancelled, then posts to the ModelView so the export
     * runs after pending UI work. The callback stores the exported front-foreground string on the
     * card and returns it with RESULT_OK under the same "CardModel" key used for input.
     */
    private void captureAndReturn() {
        showLoadingNotCancelable("");
        ModelView modelViewFront = (ModelView) findView(ViewIds.model_view_front);
        modelViewFront.post(new Runnable() {
            @Override
            public void run() {
                ModelView modelViewFront = (ModelView) findView(ViewIds.model_view_front);
                // The returned card is the one the view holds, not the cardModel field.
                final CardModel cardInfo = modelViewFront.getCardInfoModel();
                modelViewFront
                        .exportSticker(cardInfo.getForegroundFront(), new ModelView.ResultCallback() {
                            @Override
                            public void onResult(String front) {
                                cardInfo.setForegroundFront(front);
                                Intent intent = new Intent();
                                intent.putExtra("CardModel", cardInfo);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findView(ViewIds.topBar);
        topBarLayout.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
        topBarLayout.addRightImageButton(R.mipmap.sure_icon, R.id.topbar_right_btn)
                .setOnClickListener(v -> {
                    // The capture runs only from onGranted; no other permission callback is
                    // overridden here.
                    PermissionUtils.requestPermissions(MaterialActivity.this, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            captureAndReturn();
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                });
        type = getIntent().getIntExtra("type", 1);
        loadCardModel();
        // Any type other than 1 or 2 hides neither panel and sets up neither mode.
        switch (type) {
            case 1:
                topBarLayout.setTitle("添加logo");
                // Mode 1 hides the QR panel, and mode 2 below hides the material panel instead.
                ConstraintLayout contentLayout = (ConstraintLayout) findView(ViewIds.contentLayout);
                contentLayout.setVisibility(View.GONE);
                setupMaterialList();
                break;
            case 2:
                topBarLayout.setTitle("添加二维码");
                ConstraintLayout clMaterial = (ConstraintLayout) findView(ViewIds.cl_material);
                clMaterial.setVisibility(View.GONE);
                setupCardInfo();
                break;
        }
        // Both banner containers are passed for every mode.
        loadAd((FrameLayout) findView(ViewIds.bannerView), (FrameLayout) findView(ViewIds.bannerView2));
    }

    /*
    缓存已查找过的 View
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // Each id reaches findViewById only until a non-null view is cached. A null result is
        // stored as well, but get still returns null for it, so a missing id is looked up again on
        // every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private void setupCardInfo() {
        // Seven labelled lines joined by newlines become the QR payload. When cardModel is null,
        // string concatenation writes the text "null" for every value.
        String info = "姓名：" + (cardModel != null ? cardModel.getName() : null) + '\n'
                + "公司：" + (cardModel != null ? cardModel.getCompany() : null) + '\n'
                + "职位：" + (cardModel != null ? cardModel.getPosition() : null) + '\n'
                + "电话：" + (cardModel != null ? cardModel.getTel() : null) + '\n'
                + "地址：" + (cardModel != null ? cardModel.getAddr() : null) + '\n'
                + "网址：" + (cardModel != null ? cardModel.getWeb() : null) + '\n'
                + "邮箱：" + (cardModel != null ? cardModel.getEmail() : null);
        Bitmap qrCode = QRCodeEncoder.encode(info);
        ImageView qrCodeView = (ImageView) findView(ViewIds.iv_qrcode);
        qrCodeView.setImageBitmap(qrCode);
        final ModelView modelView = (ModelView) findView(ViewIds.model_view_front);
        /*
        点击后截取二维码区域并保存，再作为贴纸设置到名片上
         */
        ConstraintLayout contentLayout = (ConstraintLayout) findView(ViewIds.contentLayout);
        // On tap, the QR panel is captured to a bitmap on a new thread and saved through
        // ImageSaver. Back on the UI thread, that same in-memory bitmap is loaded through Glide
        // and set as the sticker. A null capture only dismisses the dialog and shows a retry
        // toast.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = FileUtils
                                .captureView((ConstraintLayout) findView(ViewIds.contentLayout));
                        if (bitmap != null) {
                            ImageSaver.saveBitmapDefault(self, bitmap);
                            // UI work such as dismissing the dialog and loading into the view has
                            // to go back to the main thread, because this code runs on the worker
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    Glide.with(contextRef)
                                            .load(bitmap)
                                            .into(new CustomTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(
                                                        @NonNull Drawable resource,
                                                        Transition<? super Drawable> transition) {
                                                    modelView.setStickerDrawable(resource);
                                                }

                                                @Override
                                                public void onLoadCleared(
                                                        @Nullable Drawable placeholder) {
                                                }
                                            });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    Toast.makeText(self, "保存失败，请重试", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Grid adapter for MaterialModel items. Its list is replaced whenever a material tab is
     * chosen.
     */
    static final class MaterialAdapter
            extends BaseQuickAdapter<MaterialModel, BaseViewHolder> {

        public MaterialAdapter() {
            // Starts with no data; the list is filled later through setList.
            super(R.layout.item_material, null);
        }

        @Override
        protected void convert(
                @NotNull BaseViewHolder holder, MaterialModel item) {
            // Each cell shows only the item's small icon.
            holder.setImageResource(R.id.iv_item, item.getSmallIcon());
        }
    }

    /**
     * Glide target that hands the loaded picture to the given ModelView as its sticker. It is used
     * for images picked from the gallery.
     */
    private class ModelViewTarget extends CustomTarget<Drawable> {
        final ModelView modelView;

        ModelViewTarget(final ModelView modelView) {
            this.modelView = modelView;
        }

        /**
         * Nothing is released when Glide clears the load.
         */
        @Override
        public void onLoadCleared(
                @Nullable Drawable placeholder) {
        }

        @Override
        public void onResourceReady(
                @NonNull Drawable resource,
                @Nullable Transition<? super Drawable> transition) {
            modelView.setStickerDrawable(resource);
        }
    }
}
