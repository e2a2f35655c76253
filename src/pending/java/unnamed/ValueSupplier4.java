/*
 * A factory whose get builds a different object for each kind byte, always starting from
 * provider.get cast to the type that kind expects. Most kinds pair a listener with one of the
 * Schedulers executors, either as an ExecutorPair or inside a one-element set. The provider is
 * queried on every call, and most cases build a new object each time. Kinds 0 to 28 have their own
 * case, and any other value falls to the default.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public final class ValueSupplier4 implements ValueSupplier {

    public final byte kind;
    /**
     * Queried on every get; a result of the wrong type fails its cast with a ClassCastException.
     */
    public final ProviderSource provider;

    public ValueSupplier4(ProviderSource provider, byte k) {
        kind = k;
        this.provider = provider;
    }

    public ValueSupplier4(AdRequestOptions options, ProviderSource source, byte k) {
        kind = k;
        provider = source;
    }

    /**
     * Used by kind 6, which returns the cache of the provided AdComponent.
     */
    public final AdRequestCache getSource() {
        AdComponent p;
        p = (AdComponent) provider.get();
        return p.cache;
    }

    /**
     * Used by kind 1, which returns the task executor of the provided AdComponent.
     */
    public final TaskExecutor getInfo() {
        AdComponent p;
        p = (AdComponent) provider.get();
        return p.getTaskExecutor();
    }

    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                // The background executor is null-checked here, so a missing executor fails during
                // get rather than at first use.
                return new ExecutorPair(
                        ((TimedCacheCallback) provider.get()),
                        CheckUtils.checkNotNull(Schedulers.backgroundExecutor));
            case 1:
                return getInfo();
            case 2: {
                BundleCallback2 callback = (BundleCallback2) provider.get();
                AdExecutor executor = Schedulers.backgroundExecutor;
                CheckUtils.checkNotNull(executor);
                Set set;
                // The flag is read on every call. When it is off, the result is an empty set
                // rather than null.
                if ((Boolean) AdSettings.INSTANCE.flagReader.get(AdFlags.BACKGROUND_SET_ENABLED)) {
                    set = Collections.singleton(new ExecutorPair(callback, executor));
                } else {
                    set = Collections.EMPTY_SET;
                }
                CheckUtils.checkNotNull(set);
                return set;
            }
            case 3:
                return new SignalForwarder((AdSignalSource) provider.get());
            case 4:
                return new SignalReporter((AdSignalSource) provider.get());
            case 5:
                return new ObjectPool(
                        (JavascriptEngineInitTask) provider.get(),
                        CheckUtils.checkNotNull(Schedulers.backgroundExecutor));
            case 6:
                return getSource();
            case 7:
                // Kinds 7 and 12 build the same task type and differ only in the byte passed, 0
                // versus 1.
                return new RequestInfoTask((RequestInfoSource) provider.get(), (byte) 0);
            case 8:
                return new InfoLoader((RequestInfoSource) provider.get(), (byte) 0);
            case 9:
                // Kinds 8 and 9 both build an InfoLoader but from different source types, with
                // bytes 0 and 1.
                return new InfoLoader((InfoProvider) provider.get(), (byte) 1);
            case 10:
                return new StateTask((StateTracker) provider.get(), (byte) 1);
            case 11: {
                Context context = (Context) provider.get();
                return new StateTask();
            }
            case 12:
                return new RequestInfoTask((RequestInfoSource) provider.get(), (byte) 1);
            case 13:
                // Only the channel field of the config is kept.
                return new LazyChannelHolder(((ChannelConfig) provider.get()).channel);
            case 14: {
                ExecutorPair pair = new ExecutorPair(
                        ((AdStateTracker) provider.get()),
                        Schedulers.mainExecutor);
                int flags = ImmutableSet2.SHARED_FLAGS;
                // Kind 14 returns a single-item set, while kinds 15 and 18 return a
                // Collections.singleton of the same kind of pair.
                return new SingleItemSet(pair);
            }
            case 15:
                return CheckUtils.checkNotNull(
                                Collections.singleton(
                                        new ExecutorPair(
                                        ((AdStateTracker) provider.get()),
                                        Schedulers.mainExecutor)));
            case 16:
                // Kinds 16 and 17 are identical and use the light executor, with no null check
                // unlike the background cases.
                return new ExecutorPair(
                        (RenderEventListener) provider.get(),
                        Schedulers.lightExecutor);
            case 17:
                return new ExecutorPair(
                        (RenderEventListener) provider.get(),
                        Schedulers.lightExecutor);
            case 18:
                return CheckUtils.checkNotNull(
                        Collections.singleton(
                                new ExecutorPair(
                                        ((AdStateTracker) provider.get()),
                                        Schedulers.mainExecutor)));
            case 19:
            	return new ExecutorPair(
            	        (VideoEventListener) provider.get(),
                        CheckUtils.checkNotNull(Schedulers.backgroundExecutor));
            case 20:
                return new WebViewEventHandler((WebViewSource) provider.get());
            case 21:
                return new ExecutorPair(
                        ((ContentEventListener) provider.get()),
                        CheckUtils.checkNotNull(Schedulers.backgroundExecutor));
            case 22:
                return new ExecutorPair(
                        ((ContentEventListener) provider.get()),
                        CheckUtils.checkNotNull(Schedulers.backgroundExecutor));
            case 23:
                return new ExecutorPair(
                        ((PlaybackTimingListener) provider.get()),
                        Schedulers.mainExecutor);
            case 24:
                // Kinds 23 to 28 are all identical, pairing the timing listener with the main
                // executor.
                return new ExecutorPair(
                        ((PlaybackTimingListener) provider.get()),
                        Schedulers.mainExecutor);
            case 25:
                return new ExecutorPair(
                        ((PlaybackTimingListener) provider.get()),
                        Schedulers.mainExecutor);
            case 26:
                return new ExecutorPair(
                        ((PlaybackTimingListener) provider.get()),
                        Schedulers.mainExecutor);
            case 27:
                return new ExecutorPair(
                        ((PlaybackTimingListener) provider.get()),
                        Schedulers.mainExecutor);
            case 28:
                return new ExecutorPair(
                        ((PlaybackTimingListener) provider.get()),
                        Schedulers.mainExecutor);
            default: {
                // Like kind 14, but for a load listener.
                ExecutorPair pair = new ExecutorPair(
                        ((LoadEventListener) provider.get()),
                        Schedulers.mainExecutor);
                int flags = ImmutableSet2.SHARED_FLAGS;
                return new SingleItemSet(pair);
            }
        }
    }
}
