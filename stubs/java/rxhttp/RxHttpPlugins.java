/*
 * Stand-in for RxHttp (not served): takes the cache settings and keeps none; the one form post the
 * app makes reads no cache.
 */
package rxhttp;

import java.io.File;

import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {

    public static void setCache(File dir, long maxSize, CacheMode mode) {
    }

    public static void setExcludeCacheKeys(String... keys) {
    }
}
