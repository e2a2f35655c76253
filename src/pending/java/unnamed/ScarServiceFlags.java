/*
 * Declares one boolean flag, read through SwitchingProvider3 under the key given below, with false
 * as its declared default.
 */
package unnamed;

public abstract class ScarServiceFlags {
    public static final SwitchingProvider3 limitScarServiceThreadPhEnabled;

    static {
        limitScarServiceThreadPhEnabled = SwitchingProvider3.ofBoolean("gads:limit_scar_service_thread_ph:enabled", false);
    }
}
