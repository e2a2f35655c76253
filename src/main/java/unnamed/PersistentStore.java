package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A cookie jar kept in the shared preferences of its name, so a cloud account's session cookies
 * survive restarts (the Arlo HTTP client, DispatchCallable kind 10). One store per name: STORES.
 */
public final class PersistentStore implements CookieJar {
    public static final HashMap STORES = new HashMap();

    public final SharedPreferences preferences;

    public PersistentStore(Context context, String name) {
        this.preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public final synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = this.preferences.edit();
        for (Cookie cookie : cookies) {
            String key = cookie.domain() + '|' + cookie.path() + '|' + cookie.name();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public final synchronized List<Cookie> loadForRequest(HttpUrl url) {
        ArrayList<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            Object value = entry.getValue();
            if (!(value instanceof String)) {
                continue;
            }
            String key = entry.getKey();
            int bar = key.indexOf('|');
            if (bar <= 0) {
                continue;
            }
            HttpUrl origin = new HttpUrl.Builder().scheme(url.scheme()).host(key.substring(0, bar)).build();
            Cookie cookie = Cookie.parse(origin, (String) value);
            if (cookie != null && cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
