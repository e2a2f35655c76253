/*
 * Looks up member descriptors through a function memoized by the context's storage, keyed by class
 * key and scope together.
 */
package unnamed;

import java.util.Set;

public final class KeyedCache
{
    /**
     * Holds a one-element set with the class key built from the root name's package and its short
     * name.
     */
    public static final Set SUPPORTED_KEYS;
    public final CacheContext provider;
    public final CachedFunction cache;
    
    static {
        final PackageOwner i = KnownNames.ROOT.toPackageOwner();
        SUPPORTED_KEYS = BitReader2.singletonSet(new ClassKey(i.getPackage(), i.relativeName.shortName()));
    }
    
    public KeyedCache(final CacheContext provider) {
        this.provider = provider;
        // Memoizes a SelectorFunction created with tag 9 and bound to this instance.
        this.cache = ((CacheStorage)provider.storage).memoize(new SelectorFunction(this, (byte)9));
    }
    
    public final AbstractMemberDescriptor lookup(final ClassKey p, final KeyScope g) {
        // Wraps both arguments in one CacheKey, so the cache sees a lookup as a single key.
        return (AbstractMemberDescriptor)this.cache.apply(new CacheKey(p, g));
    }
}
