/*
 * Stand-in for RxHttp (not served): the cache mode the app sets (package name spelled as the library's).
 */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /**
     * RxHttp's CacheMode has further modes beside this one.
     */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
