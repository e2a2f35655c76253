/*
 * Factory whose create method calls source.get() once and builds a new object from the result
 * according to kind. The provider's value must match the class cast for that kind, or create
 * throws ClassCastException. Kinds 11 to 14 only compose File paths, which does not touch the
 * disk.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class ServiceFactory2 implements ExtendedMarker {
    public final byte kind;
    public final ProviderSource source;


    public ServiceFactory2(ProviderSource source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object create() {
        Object service;
        byte kind = this.kind;
        ProviderSource provider = this.source;
        switch (kind) {
            case 0: {
                // Kind 0 wraps the provider's string in a TaggedValue with tag 6.
                String value = (String) provider.get();

                service = new TaggedValue(value, (byte) 6);
                break;
            }

            case 1: {
                CoreDependency x2 = (CoreDependency) provider.get();

                service = new CoreDependencyClient(x2);
                break;
            }

            case 2: {
                CoreDependency x = (CoreDependency) provider.get();

                service = new CoreDependencyService(x);
                break;
            }

            case 3: {
                ServiceProvider x = (ServiceProvider) provider.get();

                service = new ServiceProviderAdapter(x);
                break;
            }

            case 4: {
                BundleProvider x = (BundleProvider) provider.get();

                // Kind 4 pairs the bundle provider with the shared SharedExecutors.bundleExecutor.
                service = new BundleProcessor(x, SharedExecutors.bundleExecutor);
                break;
            }

            case 5: {
                // Kind 5 treats the provided value as a ThreadFactory and builds a one-thread
                // scheduled pool.
                ScheduledExecutorService pool = Executors.newScheduledThreadPool(1, (ThreadFactory) provider.get());
                // The unconfigurable wrapper stops callers from casting back to the pool and
                // changing its settings.
                ScheduledExecutorService executor = Executors.unconfigurableScheduledExecutorService(pool);
                CheckUtils.requireNonNull(executor);
                service = executor;
                break;
            }

            case 6: {
                ScheduledExecutorService executor = (ScheduledExecutorService) provider.get();
                DelegatingScheduledExecutor delegating = SharedExecutors.delegatingExecutor;
                // The shared delegating executor must exist before kind 6 is created.
                CheckUtils.requireNonNull(delegating);
                service = new ScheduledRunner(executor, delegating);
                break;
            }

            case 7: {
                // Kinds 7 and 8 build the same CuiMonitorObserver type.
                CuiMonitor x = (CuiMonitor) provider.get();

                service = new CuiMonitorObserver(x);
                break;
            }

            case 8: {
                CuiMonitor x = (CuiMonitor) provider.get();

                service = new CuiMonitorObserver(x);
                break;
            }

            case 9: {
                SourceSettings x = (SourceSettings) provider.get();

                service = new SourceSettingsHandler(x);
                break;
            }

            case 10: {
                CacheStore x = (CacheStore) provider.get();
                service = new CacheStoreClient(x);
                break;
            }

            // 11: pcam.jar.tmp
            case 11: {
                File baseDir = (File) provider.get();

                // This kind nests under drgd, while kinds 12 to 14 nest under ocs.
                File f = new File(baseDir, "drgd");

                service = new File(f, "pcam.jar.tmp");
                break;
            }

            // 12: pmtd
            case 12: {
                File baseDir = (File) provider.get();

                File f = new File(baseDir, "ocs");

                service = new File(f, "pmtd");
                break;
            }

            // 13: pcbc
            case 13: {
                File baseDir = (File) provider.get();

                File f = new File(baseDir, "ocs");

                service = new File(f, "pcbc");
                break;
            }

            // 14: pcam.jar
            case 14: {
                File baseDir = (File) provider.get();

                File f = new File(baseDir, "ocs");

                service = new File(f, "pcam.jar");
                break;
            }

            case 15: {
                CacheStore x = (CacheStore) provider.get();

                service = new CacheStoreAdapter(x);
                break;
            }

            case 16: {
                ServiceDependency x = (ServiceDependency) provider.get();

                service = new DefaultService();
                break;
            }

            default: {
                // Any kind above 16, or a negative kind, ends here and expects a ResponseSource.
                ResponseSource x = (ResponseSource) provider.get();

                service = new ResponseStore(x);
                break;
            }
        }

        return service;
    }
}
