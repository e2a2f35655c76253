/*
 * Holds one boolean switch, "gads:safe_browsing:debug", which defaults to false.
 */
package unnamed;

public abstract class SafeBrowsingConfig {
    public static final SwitchingProvider3 debugFlag = SwitchingProvider3.ofBoolean("gads:safe_browsing:debug", false);
}
