package unnamed;

import java.util.function.Consumer;

import kotlin.jvm.internal.Ref;

/**
 * Tag chip handler of EventsActivity's camera dialog: hands the chip's tag to the handler the
 * holder has at the time of the click (set by the dialog's show listener).
 */
public final class CameraChipListener implements Consumer<String> {
    public final Ref.ObjectRef holder;
    public final int kind;

    public CameraChipListener(Ref.ObjectRef holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void accept(String tag) {
        ((Consumer<String>) holder.element).accept(tag);
    }
}
