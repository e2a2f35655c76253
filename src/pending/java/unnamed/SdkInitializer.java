/*
 * Provider that builds one of two products, picked by the constructor that made it. Kind 0 decides
 * whether cached state is stale and submits a background task on the default scheduler. Kind 1
 * builds an SdkInitTask from its four providers. The two constructors take the same types in a
 * different order, and that order alone selects the kind; each get call pulls fresh values from
 * the providers.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzm;

public final class SdkInitializer implements ExtendedMarker {
    /**
     * Either 0 or 1, fixed at construction; kind 1 reads the config and timestamp providers as a
     * ServiceClient and RequestOptions instead.
     */
    public final byte kind;
    public final Provider configProvider;
    public final ContextModule contextProvider;
    public final RequestInfoModule sessionProvider;
    public final Provider timestampProvider;

    public SdkInitializer(Provider provider, ContextModule contextModule, RequestInfoModule requestInfoModule, Provider provider2) {
        this.kind = (byte) 0;
        this.configProvider = provider;
        this.contextProvider = contextModule;
        this.sessionProvider = requestInfoModule;
        this.timestampProvider = provider2;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        // create runs only for kind 1; for kind 0 this stays null, and the branch below returns
        // instead.
        Object m = 1 == i ? create() : null;
        if (i == 0) {
            ServiceProvider serviceProvider = (ServiceProvider) this.configProvider.get();
            Context context = this.contextProvider.provide();
            RequestInfo2 requestInfo2 = this.sessionProvider.provide();
            long longValue = ((Long) this.timestampProvider.get()).longValue();
            final DelegatingScheduledExecutor delegatingScheduledExecutor = Schedulers.DEFAULT;
            DbUtils.checkNotNull(delegatingScheduledExecutor);
            BoolFlag boolFlag = ExperimentFlags.EXPECTED_REQUEST_VALUE;
            AdSettings adSettings = AdSettings.INSTANCE;
            int intValue = ((Integer) adSettings.flags.getValue(boolFlag)).intValue();
            boolean z = false;
            // A flag value of -1 turns this check off; otherwise the state is stale when the flag,
            // written as a decimal string, differs from the key derived from the current request.
            if (intValue != -1) {
                zzm zzmVar = requestInfo2.adRequest;
                if (!Integer.toString(intValue).equals(HiChipUtils.keyOf(HiChipUtils.fromRequest(zzmVar)))) {
                    z = true;
                }
            }
            // Example: with a max age of 60,000 ms, a timestamp from 90,000 ms ago makes z2 true
            // even when the request matches, so the mode-0 task is submitted; one from 30,000 ms
            // ago with a matching request submits mode 1.
            boolean z2 = z || System.currentTimeMillis() - longValue >= ((long) ((Integer) adSettings.flags.getValue(ExperimentFlags.MAX_AGE_MILLIS)).intValue());
            if (z2) {
                FutureResult futureResult = delegatingScheduledExecutor.submit(new ContextCallable(serviceProvider, context, (byte) 0));
                DbUtils.checkNotNull(futureResult);
                return futureResult;
            }
            FutureResult futureResult2 = delegatingScheduledExecutor.submit(new ContextCallable(serviceProvider, context, (byte) 1));
            DbUtils.checkNotNull(futureResult2);
            return futureResult2;
        }
        return m;
    }

    public SdkInitializer(Provider provider, RequestInfoModule requestInfoModule, ContextModule contextModule, Provider provider2) {
        this.kind = (byte) 1;
        this.configProvider = provider;
        this.sessionProvider = requestInfoModule;
        this.contextProvider = contextModule;
        this.timestampProvider = provider2;
    }

    public final SdkInitTask create() {
        ServiceClient serviceClient = (ServiceClient) this.configProvider.get();
        RequestInfo2 requestInfo2 = this.sessionProvider.provide();
        Context context = this.contextProvider.provide();
        return new SdkInitTask(serviceClient, requestInfo2, context, (RequestOptions) this.timestampProvider.get());
    }
}
