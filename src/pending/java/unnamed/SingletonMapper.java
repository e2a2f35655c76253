/*
 * Single-instance mapper wrapping each Subscribable selector in a SubscribableAdapter.
 */
package unnamed;

public enum SingletonMapper implements Mapper {
    INSTANCE;

    SingletonMapper() {
    }

    @Override
    public final Object apply(Object selector) {
        return new SubscribableAdapter((Subscribable) selector, (byte) 4);
    }
}
