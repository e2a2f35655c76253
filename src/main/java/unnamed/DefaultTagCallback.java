package unnamed;

import java.util.function.Consumer;

/**
 * The tag handler EventsActivity's camera dialog starts with: a tag chip clicked before the dialog
 * has shown (and set the real handler) selects nothing.
 */
public final class DefaultTagCallback implements Consumer<String> {
    public final int kind;

    public DefaultTagCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(String tag) {
    }
}
