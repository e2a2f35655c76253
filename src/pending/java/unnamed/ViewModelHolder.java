package unnamed;

/**
 * A task holding a mutable dashObserver; construction goes to ChainedTask.
 */
public final class ViewModelHolder extends ChainedTask {
    public DashObserver dashObserver;

    public ViewModelHolder(ServiceComponent componentLookup) {
        super(componentLookup);
    }
}
