/*
 * Builds an HttpLoader for requests whose scheme is http or https and returns null for any other
 * scheme. The client, cache and dispatcher are lazy values created once in the constructor and
 * shared by every loader. Each request also gets its own lazy call value built from the parent
 * function.
 */
package unnamed;

import android.content.Context;

public final class HttpLoaderFactory implements LoaderFactory {
    public final LazyValue client;
    public final LazyValue cache;
    public final TaggedHolder2 lazyProvider;
    public final LazyValue dispatcher;

    public HttpLoaderFactory(Supplier2 callFactory) {
        LazyInit cacheInit = new LazyInit((byte) 8);
        Creator creator = Creator.INSTANCE;
        LazyInit dispatcherLazy = new LazyInit((byte) 9);
        this.client = new LazyValue(callFactory);
        this.cache = LazyFactory.lazy(cacheInit);
        TaggedHolder2 holder = new TaggedHolder2((byte) 8);
        holder.primary = creator;
        // Sentinel.UNSET marks the shared value as not yet created. Until then, primary holds the
        // creator.
        holder.secondary = Sentinel.UNSET;
        this.lazyProvider = holder;
        this.dispatcher = LazyFactory.lazy(dispatcherLazy);
    }

    @Override // unnamed.LoaderFactory
    public final Transformer3 load(Object request, LoaderContext context, SuspendFunction parent) {
        RequestSpec spec = (RequestSpec) request;
        // Returning null means this factory does not handle the request.
        if (!ObjectUtils.areEqual(spec.scheme, "http") && !ObjectUtils.areEqual(spec.scheme, "https")) {
            return null;
        }
        String location = spec.url;
        LazyValue client = this.client;
        BoundInitializer callInit = new BoundInitializer(parent, (byte) 5);
        LazyValue callLazy = new LazyValue(callInit);
        LazyValue cache = this.cache;
        TaggedHolder2 provider = this.lazyProvider;
        Context ctx = context.androidContext;
        Object value = provider.secondary;
        Sentinel unset = Sentinel.UNSET;
        // Lazily create the shared value once, guarded by the holder's lock
        if (value == unset) {
            synchronized (provider) {
                // Rechecking inside the lock stops two threads that both saw UNSET from running
                // the creator twice. The creator reference is then cleared.
                value = provider.secondary;
                if (value == unset) {
                    Converter initializer = (Converter) provider.primary;
                    // The value is built from the first request's Android context and reused for
                    // all later requests, whatever their context.
                    value = provider.secondary = initializer.convert(ctx);
                    provider.primary = null;
                }
            }
        }
        ValueWrapper2 wrapped = new ValueWrapper2(value);
        LazyValue dispatcher = this.dispatcher;
        return new HttpLoader(location, context, client, callLazy, cache, wrapped, dispatcher);
    }
}
