/*
 * Loads each card model's foreground front image with Glide into the single image view of its row.
 */
package card.edit.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.entity.CardModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TabAdapter extends BaseQuickAdapter<CardModel, BaseViewHolder> {
    public TabAdapter() {
        super(R.layout.item_tab3);
    }

    @Override
    protected void convert(BaseViewHolder holder, CardModel item) {
        RequestBuilder<Drawable> req = Glide.with(getContext()).load(item.getForegroundFront());
        // Glide replaces any earlier request on the same recycled image view, so a fast scroll
        // does not leave a stale image in place.
        req.into((ImageView) holder.findView(R.id.img));
    }
}
