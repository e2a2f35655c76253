/*
 * Holds the clocks and schedulers used to send events and creates channel factories for a
 * destination. One shared instance is built lazily by initialize through a component and read back
 * through getInstance, which needs initialize to have run first. newFactory picks the encodings
 * and builds the event context that each channel factory receives together with this object.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class EventTransportFactory {

    public static volatile RuntimeComponent instance;
    public final TimeSource wallClock;
    public final TimeSource uptimeClock;
    public final WorkScheduler eventStore;
    public final UploadScheduler uploader;

    public EventTransportFactory(
            TimeSource wallClock,
            TimeSource monotonicClock,
            WorkScheduler synchronousWorkManager,
            UploadScheduler scheduler,
            CameraControl shutdownNotifier) {
        this.wallClock = wallClock;
        this.uptimeClock = monotonicClock;
        this.eventStore = synchronousWorkManager;
        this.uploader = scheduler;
        // The cast needs the notifier's owner to be an Executor; the handler is queued on it
        // during construction.
        Executor executor = (Executor) shutdownNotifier.owner;
        executor.execute(new ActivityHandler(shutdownNotifier, (byte) 29));
    }

    /**
     * Returns the shared instance; it must have been initialized first.
     */
    public static EventTransportFactory getInstance() {
        RuntimeComponent localInstance = instance;
        if (localInstance != null) {
            return (EventTransportFactory) localInstance.holder.get();
        }
        Preconditions.fail("Not initialized!");
        return null;
    }

    /**
     * Initializes the shared instance once.
     */
    public static void initialize(Context applicationContext) {
        // Double-checked locking on the volatile field builds the component at most once, even
        // with concurrent callers.
        if (instance == null) {
            synchronized (EventTransportFactory.class) {
                if (instance == null) {
                    ComponentFactory builder = new ComponentFactory();
                    builder.context = applicationContext;
                    instance = builder.buildComponent();
                }
            }
        }
    }

    public final EventChannelFactory newFactory(EventDestination encodedPayload) {
        // Without a destination only the proto encoding is offered.
        Set encodingSet = encodedPayload != null
                ? Collections.unmodifiableSet(EventDestination.supportedEncodings)
                : Collections.singleton(new EncodingName("proto"));
        MultiRoleHelper builder = EventContext.builder();
        builder.primary = "cct";
        String backend = encodedPayload != null ? encodedPayload.backendName : null;
        String extras = encodedPayload != null ? encodedPayload.extras : null;
        // Null only when backend and extras are both null; otherwise the UTF-8 bytes of 1$, the
        // backend, a backslash and the extras, so backend b with no extras gives 1$b followed by a
        // backslash.
        builder.secondary = extras == null && backend == null
                ? null
                : MessageTypes.concat(
                        "1$", backend,
                        "\\", extras != null ? extras : ""
                ).getBytes(Charset.forName("UTF-8"));
        EventContext context = builder.buildOptions();
        return new EventChannelFactory(encodingSet, context, this);
    }
}
