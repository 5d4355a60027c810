/*
 * Builds one OkHttpClient with a file-backed cookie store and 10-second connect, read and write
 * timeouts, then hands it to RxHttp. It also turns on debug logging and sets up an on-disk
 * response cache, with both folders under the app's external cache directory.
 */
package card.uuqirt.edit.e;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class NetworkInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * 初始化 OkHttpClient、RxHttp
     *
     * @param app 应用上下文
     */
    public static void init(Application app) {
        // 持久化Cookie
        File cookieDir = new File(app.getExternalCacheDir(), "RxHttpCookie");
        CookieJar cookieJar = new CookieStore(cookieDir);

        //创建管理器
        OkHttpClient okClient = new OkHttpClient
                .Builder()
                .cookieJar(cookieJar)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        RxHttp.init(okClient);

        RxHttp.setDebug(true, true);

        // 设置缓存目录、缓存大小
        File cacheDir = new File(app.getExternalCacheDir(), "RxHttpCache");
        // The cache is capped at 100000 bytes, and cached responses are read only when the network
        // request fails.
        RxHttpPlugins.setCache(cacheDir, 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // A parameter named time is left out of cache keys, so requests that differ only in it
        // share one cached entry.
        RxHttpPlugins.setExcludeCacheKeys("time");

    }
}
