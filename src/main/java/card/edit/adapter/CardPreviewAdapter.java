/*
 * Binds each card model to a two-image row showing its front and reverse image resources; the
 * single selection from SelectableAdapter is tracked but not drawn by this binding.
 */
package card.edit.adapter;

import card.uuqirt.edit.R;
import card.uuqirt.edit.entity.CardModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class CardPreviewAdapter extends SelectableAdapter<CardModel, BaseViewHolder> {
    public CardPreviewAdapter() {
        super(R.layout.item_home_model);
    }

    @Override
    protected void convert(BaseViewHolder holder, CardModel item) {
        holder.setImageResource(R.id.iv_item1, item.getFront());
        holder.setImageResource(R.id.iv_item2, item.getReverse());
    }
}
