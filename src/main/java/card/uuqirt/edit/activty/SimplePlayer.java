/*
 * Plays one video under a titled top bar, taking the title and source from the intent extras that
 * launch sets. initViews starts playback at once. onDestroy releases the manager's player before
 * the activity is torn down, and back leaves full screen before it leaves the screen.
 */
package card.uuqirt.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ad.BaseActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

public class SimplePlayer extends BaseActivity {

    @BindView(R.id.videoPlayer)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;
    @BindView(R.id.banner_ad_view)
    ViewGroup bannerView;


    private void initPlayer(){
        String title = getIntent().getStringExtra("title");
        // rawId is handed to the player as its source, so it must be something setUp can open.
        String id = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        videoPlayer.setPlayerType(222);
        videoPlayer.setUp(id, null);
        // The controller gets the same title as the top bar.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        // Playback starts as soon as views are set up, with no user action.
        videoPlayer.start();
    }

    /**
     * Puts the two extras that initPlayer reads.
     */
    public static void launch(Context context, String title, String rawId){
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initViews() {
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // Releases the player held by the manager before the activity itself is destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void handleBackPressed() {
        // While in full screen the back press leaves full screen instead of the screen.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.handleBackPressed();
        }
    }
}
