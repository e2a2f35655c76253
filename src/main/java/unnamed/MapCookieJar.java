package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A cookie jar over a session's own map (domain|path|name -> cookie text), shared by every HTTP client
 * built for that session (ReolinkCloud's request cache, DispatchCallable kind 15).
 */
public final class MapCookieJar implements CookieJar {
    public final Map<String, String> cookies;

    public MapCookieJar(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    @Override
    public final void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            String key = cookie.domain() + '|' + cookie.path() + '|' + cookie.name();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                this.cookies.remove(key);
            } else {
                this.cookies.put(key, cookie.toString());
            }
        }
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl url) {
        ArrayList<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, String> entry : this.cookies.entrySet()) {
            String key = entry.getKey();
            String domain = key.substring(0, Math.max(0, key.indexOf('|')));
            Cookie cookie = Cookie.parse(url, entry.getValue());
            if (cookie != null && cookie.domain().equals(domain) && cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
