/*
 * Cache callback that, on a response, stores the response data under a fixed key stamped with the
 * current time, then dispatches the cache to a listener.
 */
package unnamed;

import java.util.HashSet;

public final class TimedCacheCallback implements CacheCallback {

    public final RequestListener2 callback;
    public final ResponseCache cache;
    public final String str;

    public TimedCacheCallback(RequestListener2 callback, ResponseCache cacheHolder, String str) {
        this.callback = callback;
        this.cache = cacheHolder;
        this.str = str;
    }

    @Override
    public void onFailure(String str) {
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        // A null response leaves the cache untouched.
        if (responseInfo == null) {
            return;
        }
        ResponseCache responseCache = cache;
        String str = this.str;
        RequestListener2 listener = callback;
        String data = responseInfo.data;
        // The put, the change notification and the dispatch all run under the cache's lock. Other
        // code synchronizing on the cache sees them as one step.
        synchronized (responseCache) {
            ServiceConstants.instance.getClass();
            Long timestamp = System.currentTimeMillis();
            // Each new entry starts with an empty set.
            CacheEntry2 responseCacheEntry = new CacheEntry2(timestamp, data, new HashSet());
            responseCache.entries.put(str, responseCacheEntry);
            responseCache.onEntriesChanged();
            responseCache.dispatchTo(listener);
        }
    }
}
