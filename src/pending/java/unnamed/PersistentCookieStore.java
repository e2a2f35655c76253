/*
 * Keeps HTTP cookies in memory and mirrors them as a JSON array string in private
 * SharedPreferences under the key given to the constructor. The constructor parses that array back
 * into WebCookie objects, keeping only unexpired ones and discarding everything if any entry is
 * malformed. saveFromResponse prunes, replaces and appends cookies, then rewrites the whole array;
 * loadForRequest returns the live cookies matching a URL. Both are synchronized on the store,
 * which guards the shared cookies list.
 */
package unnamed;

import okhttp3.HttpUrl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PersistentCookieStore implements CookieStorage
{

    public final SharedPreferences prefs;
    public final String prefsKey;
    public final ArrayList<WebCookie> cookies;

    public PersistentCookieStore(Context context, String key) {
        super();
        this.prefs = context.getApplicationContext().getSharedPreferences("arlo_auth_cookies", SharedPreferences.MODE_PRIVATE);
        this.prefsKey = key;
        ArrayList list = new ArrayList();
        this.cookies = list;
        try
        {
            // A missing key reads as an empty JSON array, so the store starts with no cookies.
            JSONArray array = new JSONArray(prefs.getString(prefsKey,"[]"));
            int count = array.length();
            for (int i = 0; i < count; i++)
            {
                JSONObject jsonObject = array.getJSONObject(i);
                String name = jsonObject.getString("name");
                // A name or value with surrounding whitespace throws; the catch below then empties
                // the whole list, discarding entries already restored, not just this one.
                if (!CharSequences.trim(name).toString().equals(name))
                    throw new IllegalArgumentException("name is not trimmed");
                String value = jsonObject.getString("value");
                if (!CharSequences.trim(value).toString().equals(value))
                    throw new IllegalArgumentException("value is not trimmed");

                String path = jsonObject.getString("path");
                if(!path.startsWith("/"))
                    throw new IllegalArgumentException("path must start with '/'");

                long expiresAt = jsonObject.getLong("expiresAt");
                // A non-positive expiry becomes Long.MIN_VALUE, so that cookie fails the expiry
                // check below and is dropped: expiresAt 0 gives Long.MIN_VALUE, which is never
                // greater than the current time.
                long checkedExpiresAt = expiresAt > 0 ? expiresAt : Long.MIN_VALUE;
                // latest allowed expiry: 9999-12-31T23:59:59.999Z
                long maxExpiresAt = 253402300799999L;
                // Larger values are capped, so Long.MAX_VALUE is stored as maxExpiresAt.
                long clampedExpiresAt = checkedExpiresAt <= maxExpiresAt ? checkedExpiresAt : maxExpiresAt;
                String domain;
                boolean isHostOnly;
                // Both branches canonicalize and null-check the domain identically; only
                // isHostOnly differs.
                if(jsonObject.getBoolean("hostOnly")){
                    String rawDomain = jsonObject.getString("domain");
                    domain = HostNames.canonicalize(rawDomain);
                    if(domain == null)
                        throw new IllegalArgumentException("unexpected domain: "+rawDomain);
                    isHostOnly = true;
                }else{
                    String rawDomain = jsonObject.getString("domain");
                    domain = HostNames.canonicalize(rawDomain);
                    if(domain == null)
                        throw new IllegalArgumentException("unexpected domain: "+rawDomain);
                    isHostOnly = false;
                }
                WebCookie cookie = new WebCookie(
                        name,
                        value,
                        clampedExpiresAt,
                        domain,
                        path,
                        jsonObject.getBoolean("secure"),
                        jsonObject.getBoolean("httpOnly"),
                        true,
                        isHostOnly,
                        null
                );
                if (cookie.expiresAt > System.currentTimeMillis())
                {
                    cookies.add(cookie);
                }
            }
        }
        catch (Exception e)
        {
            // Any parse or validation failure, including a missing field, leaves the store empty
            // instead of partially loaded.
            cookies.clear();
        }
    }

    @Override
    public final synchronized void saveFromResponse(HttpUrl url, List list) {
        try {
            CollectionUtils2.removeAll(cookies,new ActionDispatcher2((byte) 4));
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                WebCookie cookie = (WebCookie)iterator.next();
                // Stored cookies that CookieMatcher pairs with this one are removed first, so a
                // response cookie replaces rather than duplicates an earlier one; since it is then
                // added only while unexpired, an already expired cookie in the response just
                // deletes its stored match.
                CollectionUtils2.removeAll(cookies,new CookieMatcher(cookie,(byte) 0));

                if (cookie.expiresAt > System.currentTimeMillis())
                {
                    cookies.add(cookie);
                }
            }
            // The whole list is rewritten on each call, using the same field names the constructor
            // reads back.
            JSONArray array = new JSONArray();
            iterator = cookies.iterator();

            while(iterator.hasNext()) {
                WebCookie c = (WebCookie)iterator.next();
                JSONObject object = new JSONObject();
                object.put("name", c.name);
                object.put("value", c.value);
                object.put("domain", c.domain);
                object.put("path", c.path);
                object.put("expiresAt", c.expiresAt);
                object.put("hostOnly", c.hostOnly);
                object.put("secure", c.secure);
                object.put("httpOnly", c.httpOnly);
                array.put(object);
            }

            SharedPreferences preferences = this.prefs;
            // commit() writes synchronously while the store's lock is held.
            preferences.edit().putString(this.prefsKey, array.toString()).commit();
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final synchronized List<WebCookie> loadForRequest(HttpUrl url)
    {
        // The inner loop skips expired cookies and those whose matches(url) is false; the outer
        // loop adds each survivor until the iterator runs out. Expired cookies are left out of the
        // result but remain in the stored list.
        Iterable iterable = (Iterable)this.cookies;
        Collection result = (Collection)(new ArrayList());
        Iterator iterator = iterable.iterator();

        while(true) {
            Object element;
            do {
                if (!iterator.hasNext()) {
                    return (List)result;
                }

                element = iterator.next();
            } while(((WebCookie)element).expiresAt <= System.currentTimeMillis() || ((WebCookie)element).matches(url) == false);

            result.add(element);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
