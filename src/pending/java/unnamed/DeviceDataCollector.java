/*
 * Base for collectors: subclasses implement collect, fill properties and cookies, then call
 * finish. finish copies both tables into the sink's holder under a shared lock. It then releases
 * the holder's semaphore so a waiting thread can read the results.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.Semaphore;

public abstract class DeviceDataCollector {
    public final Hashtable properties = new Hashtable();
    public final Hashtable cookieValues = new Hashtable();
    public PayloadHolder sink = null;

    /**
     * Null values are skipped because Hashtable rejects them with NullPointerException.
     */
    public final void putProperty(String key, String value) {
        if (value != null)
            properties.put(key, value);
    }

    /**
     * Stored under getCookieKey, which subclasses may override; a null value throws.
     */
    public final void putCookie(String value) {
        cookieValues.put(getCookieKey(), value);
    }

    public String getCookieKey() {
        return "collector_device_cookie";
    }

    /**
     * sink must be set before this call; holder.getClass() throws NullPointerException at once if
     * it is not.
     */
    public final void finish(Boolean success) {
        StringBuilder builder = new StringBuilder();
        builder.append("Completed with ");
        builder.append(success.booleanValue() ? "Success" : "Failure");
        builder.toString();
        PayloadHolder holder = sink;
        Hashtable props = properties;
        Hashtable cookies = cookieValues;
        holder.getClass();
        synchronized (LayoutLogger.LOCK) {
            // Copies under LayoutLogger.LOCK so readers holding that lock never see a half-filled
            // table.
            for (String key : (Set<String>) props.keySet()) {
                ((Hashtable) ((TaskRunnable3) holder.secondary).second).put(key, (String) props.get(key));
            }

            for (String key : (Set<String>) cookies.keySet()) {
                ((Hashtable) ((TaskRunnable3) holder.secondary).third).put(key, (String) cookies.get(key));
            }
        }

        ((Semaphore) holder.primary).release();
    }

    /**
     * Subclasses must eventually call finish, or a thread waiting on the semaphore is never
     * released.
     */
    public abstract void collect();
}
