/*
 * Hub screen of the picture editor: it shows CardRepository.colorBitmap with four tool icons below
 * it. A tapped icon opens the matching editor without a path, so that editor works on the same
 * shared picture. When the editor returns RESULT_OK, the picture is redrawn from colorBitmap.
 * Confirm hands colorBitmap to the PsEditActivity flow unchanged.
 */
package card.uuqirt.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.edit.adapter.SpacedIntAdapter;
import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.e.CardRepository;

import java.util.Arrays;

/**
 * 图片编辑: the picture above a row of tools, each opening its editor on the shared picture.
 */
public final class PsActivity extends PsEditActivity {
    public static final Companion Companion = new Companion();
    /**
     * Indexed by list position, so this order must match the icon list in initEditor: filter,
     * graffiti, mosaic, text.
     */
    private static final Class<?>[] tools = {PsFilterActivity.class, PsGraffitiActivity.class, PsMosaicActivity.class, PsTxtActivity.class};
    private ActivityResultLauncher<Intent> toolLauncher;

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String path) {
            PsEditActivity.start(context, PsActivity.class, path);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps;
    }

    @Override
    protected String getTitleText() {
        return "图片编辑";
    }

    @Override
    protected void initEditor() {
        // Registered from initEditor, which runs during initViews, as registerForActivityResult
        // must be called before the activity is started.
        toolLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                showPicture();
            }
        });
        SpacedIntAdapter adapter = new SpacedIntAdapter(Arrays.asList(R.mipmap.ic_ps_filter, R.mipmap.ic_ps_graffiti, R.mipmap.ic_ps_mosaic, R.mipmap.ic_ps_txt));
        RecyclerView list = findViewById(ViewIds.list);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        adapter.addSpacing(24);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // Ignored until the picture has loaded; an editor opened without a path and with no
            // shared picture would close at once.
            if (ready) {
                toolLauncher.launch(new Intent(this, tools[position]));
            }
        });
    }

    @Override
    protected void showPicture() {
        ((ImageView) findViewById(ViewIds.image)).setImageBitmap(CardRepository.colorBitmap);
    }

    @Override
    protected Bitmap getResultPicture() {
        // Non-null whenever ready is set, so confirm on this screen always proceeds.
        return CardRepository.colorBitmap;
    }
}
