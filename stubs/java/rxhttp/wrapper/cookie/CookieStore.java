/*
 * Stand-in for RxHttp (not served): an OkHttp CookieJar keeping each host's cookies in a file of its
 * own under the given folder, a Set-Cookie line per cookie. Expired cookies are left out.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File dir;

    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = read(url.host());
        // A new cookie replaces the one with its name, domain and path.
        for (Cookie cookie : newCookies) {
            list.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path()));
            list.add(cookie);
        }
        StringBuilder text = new StringBuilder();
        for (Cookie cookie : list) {
            text.append(cookie).append('\n');
        }
        try {
            dir.mkdirs();
            Files.write(fileOf(url.host()).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The cookies are lost when the folder cannot be written.
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = read(url.host());
        list.removeIf(cookie -> !cookie.matches(url));
        return list;
    }

    private File fileOf(String host) {
        return new File(dir, host.replace(':', '_'));
    }

    private List<Cookie> read(String host) {
        List<Cookie> list = new ArrayList<>();
        File file = fileOf(host);
        if (file.isFile()) {
            HttpUrl url = new HttpUrl.Builder().scheme("https").host(host).build();
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis()) {
                        list.add(cookie);
                    }
                }
            } catch (IOException e) {
                // An unreadable file counts as no cookies.
            }
        }
        return list;
    }
}
