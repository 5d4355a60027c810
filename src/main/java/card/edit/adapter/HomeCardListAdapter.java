/*
 * Shows a row of card front images and reports a tap on each row's alpha button to an optional
 * listener, passing that row's card model.
 */
package card.edit.adapter;

import android.view.View;

import card.uuqirt.edit.R;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.HomeItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.List;

public class HomeCardListAdapter extends BaseQuickAdapter<CardModel, BaseViewHolder> {
    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    private HomeItemClickListener clickListener;

    public HomeCardListAdapter(List<CardModel> data) {
        super(R.layout.item_home, data);
    }

    private void onItemClicked(CardModel item, View itemView) {
        if (clickListener != null) {
            clickListener.click(item);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, CardModel item) {
        holder.setImageResource(R.id.img, item.getFront());
        QMUIAlphaImageButton qib = holder.getView(R.id.qib);
        // The lambda captures the item from this bind, so a recycled button reports the card it
        // was most recently bound to.
        qib.setOnClickListener(v -> onItemClicked(item, v));
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public HomeCardListAdapter setClickListener(HomeItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
