/*
 * Renders each outer item, a list of card models, as its own horizontal list backed by a new
 * HomeCardListAdapter, and forwards taps from every inner list to one outer listener.
 */
package card.edit.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.HomeItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeMainAdapter extends BaseQuickAdapter<List<CardModel>, BaseViewHolder> {
    private HomeItemClickListener clickListener;
    /**
     * Holds only the adapter made by the most recent convert call; earlier rows keep their own
     * adapters.
     */
    private HomeCardListAdapter innerAdapter;

    public HomeMainAdapter() {
        super(R.layout.item_home_main);
    }

    private void onItemClicked(CardModel item) {
        if (clickListener != null) {
            clickListener.click(item);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, List<CardModel> item) {
        RecyclerView list = holder.getView(R.id.list);
        this.innerAdapter = new HomeCardListAdapter(item);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(innerAdapter);
        // The inner listener reads clickListener at tap time, so setting the outer listener after
        // rows are bound still takes effect.
        innerAdapter.setClickListener(this::onItemClicked);
    }

    public HomeMainAdapter setClickListener(HomeItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
