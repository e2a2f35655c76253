package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the talk and stream state of one Tuya camera session: the class stands in no source
 * under any name, and the session that would create it (gateway login, P2P and relay set-up) is
 * not in the code. It holds what the Tuya stream and talk code around it reads and writes: the
 * camera session, the talk now wanted and its sender, the talk command awaiting a reply (request
 * number, command, deadline), the parsed talk format, the video frame times, the sent packet count,
 * the signaling channel, the failure that ended the session, and the decoder of the camera's audio
 * (the Tuya audio role of AdLoaderSession: context, settings, then decoder, sink, format and sample
 * buffer, empty until the first frame).
 */
public final class TalkSession {
    public final Object lock = new Object();
    public final TuyaSession tuyaSession;
    /** The talk the sender was made for; a change makes the talk tick start over. */
    public volatile TalkState state;
    public TuyaOpusTalkSender channel;
    public TuyaTalkFormat format;
    public boolean speakerEnabled;
    public boolean handshakeDone;
    public Object pendingRequest;
    /** Request number of the talk command awaiting its reply, -1 for none. */
    public long expectedRequestId = -1L;
    public int expectedCommand;
    public long deadlineNanos;
    public boolean firstFrameReceived;
    public long lastFrameTimeNanos = System.nanoTime();
    public long packetCount;
    public volatile TuyaSignalingContext transport;
    /** Why the session ended; null while it runs. */
    public volatile String failure;

    public final AdLoaderSession decoder;

    private int requestCounter;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TalkSession(TuyaSession tuyaSession) {
        this.tuyaSession = tuyaSession;
        this.decoder = new AdLoaderSession(tuyaSession.context, tuyaSession.settings, null, null, null, new short[0]);
    }

    public final void bindTransport(TuyaSignalingContext transport) {
        this.transport = transport;
    }

    public final boolean isActive() {
        return failure == null;
    }

    /** Ends the session with the message; the first failure is kept. */
    public final void fail(String message) {
        synchronized (lock) {
            if (failure == null) {
                failure = message;
            }
        }
        executor.shutdown();
    }

    /** The next talk request number; replies give only the low 16 bits back. */
    public final synchronized long nextRequestId() {
        requestCounter = (requestCounter + 1) & 0xFFFF;
        return requestCounter;
    }

    /** Runs work on the session's own thread, in order. */
    public final void post(kotlin.jvm.functions.Function0<?> work) {
        if (!executor.isShutdown()) {
            executor.execute(work::invoke);
        }
    }
}
