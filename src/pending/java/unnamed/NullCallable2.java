/*
 * Stateless NoArgCallable with one shared INSTANCE, also usable as an AsyncPublisher.
 */
package unnamed;

public final class NullCallable2 extends AsyncPublisher implements NoArgCallable {

    public static final NullCallable2 INSTANCE = new NullCallable2();

    // 总是返回 null
    @Override
    public final Object call() {
        return null;
    }
}
