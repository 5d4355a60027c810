/*
 * Stand-in for RxHttp (not served): an OkHttp CookieJar keeping cookies per host, one file per host
 * under the given folder, a Set-Cookie line per cookie. Expired cookies are dropped.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File dir;
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public CookieStore(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookiesOf(url.host());
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            list.add(cookie);
        }
        dropExpired(list);
        write(url.host(), list);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = cookiesOf(url.host());
        if (dropExpired(list)) {
            write(url.host(), list);
        }
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : list) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> cookiesOf(String host) {
        List<Cookie> list = cookies.get(host);
        if (list == null) {
            list = read(host);
            cookies.put(host, list);
        }
        return list;
    }

    private static boolean dropExpired(List<Cookie> list) {
        long now = System.currentTimeMillis();
        return list.removeIf(cookie -> cookie.expiresAt() < now);
    }

    private File fileOf(String host) {
        return new File(dir, host.replace(':', '_'));
    }

    private List<Cookie> read(String host) {
        List<Cookie> list = new ArrayList<>();
        File file = fileOf(host);
        if (!file.isFile()) {
            return list;
        }
        HttpUrl url = new HttpUrl.Builder().scheme("https").host(host).build();
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    list.add(cookie);
                }
            }
        } catch (IOException e) {
            // An unreadable file counts as no cookies.
        }
        return list;
    }

    private void write(String host, List<Cookie> list) {
        StringBuilder text = new StringBuilder();
        for (Cookie cookie : list) {
            text.append(cookie).append('\n');
        }
        try {
            dir.mkdirs();
            Files.write(fileOf(host).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Cookies stay in memory when the folder cannot be written.
        }
    }
}
