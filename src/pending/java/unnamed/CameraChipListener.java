package unnamed;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Tag chip of the events camera dialog (EventsActivity, via ClickActionListener 2): kind 0 hands
 * the clicked tag to the callback the holder has now (a default one until the dialog shows, then
 * the dialog's own, set by its show listener).
 */
public final class CameraChipListener implements Consumer {
    public final Ref.ObjectRef holder;
    public final int kind;

    public CameraChipListener(Ref.ObjectRef holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void accept(Object tag) {
        Object callback = this.holder.element;
        if (callback != null) {
            ((Function1) callback).invoke(tag);
        }
    }
}
