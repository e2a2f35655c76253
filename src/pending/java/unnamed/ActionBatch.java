/*
 * Adapts ActionCallback events into actions for the inherited ActionQueueBase built from the given
 * set. Each callback builds one action object tagged with its own byte code and passes it to
 * dispatch. The empty event sends the shared NoOpAction instance instead of a new object.
 */
package unnamed;

import java.util.Set;

public final class ActionBatch extends ActionQueueBase implements ActionCallback {
    public ActionBatch(Set set) {
        super(set);
    }

    @Override
    public final void onEmpty() {
        super.dispatch(NoOpAction.INSTANCE);
    }

    @Override
    public final void onFlagChanged(boolean value) {
        super.dispatch(new BooleanAction2((byte) 9, value));
    }

    @Override
    public final void onElementsAdded(ElementList elementList) {
        super.dispatch(new UriAction(elementList, (byte) 2));
    }

    @Override
    public final void onElementsUpdated(ElementList elementList) {
        super.dispatch(new UriWithFlagAction(elementList, (byte) 13));
    }

    @Override
    public final void onStateChanged(boolean value) {
        super.dispatch(new BooleanAction2((byte) 8, value));
    }

    @Override
    public final void onElementsRemoved(ElementList elementList) {
        super.dispatch(new UriActionAlt(elementList, (byte) 12));
    }
}
