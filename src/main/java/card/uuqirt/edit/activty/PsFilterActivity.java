/*
 * Filter editor on the PsEditActivity flow. Each redraw runs FilterTypeHelper.apply on the shared
 * picture with the selected filter and keeps the output. The filter is always applied to
 * colorBitmap itself rather than to the previous output, so switching filters does not stack them.
 * Confirm returns the output shown last.
 */
package card.uuqirt.edit.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import card.edit.adapter.FilterAdapter;
import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.e.CardRepository;

import com.zero.magicshow.common.utils.FilterTypeHelper;

/**
 * 滤镜页面: the picture above the filter list; a tapped filter is selected and applied.
 */
public final class PsFilterActivity extends PsEditActivity {
    public static final Companion Companion = new Companion();
    private final FilterAdapter adapter = new FilterAdapter();
    /**
     * Null until the first showPicture, which runs right after ready is set, so getResultPicture
     * sees a value.
     */
    private Bitmap filtered;

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String path) {
            PsEditActivity.start(context, PsFilterActivity.class, path);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_filter;
    }

    @Override
    protected String getTitleText() {
        return "滤镜";
    }

    @Override
    protected void initEditor() {
        showChoices(adapter);
    }

    @Override
    protected void showPicture() {
        filtered = FilterTypeHelper.apply(CardRepository.colorBitmap, adapter.getSelectedItem());
        ((ImageView) findViewById(ViewIds.image)).setImageBitmap(filtered);
    }

    @Override
    protected Bitmap getResultPicture() {
        return filtered;
    }
}
