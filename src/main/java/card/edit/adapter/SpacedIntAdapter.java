/*
 * Shows a list of drawable resource ids as image rows and can add a right-hand gap between
 * neighbouring items.
 */
package card.edit.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import card.uuqirt.edit.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class SpacedIntAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public SpacedIntAdapter(List<Integer> data) {
        super(R.layout.item_ps, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.qib_item, item);
    }

    /**
     * Needs the adapter already attached to its RecyclerView, since the decoration is added there;
     * each call adds one more decoration. With a display density of 2.0, 8 dp becomes 16 px.
     */
    public void addSpacing(final int dp) {
        int px = QMUIDisplayHelper.dp2px(getContext(), dp);
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // no spacing after the last item
                if (parent.getChildAdapterPosition(view) != getItemCount() - 1) {
                    // getItemCount is read at layout time, so the gap follows whichever item is
                    // last after data changes.
                    outRect.right = px;
                }
            }
        });
    }
}
