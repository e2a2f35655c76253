/*
 * Holds the current attachment, which update sets, next to a fixed RelayOwner target.
 */
package unnamed;

public final class CallbackRelay extends BaseException {
    public final RelayOwner target;

    public CallbackRelay(final RelayOwner target) {
        super();
        this.target = target;
    }

    @Override
    public final void update(final Attachment messageMaybe) {
        current = messageMaybe;
        // Clearing the attachment dereferences target, so a null target throws here.
        if (current == null) {
            target.getClass();
        }
    }
}
