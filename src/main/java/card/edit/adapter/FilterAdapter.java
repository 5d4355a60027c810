package card.edit.adapter;

import card.uuqirt.edit.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import h.d.a.j.b.a;
import h.d.a.k.b.c.b;

import java.util.Arrays;

/**
 * Lists every entry of a.a and marks the selected one with a different background.
 */
public class FilterAdapter extends SelectableAdapter<b, BaseViewHolder> {
    public FilterAdapter() {
        super(R.layout.item_filter, Arrays.asList(a.a));
        // The first filter is selected from the start.
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, b filter) {
        holder.setImageResource(R.id.iv_item, h.d.a.j.b.b.b(filter));
        holder.setText(R.id.tv_item, h.d.a.j.b.b.a(filter));
        // getItemPosition is looked up for each bind; with duplicate entries, all copies match the
        // first index.
        holder.setBackgroundResource(R.id.fl_item, getItemPosition(filter) == this.selectedPosition ? R.mipmap.ic_filter_item_bg1 : R.mipmap.ic_filter_item_bg);
    }
}
