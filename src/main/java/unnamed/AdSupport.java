package unnamed;

/**
 * Whether an ad SDK is in the build (ServiceFactory kind 0 picks the ad manager by it). This build carries no ad SDK
 * (ads are plain stand-ins), so the app runs with FallbackAdManager, which shows no ads.
 */
public final class AdSupport {
    public static final boolean available = false;

    private AdSupport() {
    }
}
