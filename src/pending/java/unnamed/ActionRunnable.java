/*
 * Delivers a stored key and Bundle to holder.listener: mode 0 calls onSuccess and every other mode
 * calls onFailure.
 */
package unnamed;

import android.os.Bundle;

public final class ActionRunnable implements Runnable {
    public final byte mode;
    public final ResultHolder holder;
    public final String key;
    public final Bundle extras;

    public ActionRunnable(ResultHolder resultHolder, String str, Bundle bundle, byte b) {
        this.mode = b;
        this.holder = resultHolder;
        this.key = str;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.holder.listener.onSuccess(this.key, this.extras);
                return;
            // Any nonzero mode counts as failure, not only 1.
            default:
                this.holder.listener.onFailure(this.key, this.extras);
                return;
        }
    }
}
