/*
 * Shows the filter types from the fixed constant array as thumbnail-and-name rows, with the first
 * one selected at start; selection changes go through SelectableAdapter, which redraws the old and
 * new rows so convert swaps their backgrounds.
 */
package card.edit.adapter;

import card.uuqirt.edit.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Arrays;

/**
 * Lists every entry of Constants.FILTER_TYPES and marks the selected one with a different background.
 */
public class FilterAdapter extends SelectableAdapter<MagicFilterType, BaseViewHolder> {
    public FilterAdapter() {
        super(R.layout.item_filter, Arrays.asList(Constants.FILTER_TYPES));
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, MagicFilterType filter) {
        holder.setImageResource(R.id.iv_item, FilterTypeHelper.FilterType2Thumb(filter));
        holder.setText(R.id.tv_item, FilterTypeHelper.FilterType2Name(filter));
        // Both backgrounds are set explicitly so a recycled row never keeps the highlighted one;
        // the test uses the position reported for the item, not the holder's position.
        holder.setBackgroundResource(R.id.fl_item, getItemPosition(filter) == this.selectedPosition ? R.mipmap.ic_filter_item_bg1 : R.mipmap.ic_filter_item_bg);
    }
}
