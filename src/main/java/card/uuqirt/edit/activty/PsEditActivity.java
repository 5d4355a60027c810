/*
 * Shared flow for picture editors. The subclass supplies the title, controls, preview and result,
 * while this class wires the top bar, loads the picture and routes the confirmed result. Redraws
 * wait for the ready flag. Confirm goes through startDeferredAction to onResumeDeferred, which
 * asks the subclass for its result and stops on null. hasPath then decides whether the result goes
 * to PsSaveActivity or back to the caller.
 */
package card.uuqirt.edit.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.edit.adapter.SelectableAdapter;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.ad.BaseActivity;
import card.uuqirt.edit.e.CardRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Base of the filter, text and tools editors. With a "path" extra the picture is loaded into
 * CardRepository.colorBitmap and confirm hands the result to PsSaveActivity through
 * colorBitmapCache; without one the shared colorBitmap is edited and confirm returns RESULT_OK.
 */
public abstract class PsEditActivity extends BaseActivity {
    /**
     * Key of the string extra that start writes and initViews reads.
     */
    private static final String pathExtraKey = "path";
    /**
     * Decides in onResumeDeferred whether the result goes to the save screen or back to the
     * caller.
     */
    private boolean hasPath;
    private ActivityResultLauncher<Intent> saveLauncher;
    protected QMUITopBarLayout topBar;
    // True once colorBitmap holds the picture this screen edits.
    protected boolean ready;

    protected static void start(Context context, Class<? extends Activity> cls, String path) {
        // The path goes in as a string extra through Anko's helper; a null or empty path makes the
        // screen edit the shared picture instead.
        AnkoInternals.internalStartActivity(context, cls, new Pair[]{TuplesKt.to(pathExtraKey, path)});
    }

    protected abstract String getTitleText();

    protected abstract void initEditor();

    // Shows CardRepository.colorBitmap as edited so far.
    protected abstract void showPicture();

    // The edited picture, or null to stay on the screen.
    protected abstract Bitmap getResultPicture();

    /**
     * The horizontal list of choices under the picture; a tapped one is selected and shown.
     */
    protected void showChoices(SelectableAdapter<?, ?> adapter) {
        RecyclerView list = findViewById(ViewIds.list);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // Taps made before the picture loads still change the selection, and the first
            // showPicture after loading uses it.
            if (adapter.setSelectedPosition(position) && ready) {
                showPicture();
            }
        });
    }

    @Override
    protected void initViews() {
        topBar = findViewById(ViewIds.topbar);
        topBar.setTitle(getTitleText());
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> finish());
        // Confirm calls startDeferredAction, which in this BaseActivity calls onResumeDeferred
        // directly.
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.topbar_right_btn).setOnClickListener(v -> startDeferredAction());
        // Runs before the path is read, so the subclass's adapter and listeners exist before any
        // showPicture call, including the immediate one below.
        initEditor();
        loadAd(findViewById(ViewIds.bannerContainer), findViewById(ViewIds.bannerView));
        String path = getIntent().getStringExtra(pathExtraKey);
        hasPath = !TextUtils.isEmpty(path);
        if (!hasPath) {
            // Editing the shared picture needs one to be loaded already; with none, the screen
            // closes.
            if (CardRepository.colorBitmap == null) {
                finish();
                return;
            }
            ready = true;
            showPicture();
            return;
        }
        // Registered only on the path branch, so saveLauncher stays null without a path;
        // onResumeDeferred uses it only when hasPath is set.
        saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                finish();
            }
        });
        // Blocks input until the load ends; both the failure and the success callbacks dismiss it.
        showLoadingNotCancelable("");
        Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                dismissLoading();
                // ready stays false on failure, so choices, tools and confirm do nothing and the
                // user can only close the screen.
                showErrorTip(topBar, "图片错误");
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                dismissLoading();
                // Replaces the shared picture with the loaded one, so editors opened from here
                // without a path work on it.
                CardRepository.colorBitmap = resource;
                ready = true;
                showPicture();
            }
        });
    }

    @Override
    protected void onResumeDeferred() {
        super.onResumeDeferred();
        // No result is requested before the picture loads. A null from the subclass, such as empty
        // text in PsTxtActivity, keeps the screen open.
        Bitmap result = ready ? getResultPicture() : null;
        if (result == null) {
            return;
        }
        if (hasPath) {
            // colorBitmap keeps the loaded picture and the edit travels in colorBitmapCache; when
            // PsSaveActivity returns RESULT_OK, this editor finishes too.
            CardRepository.colorBitmapCache = result;
            saveLauncher.launch(new Intent(this, PsSaveActivity.class));
        } else {
            // Writes the edit into the shared picture, so a caller such as PsActivity can redraw
            // from colorBitmap.
            CardRepository.colorBitmap = result;
            setResult(RESULT_OK);
            finish();
        }
    }
}
