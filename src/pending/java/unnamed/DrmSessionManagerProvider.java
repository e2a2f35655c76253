/*
 * Provides a no-op prepare. Formats whose t field is null report type 0 and get no session; any
 * other format reports 1 and gets an object built around error code 6001.
 */
package unnamed;

import android.os.Looper;

public final class DrmSessionManagerProvider implements Constants {

    @Override
    public final void prepare(final Looper playbackLooper, final Listener2 playerId) {
    }

    @Override
    public final int getCryptoType(final androidx.media3.common.b format) {
        return format.t != null ? 1 : 0;
    }

    @Override
    public final CallbackBuilder createDrmSession
            (final MediaEventDispatcher eventDispatcher, final androidx.media3.common.b format) {
        if (format.t == null) return null;
        return new CallbackBuilder(new DrmSessionError(6001, new DrmCause()), (byte) 9);
    }


}
