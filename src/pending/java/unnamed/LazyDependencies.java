/*
 * Holds a repository and a converter and sets up two lazy values with Strategy.NONE, each built by
 * a LazyInitializer over this object.
 */
package unnamed;

public abstract class LazyDependencies {
    public final DataRepository repository;
    public final Converter scheduler;
    public final LazyGraphConfigBundle lazyValue;

    public LazyDependencies(DataRepository repository, Converter scheduler) {
        this.repository = repository;
        this.scheduler = scheduler;
        // Initializer kind 0 backs lazyValue; kind 1 backs the second lazy value.
        LazyInitializer initializer = new LazyInitializer(this, (byte) 0);
        Strategy strategy = Strategy.NONE;
        this.lazyValue = Observables.lazy(strategy, initializer);
        LazyInitializer secondInitializer = new LazyInitializer(this, (byte) 1);
        Observables.lazy(strategy, secondInitializer);
    }
}
