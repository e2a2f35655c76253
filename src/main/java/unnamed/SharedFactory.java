package unnamed;

import android.os.HandlerThread;

/**
 * Builds a shared object on first use (through kotlin.Lazy). kind 14: the started handler thread
 * all Agora sessions post their work to.
 */
public final class SharedFactory implements Supplier2 {
    public final byte kind;

    public SharedFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        HandlerThread thread = new HandlerThread("AgoraStreamSession");
        thread.start();
        return thread;
    }
}
