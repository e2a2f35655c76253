/*
 * Runnable that runs one of two deferred actions, picked by the constructor through kind. Kind 0
 * goes over the first count indices of four parallel lists and sets a transition name on a view
 * from each pair of lists. Kind 1 unpacks a Pair into a period index and PeriodId and forwards
 * them, with a sink, a callback and count, to the dispatcher core's EventDispatcher.onProgress.
 * The four Object fields are reused as slots for whichever kind is set.
 */
package unnamed;

import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class DeferredAction implements Runnable {
    public final byte kind;
    public final Object primary;
    public final Object secondary;
    public final int count;
    public final Object tertiary;
    public final Object quaternary;

    public DeferredAction(int n, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4) {
        this.kind = 0;
        this.count = n;
        this.primary = arrayList;
        this.secondary = arrayList2;
        this.tertiary = arrayList3;
        this.quaternary = arrayList4;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object quaternary = this.quaternary;
        Object tertiary2 = this.tertiary;
        Object primary2 = this.primary;
        Object secondary2 = this.secondary;

        switch (kind) {
            case 0:
                // Every list must hold at least count elements, or get throws
                // IndexOutOfBoundsException.
                for (int i = 0; i < this.count; i = i + 1) {
                    View el = (View)((ArrayList<?>)primary2).get(i);
                    String str = (String)((ArrayList<?>)secondary2).get(i);
                    WeakHashMap weakHashMap = ViewRegistry.registry;
                    el.setTransitionName(str);
                    ((View)((ArrayList<?>)tertiary2).get(i)).setTransitionName((String)((ArrayList<?>)quaternary).get(i));
                }
                return;
            // Only kind 1 reaches here, since the constructors set only 0 or 1.
            default:
                Pair pair = (Pair) secondary2;
                // Unboxing throws NullPointerException if pair.first is null.
                int periodIndex = (Integer) pair.first;
                PeriodId mediaPeriodId = (PeriodId) pair.second;
                ((EventDispatcher) ((Dispatcher) primary2).core.eventDispatcher).onProgress(periodIndex, mediaPeriodId, (ResponseSink) tertiary2, (Callback4) quaternary, count);
        }
    }

    public DeferredAction(Dispatcher dispatcher, Pair pair, ResponseSink responseSink, Callback4 callback4, int n) {
        this.kind = 1;
        this.primary = dispatcher;
        this.secondary = pair;
        this.tertiary = responseSink;
        this.quaternary = callback4;
        this.count = n;
    }
}
