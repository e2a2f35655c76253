package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * The app's interstitial ad manager, made on first use by ServiceFactory kind 0 (the interstitial
 * manager where the ad SDK is available, else the fallback one).
 */
public final class AdHolder {
    @SuppressWarnings("unchecked")
    public static final Lazy<LiveViewController> adManager = LazyKt.lazy((Function0) new ServiceFactory((byte) 0));

    private AdHolder() {
    }
}
