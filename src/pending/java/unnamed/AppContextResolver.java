/*
 * Returns an application context adjusted to the caller's device id on API 34 and later and to its
 * attribution tag on API 30 and later. Each result is cached through a weak reference, so it can
 * be reused until it is garbage-collected.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

public abstract class AppContextResolver {

    public static final Object LOCK = new Object();
    public static final HashMap CACHE = new HashMap<>();

    public static Context resolve(Context context) {
        Context applicationContext = context.getApplicationContext();
        int hashCode = context.getApplicationContext().hashCode();
        int sdk = Build.VERSION.SDK_INT;
        // The device id is read only on API 34 and later, and older releases use 0.
        int deviceId = sdk >= 34 ? AndroidApiHelper.getDeviceId(context) : 0;
        String attributionTag = sdk >= 30 ? context.getAttributionTag() : null;
        String key = String.format("", hashCode, deviceId, attributionTag);
        WeakReference reference;
        Context context2;
        Object result;

        // Reads and writes of the HashMap here happen under LOCK, since HashMap is not
        // thread-safe.
        synchronized (LOCK) {
            result = null;
            reference = (WeakReference) CACHE.get(key);

            if (reference != null) {
                context2 = (Context) reference.get();

                if (context2 != null) {
                    result = context2;
                } else {
                    // A collected referent leaves a dead entry, so it is removed and the context
                    // is rebuilt below.
                    CACHE.remove(key);
                }
            }

            if (result == null) {
                if (sdk >= 34) {
                    // The device context is derived from the application context, not from the
                    // caller's context.
                    applicationContext = AndroidApiHelper.createDeviceContext(applicationContext, AndroidApiHelper.getDeviceId(context));
                }

                if (sdk >= 30) {
                    String tag = context.getAttributionTag();

                    // Objects.equals handles null tags, so the context is wrapped only when the
                    // caller's tag differs from the current one, and a null on either side also
                    // counts as different.
                    if (!Objects.equals(tag, applicationContext.getAttributionTag())) {
                        applicationContext = applicationContext.createAttributionContext(tag);
                    }
                }

                // The context is stored weakly, so the cache does not keep it alive, and a call
                // after it is collected builds it again.
                CACHE.put(key, new WeakReference<>(applicationContext));

                return applicationContext;
            }
        }

        return (Context) result;
    }
}
