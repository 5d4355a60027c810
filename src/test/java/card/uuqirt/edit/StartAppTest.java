/*
 * Runs the app's MainActivity under Robolectric while a PolicyServer, fed from stubs/policy,
 * listens on the port of ApiConfig.baseUrl, then checks the bottom tab bar and renders the window
 * to a PNG. The server starts before the activity is built, so it is already listening during
 * setup. The finally block stops it even when an assertion fails, which frees the port for later
 * tests.
 */
package card.uuqirt.edit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import card.uuqirt.edit.activty.MainActivity;
import card.uuqirt.edit.entity.ApiConfig;
import card.uuqirt.edit.stub.PolicyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app in Robolectric, its host here. Starts the policy server
 * stand-in where ApiConfig points, creates App and MainActivity, prints the main screen and writes
 * it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void theMainScreenShowsItsSixTabs() throws Exception {
        PolicyServer server = PolicyServer.start(Uri.parse(ApiConfig.baseUrl).getPort(), new File("stubs/policy"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the work queued on the main looper during setup, so the views read below are in
            // their settled state.
            shadowOf(Looper.getMainLooper()).idle();
            RadioGroup tabs = main.findViewById(R.id.tabs);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                titles.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
            }
            System.out.println(main.getString(R.string.app_name) + " (policy server " + server.baseUrl() + ")");
            System.out.println("tabs: " + titles + ", shown: " + titles.get(0));
            // The order is the RadioGroup's child order, and the first tab is the one expected to
            // be checked.
            assertEquals(Arrays.asList("首页", "名片处理", "名片卡包", "语录", "测试", "我的"), titles);
            assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
            assertTrue(main.findViewById(R.id.share).isShown());

            View screen = main.getWindow().getDecorView();
            // Uses the decor view's laid-out size; native graphics mode makes draw produce real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist or this throws FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
