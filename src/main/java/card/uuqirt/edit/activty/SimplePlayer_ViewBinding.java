/*
 * ButterKnife binding for SimplePlayer. The constructor finds the video player, top bar and banner
 * container in the given view and assigns them to the target's fields, and unbind sets them back
 * to null. Each lookup fails if the view is missing or of another type, and unbind may be called
 * only once.
 */
package card.uuqirt.edit.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class SimplePlayer_ViewBinding implements Unbinder {
    private SimplePlayer target;

    public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
        this.target = target;
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", NiceVideoPlayer.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBarLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_ad_view, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        SimplePlayer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind throws instead of running again.
        this.target = null;

        target.videoPlayer = null;
        target.topBar = null;
        target.bannerView = null;
    }
}
