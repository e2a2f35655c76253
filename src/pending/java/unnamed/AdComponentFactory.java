/*
 * Supplies a new AdComponent on each get() call, built from a context provider, a version-info
 * source and the instance held by an InstanceHolder. The two constructors take the same three
 * sources in different orders, and that order fixes kind. get() uses kind to choose which
 * AdComponent constructor to call and what type to cast the held instance to.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class AdComponentFactory implements ExtendedMarker {

    public final byte kind;

    public final ProviderSource contextProvider;

    public final VersionInfoSource versionProvider;

    public final InstanceHolder paramsProvider;

    /**
     * The order (context, params, version) selects kind 1, so get() reads the held instance as
     * AdComponentSettings.
     */
    public AdComponentFactory(ProviderSource contextProvider,
                              InstanceHolder paramsProvider,
                              VersionInfoSource versionProvider) {
        this.kind = 1;
        this.contextProvider = contextProvider;
        this.paramsProvider = paramsProvider;
        this.versionProvider = versionProvider;
    }

    /**
     * The order (context, version, params) selects kind 0, so get() reads the held instance as
     * AdComponentConfig and passes the shared default executor as well.
     */
    public AdComponentFactory(ProviderSource contextProvider,
                              VersionInfoSource versionProvider,
                              InstanceHolder paramsProvider) {
        this.kind = 0;
        this.contextProvider = contextProvider;
        this.versionProvider = versionProvider;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public final Object get() {
        byte factoryKind = kind;
        VersionInfoSource versionSource = versionProvider;
        InstanceHolder paramsSource = paramsProvider;
        ProviderSource contextSource = contextProvider;
        switch (factoryKind) {
            case 0: {
                Context context = (Context) contextSource.get();
                VersionInfoParcel versionInfo = versionSource.getVersionInfo();
                AdComponentConfig config = (AdComponentConfig) paramsSource.instance;
                TaskExecutor executor = BackgroundExecutors.DEFAULT;
                NullChecks.checkNotNull(executor);
                return new AdComponent(context, versionInfo, config, executor);
            }
            // Any kind other than 0 lands here. A held instance of the wrong type fails the cast
            // with ClassCastException.
            default:
                return new AdComponent((Context) contextSource.get(),
                        (AdComponentSettings) paramsSource.instance, versionSource.getVersionInfo());
        }
    }
}
