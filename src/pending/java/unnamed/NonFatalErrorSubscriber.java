/*
 * Subscriber for the given Child whose onError returns false for every throwable.
 */
package unnamed;

public final class NonFatalErrorSubscriber extends BaseSubscriber {
    @Override
    public final boolean onError(Throwable arg) {
        return false;
    }

    public NonFatalErrorSubscriber(Child player) {
        super(player);
    }
}
