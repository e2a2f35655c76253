/*
 * Immutable holder for a fragment, a ResultUtils value and options, plus one static Mutex instance
 * that every bundle shares.
 */
package unnamed;

public final class ConfigBundle {
    public final ResultUtils secondary;
    public final ManageCamerasFragment primary;
    public final BundleOptions options;

    public static final Mutex defaultFactory = new Mutex();

    public ConfigBundle(ManageCamerasFragment primary, ResultUtils secondary, BundleOptions options) {
        this.primary   = primary;
        this.secondary = secondary;
        this.options   = options;
    }

}
