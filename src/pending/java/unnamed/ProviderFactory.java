/*
 * Provider whose get() turns the object from provider.get() into a value chosen by kind. Most
 * kinds pair that object with a scheduler from Schedulers (BACKGROUND, MAIN or DEFAULT) in an
 * ExecutorPair. Kinds 6 and 9 wrap that pair in a singleton set, kinds 12, 13 and 17 return the
 * object itself, and kinds 11, 16, 18 and 20 wrap it in another type. The kind also fixes the
 * cast, so a provider of the wrong type fails with ClassCastException in get(). Each get() calls
 * provider.get() once and builds a new wrapper.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class ProviderFactory implements ExtendedMarker {
    /**
     * Any value outside 0 to 28, including negatives, takes the default branch, which matches
     * kinds 27 and 28.
     */
    public final byte kind;
    public final ProviderSource provider;

    public ProviderFactory(ProviderSource provider, byte kind) {
        this.kind = kind;
        this.provider = provider;
    }

    /**
     * Returns Object, so callers must know from kind whether they receive an ExecutorPair, a Set,
     * the source itself or a wrapper.
     */
    @Override
    public final Object get() {
        byte kind = this.kind;
        ProviderSource provider = this.provider;
        Set<ExecutorPair> only;
        DelegatingScheduledExecutor executor;
        AdClearcutListener adListener;
        switch (kind) {
            // Kinds 0 and 1 produce the same result: a ListenerSource paired with the background
            // scheduler.
            case 0:

                return new ExecutorPair((ListenerSource) provider.get(), Schedulers.BACKGROUND);
            case 1:

                return new ExecutorPair((ListenerSource) provider.get(), Schedulers.BACKGROUND);
            case 2:
            case 3:
            case 4:
                return new ExecutorPair((TaskSource) provider.get(), Schedulers.BACKGROUND);
            case 5:
                return new ExecutorPair((ResponseForwarder) provider.get(), Schedulers.MAIN);
            case 6:
                // Collections.singleton returns an immutable one-element set, so callers can't add
                // to it.
                Set set = Collections.singleton(new ExecutorPair((ComponentKey) provider.get(), Schedulers.MAIN));
                CheckUtils.checkNotNull(set);
                return set;
            case 7:
                return new ExecutorPair((RunnableSource) provider.get(), Schedulers.BACKGROUND);
            case 8:
                ThreadSource threadSource = (ThreadSource) provider.get();
                // Here and in kinds 15 and 21 to 28, CheckUtils.checkNotNull is applied to the
                // DEFAULT executor, not to the provided object; kind 14 uses DEFAULT without that
                // call.
                DelegatingScheduledExecutor executor2 = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor2);
                return new ExecutorPair(threadSource, executor2);
            case 9:
                only = Collections.singleton(new ExecutorPair((ValueWrapper) provider.get(), Schedulers.MAIN));
                CheckUtils.checkNotNull(only);
                return only;
            case 10:
                ConfigSource configSource = (ConfigSource) provider.get();
                executor = Schedulers.MAIN;
                // Kinds 10 and 19 return the same pairing of a ConfigSource with MAIN.
                return new ExecutorPair(configSource, executor);

            case 11:
                return new ValueWrapper((RawSource) provider.get());
            case 12:

                // Kinds 12, 13 and 17 hand back the provided object itself after the
                // CheckUtils.checkNotNull call, with no scheduler attached.
                CheckedSource checkedSource = (CheckedSource) provider.get();
                CheckUtils.checkNotNull(checkedSource);
                return checkedSource;
            case 13:

                OptionalSource optionalSource = (OptionalSource) provider.get();
                CheckUtils.checkNotNull(optionalSource);
                return optionalSource;

            case 14:
                return new ExecutorPair((ScopeSource) provider.get(), Schedulers.DEFAULT);

            case 15:

                HandlerSource handlerSource = (HandlerSource) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(handlerSource, executor);

            case 16:
                return new ReporterAdapter((EventReporter) provider.get());
            case 17:
                SetSource setSource = (SetSource) provider.get();
                CheckUtils.checkNotNull(setSource);
                return setSource;
            case 18:

                // Unlike kinds 6 and 9, the MAIN pair here is wrapped in a SingleOrMapEntrySet
                // instead of Collections.singleton.
                return new SingleOrMapEntrySet(new ExecutorPair((SetSource) provider.get(), Schedulers.MAIN));
            case 19:
                return new ExecutorPair((ConfigSource) provider.get(), Schedulers.MAIN);
            case 20:
                return new ReporterHolder((EventReporter) provider.get());
            // Kinds 21 to 26 are identical: an AdClearcutListener paired with DEFAULT.
            case 21:
                adListener = (AdClearcutListener) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(adListener, executor);
            case 22:
                adListener = (AdClearcutListener) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(adListener, executor);
            case 23:
                adListener = (AdClearcutListener) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(adListener, executor);
            case 24:
                adListener = (AdClearcutListener) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(adListener, executor);
            case 25:
                adListener = (AdClearcutListener) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(adListener, executor);
            case 26:
                adListener = (AdClearcutListener) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(adListener, executor);
            case 27:
                ExecutorSource executorSource = (ExecutorSource) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(executorSource, executor);
            case 28:
                ExecutorSource executorSource2 = (ExecutorSource) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(executorSource2, executor);
            default:
                ExecutorSource fallbackSource = (ExecutorSource) provider.get();
                executor = Schedulers.DEFAULT;
                CheckUtils.checkNotNull(executor);
                return new ExecutorPair(fallbackSource, executor);
        }
    }

}
