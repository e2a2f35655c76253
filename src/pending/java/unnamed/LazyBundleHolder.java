/*
 * Pairs a lazily created value with a resolve method that reads the bundle from the owner's
 * component.
 */
package unnamed;

public final class LazyBundleHolder {
    public final LazyValue lazyResult;
    public final LazyBundleHolder selfRef = this;
    public final AdLoaderSession owner;

    public LazyBundleHolder(AdLoaderSession adLoaderSession) {
        this.owner = adLoaderSession;
        this.lazyResult = ScopedSingletonProvider.of(new BiometricPromptHelper(this, (byte) 8));
    }

    public final BundleData resolve() {
        // A component that is not a BundleSource fails at this cast, before any null check runs.
        BundleSource bundleSource = (BundleSource) this.owner.component;
        Preconditions2.checkNotNull(bundleSource);
        BundleData bundleData = bundleSource.getBundle();
        Preconditions2.checkNotNull(bundleData);
        return bundleData;
    }
}
