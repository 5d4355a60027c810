/*
 * Adds a single selected index to a BaseQuickAdapter; subclasses compare against selectedPosition
 * in convert to style the chosen row, and changing it redraws just the previous and new rows.
 */
package card.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SelectableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    protected int selectedPosition;

    public SelectableAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        // An index outside the current data gives null instead of an exception.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    /**
     * Returns false with no redraw when the index is unchanged or past the last item; with three
     * items, 3 is rejected since 3 > 2.
     */
    public boolean setSelectedPosition(int selected) {
        if (selectedPosition == selected) {
            return false;
        }

        if (selected > getItemCount() - 1) {
            return  false;
        }

        int originSelected = selectedPosition;
        selectedPosition = selected;
        notifyItemChanged(originSelected);
        notifyItemChanged(selectedPosition);
        return true;
    }

    /**
     * Looks the item up with getItemPosition and applies the same rules to that index.
     */
    public boolean setSelectedItem(T item) {
        int pos = getItemPosition(item);
        return setSelectedPosition(pos);
    }
}
