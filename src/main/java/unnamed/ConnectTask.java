/*
 * A connection job that runs as a Runnable, is started with a context and discovery listener, and
 * can be interrupted.
 */
package unnamed;

import android.content.Context;

public interface ConnectTask extends Runnable {
    void interrupt();

    void connect(Context context, DiscoveryListener listener);
}
