/*
 * Shows each video model as a row with its cover image loaded through Glide and its name as the
 * title.
 */
package card.edit.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.entity.VideoModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public VideoAdapter(List<VideoModel> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoModel item) {
        // ic_launcher is shown as the placeholder until the cover is loaded.
        RequestBuilder<Drawable> req = Glide.with(getContext()).load(item.cover)
                .placeholder(R.mipmap.ic_launcher);
        // into starts the load and shows the placeholder at once, so the title below is set
        // without waiting for the image.
        req
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, item.name);
    }
}
