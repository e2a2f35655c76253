package unnamed;

import android.app.ActivityOptions;

/**
 * Keeps the call to {@link ActivityOptions#setShareIdentityEnabled(boolean)} in its own class.
 */
public abstract class ActivityOptionsHelper {

    public static void setShareIdentity(ActivityOptions options, boolean shareIdentity) {
        options.setShareIdentityEnabled(shareIdentity);
    }
}
