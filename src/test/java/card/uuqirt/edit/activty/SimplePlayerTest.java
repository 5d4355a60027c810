/*
 * Checks three things about SimplePlayer. It titles its top bar from the "title" extra, it plays
 * the address in the "rawId" extra through a MediaPlayer, and it releases that player once it is
 * destroyed after back is pressed.
 */
package card.uuqirt.edit.activty;

import android.content.Intent;

import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {

    @Test
    public void playsTheAddressUnderItsTitleAndBackClosesIt() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // ShadowMediaPlayer needs media info for a data source or setting that source fails, so
        // this supplies default info for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Records each player's shadow as it is created, so players.get(0) is the activity's first
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String url = "file:///sdcard/Movies/guide.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayer.class)
                .putExtra("title", "名片教程").putExtra("rawId", url);
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        SimplePlayer activity = controller.get();
        shadowOf(getMainLooper()).idle();
        assertEquals("名片教程", ((QMUITopBarLayout) activity.findViewById(R.id.top_bar)).getTopBar().getTitle().toString());
        // toDataSource builds the same key that the string form of setDataSource uses.
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Finishing runs no lifecycle callbacks by itself, so the controller drives pause, stop
        // and destroy; END is the state after release.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
