/*
 * Checks what PrivacyActivity puts in its WebView. For type 0 that is either the policy text
 * fetched from a local server, loaded as data with two scripts run in the page, or the bundled
 * asset page when the answer is unusable or nothing answers. For type 1 it is the bundled
 * agreement page. ScriptWebView records the scripts, and open polls the main looper until the
 * WebView has loaded something. Every server binds the single port that ApiConfig.baseUrl names,
 * so each one is stopped before the next starts.
 */
package card.uuqirt.edit.activty;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;


import card.uuqirt.edit.R;
import card.uuqirt.edit.entity.ApiConfig;
import card.uuqirt.edit.stub.PolicyServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs ScriptWebView as the shadow of every WebView, which is what lets open cast
 * shadowOf(webView).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyActivityTest.ScriptWebView.class)
public class PrivacyActivityTest {
    private static final String BUNDLED = "file:///android_asset/privacy_policy.html";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PolicyServer server;
    private HttpServer canned;

    /** Finishes every page load and keeps every script run in the page, not only the last. */
    @Implements(WebView.class)
    public static class ScriptWebView extends ShadowWebView {
        /**
         * One list per WebView, kept in the order the scripts were evaluated, which the first test
         * compares exactly.
         */
        final List<String> scripts = new ArrayList<>();

        public ScriptWebView() {
            // Makes each later load call the WebViewClient's started and finished callbacks as a
            // successful load.
            performSuccessfulPageLoadClientCallbacks();
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Keeps ShadowWebView's own handling of the script and callback.
            super.evaluateJavascript(script, callback);
        }
    }

    @After
    public void stopServers() {
        // Clearing the fields lets this run mid-test and again from @After without stopping a
        // server twice.
        if (server != null) {
            server.stop();
            server = null;
        }
        if (canned != null) {
            canned.stop(0);
            canned = null;
        }
    }

    // The surefire argLine points api.baseUrl at a free loopback port; the servers listen there.
    private static int port() {
        URI base = URI.create(ApiConfig.baseUrl);
        assertEquals("127.0.0.1", base.getHost());
        return base.getPort();
    }

    private void serve(File dataDir) throws Exception {
        server = PolicyServer.start(port(), dataDir);
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), until either loadUrl or loadDataWithBaseURL
     * has been called, since the answer arrives off the main thread. The final idle runs work that
     * the load itself posted.
     */
    private ScriptWebView open(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        WebView webView = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get().findViewById(R.id.webView);
        ScriptWebView shadow = (ScriptWebView) shadowOf(webView);
        for (int i = 0; i < 200 && shadow.getLastLoadedUrl() == null && shadow.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
        return shadow;
    }

    @Test
    public void privacyPolicyShowsTheServerTextWithTheNames() throws Exception {
        serve(new File("stubs/policy"));
        ScriptWebView page = open(0);
        // A server answer arrives only as data, never as a URL load.
        assertNull(page.getLastLoadedUrl());
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("本应用尊重并保护您的隐私"));
        assertEquals(Arrays.asList("setCompany('名片制作工作室')", "textModify('名片制作')"), page.scripts);
    }

    @Test
    public void aBadOrMissingAnswerShowsTheBundledPolicy() throws Exception {
        serve(tmp.newFolder());                     // unknown umengid: code 0, no obj
        assertEquals(BUNDLED, open(0).getLastLoadedUrl());
        stopServers();
        File empty = tmp.newFolder();
        new File(empty, "card.uuqirt.edit.html").createNewFile();
        serve(empty);                               // code 200, empty content
        assertEquals(BUNDLED, open(0).getLastLoadedUrl());
        stopServers();
        // A backlog of 0 takes the system default; the port is free because stopServers has just
        // released it.
        canned = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        canned.createContext("/", exchange -> {     // code 200 without obj
            byte[] body = "{\"code\":200,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        canned.start();
        assertEquals(BUNDLED, open(0).getLastLoadedUrl());
        stopServers();
        // With the port closed the request fails and the bundled page is shown.
        assertEquals(BUNDLED, open(0).getLastLoadedUrl());   // nothing listening
    }

    @Test
    public void userAgreementShowsItsBundledPage() throws Exception {
        // No server is started, because type 1 shows its bundled page without one.
        ScriptWebView page = open(1);
        assertEquals("file:///android_asset/user_agreement.html", page.getLastLoadedUrl());
    }
}
