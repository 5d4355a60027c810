/*
 * Stand-in for RxHttp (not served): posts forms with OkHttp to paths joined onto ApiConfig.baseUrl.
 * Only the members the app calls.
 */
package rxhttp.wrapper.param;

import android.util.Log;

import card.uuqirt.edit.entity.ApiConfig;

import okhttp3.OkHttpClient;

public class RxHttp {
    private static OkHttpClient client;
    private static boolean debug;
    private static boolean segmentPrint;

    final String url;

    RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient okClient) {
        client = okClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
        RxHttp.segmentPrint = segmentPrint;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(join(ApiConfig.baseUrl, url));
    }

    static String join(String base, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    static void log(String text) {
        if (!debug) {
            return;
        }
        if (!segmentPrint) {
            Log.d("RxHttp", text);
            return;
        }
        // Logcat cuts long lines, so the text is printed in pieces.
        for (int i = 0; i < text.length(); i += 3000) {
            Log.d("RxHttp", text.substring(i, Math.min(text.length(), i + 3000)));
        }
    }
}
