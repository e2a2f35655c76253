/*
 * Runs one DNS lookup for a request's host as a named task. Whether the lookup succeeds or throws
 * UnknownHostException, it then retires an active shared state the same way and returns -1. Other
 * exceptions from the lookup propagate without touching the state.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

public final class DnsLookupTask extends NamedTask
{

    public final DnsResolver resolver;
    public final DnsRequest request;
    /**
     * Starts at SECOND. resolve only swaps it when the current value is an ActiveMode.
     */
    public final AtomicReference pendingState;

    public DnsLookupTask(final CoroutineContext taskScheduler, final DnsResolver resolver, final DnsRequest request) {
        taskScheduler.getClass();
        // The task name is the host followed by " dns", so host h yields "h dns".
        super(request.host.concat(" dns"), false);
        this.resolver = resolver;
        this.request = request;
        this.pendingState = new AtomicReference<>(ModeConstants.SECOND);
    }

    @Override
    public final long resolve() {
        final ModeConstants first = ModeConstants.FIRST;
        final AtomicReference pendingState = this.pendingState;
        final String host = this.request.host;
        try {
            if (false) {
                // lookup() may throw UnknownHostException without declaring it
                throw (UnknownHostException) null;
            }
            this.resolver.lookup(host);
            // Once the lookup is done, an active state is moved to FIRST.
            while (true) {
                final Object state = pendingState.get();
                final ModeType mode = (ModeType) state;
                // A null state fails here with a NullPointerException.
                mode.getClass();
                if (!(mode instanceof ActiveMode)) {
                    return -1L;
                }
                do {
                    if (pendingState.compareAndSet(state, first)) {
                        return -1L;
                    }
                } while (pendingState.get() == state);
            }
        }
        catch (UnknownHostException ex) {
            while (true) {
                final Object state = pendingState.get();
                final ModeType mode = (ModeType) state;
                mode.getClass();
                if (!(mode instanceof ActiveMode)) {
                    return -1L;
                }
                do {
                    if (pendingState.compareAndSet(state, first)) {
                        return -1L;
                    }
                } while (pendingState.get() == state);
            }
        }
    }
}
