/*
 * Flow that collects its upstream through a wrapping collector chosen by kind, which forwards to
 * downstream using the stored collector function.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

public final class SwitchingFlow implements Flow2 {
    public final Flow2 upstream;
    public final SuspendFunction2 collector;
    public final byte kind;

    public SwitchingFlow(Flow2 upstream, SuspendFunction2 collector, byte kind) {
        this.kind = kind;
        this.upstream = upstream;
        this.collector = collector;
    }

    @Override
    public final Object collect(final FlowCollectorBase downstream, SuspendContinuation continuation) {
        switch (kind) {
            case 0:
                // A fresh BooleanRef per collect call keeps this state from being shared between
                // separate collections.
                final Ref.BooleanRef requestMode = new Ref.BooleanRef();
                Object result = this.upstream.collect(new StateAwareCollector(requestMode, downstream, this.collector), continuation);
                // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends; any other
                // completion result becomes Unit.
                return result == CoroutineSingletons2.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            default: {
                final SuspendFunction2 collectorAction = this.collector;
                // Every nonzero kind uses DispatchingCollector, constructed with its own kind 4.
                Object o = this.upstream.collect(new DispatchingCollector(downstream, collectorAction, (byte) 4), continuation);
                return (o == CoroutineSingletons2.COROUTINE_SUSPENDED) ? o : kotlin.Unit.INSTANCE;
            }
        }

    }
}
