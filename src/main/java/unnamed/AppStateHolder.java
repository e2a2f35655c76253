/*
 * Pairs a context with a volatile initialized flag that is visible across threads.
 */
package unnamed;

import android.content.Context;

public final class AppStateHolder {
    public volatile boolean initialized;
    public final Context context;

    public AppStateHolder(Context context) {
        this.context = context;
    }
}
