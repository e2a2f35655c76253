package unnamed;

import io.agora.rtc2.RtcEngine;

/**
 * The one Agora engine of the process, shared by all Agora sessions. refCount counts the sessions
 * holding it; the last one to let go destroys it. Read and written only under LOCK.
 */
public final class AgoraEngineHolder {
    public static final Object LOCK = new Object();
    public static RtcEngine engine;
    public static int refCount;

    private AgoraEngineHolder() {
    }
}
