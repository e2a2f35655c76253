/*
 * Exposes a shared instance whose get returns the value of a LazyHolder that wraps a ProviderState
 * built in the constructor.
 */
package unnamed;

public final class StateProvider implements Provider2 {

    public static final StateProvider instance = new StateProvider();

    public final LazyHolder state;

    public StateProvider() {
        ProviderState providerState = new ProviderState();
        this.state = new LazyHolder(providerState);
    }

    @Override
    public final Object get() {
        return (ProviderState) this.state.value;
    }

}
