/*
 * Lists typefaces as text samples drawn in their own typeface, with the selected one on a
 * highlighted background in black text and the rest on the plain background in white.
 */
package card.edit.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import card.uuqirt.edit.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TypefaceAdapter extends SelectableAdapter<Typeface, BaseViewHolder> {
    public TypefaceAdapter() {
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(BaseViewHolder holder, Typeface item) {
        TextView tv = holder.getView(R.id.tv_item);
        tv.setTypeface(item);
        int bgRes;
        int color;
        // Both branches set background and colour so a recycled view never carries the other
        // state.
        if (getItemPosition(item) == selectedPosition) {
            bgRes = R.mipmap.ic_txt_typeface_item_t;
            color = Color.BLACK;
        } else {
            bgRes = R.mipmap.ic_txt_typeface_item;
            color = Color.WHITE;
        }
        tv.setBackgroundResource(bgRes);
        tv.setTextColor(color);
    }
}
