// Stand-in for the Kount device-data-collection SDK's static configuration, as LoginWyzeActivity
// (Wyze sign-in) sets and reads it. The SDK is not served by a registry.
package unnamed;

public final class KaptchaConfig {
    /** Merchant id the collector reports under; checked by KaptchaValidator kind 1. */
    public static String merchantId;
    /** Collector environment (1 test, 2 production, 999999 mobile); null until set. */
    public static Integer environment;
    /** One collection session id per process; checked by KaptchaValidator kind 2. */
    public static String sessionId;

    private KaptchaConfig() {
    }
}
