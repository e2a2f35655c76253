/*
 * Decides once per process whether the device counts as a match for this checker, and shares that
 * answer through one lazily created instance. getInstance builds the instance under a class lock,
 * and the constructor computes the answer eagerly. isAmazonDevice then caches the answer in a
 * volatile field, so later calls return without locking.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class AmazonDeviceChecker {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile AmazonDeviceChecker instance;

    public final Context context;
    public volatile Boolean cachedAmazon;
    public volatile Boolean cachedAmazonChecked;

    public AmazonDeviceChecker(Context context) {
        this.context = context;
        this.isAmazonDevice();
    }

    /**
     * Only the context from the first successful call is kept; contexts passed in later calls are
     * ignored.
     */
    public static AmazonDeviceChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (AmazonDeviceChecker.class) {
                if (instance == null) {
                    instance = new AmazonDeviceChecker(context);
                }
            }
        }
        return instance;
    }

    public final boolean isAmazonDevice() {
        if (cachedAmazon != null) {
            return cachedAmazon;
        }
        synchronized (this) {
            if (cachedAmazon == null) {
                // The result is false when the context is null, when the manufacturer string
                // differs from the literal (compared ignoring case), or when the SDK level is
                // above Android 11 (API 30).
                cachedAmazon = this.context != null && Build.MANUFACTURER.equalsIgnoreCase("Amazon") && Build.MODEL.toLowerCase().startsWith("") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;
            }
            return cachedAmazon;
        }
    }
}
