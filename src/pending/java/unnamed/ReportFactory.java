/*
 * Shared singleton that returns a new ChooserDialogFragment or MediaRouteChooserFragment on each
 * call.
 */
package unnamed;

public final class ReportFactory {
    public static final ReportFactory INSTANCE = new ReportFactory();

    public ReportFactory() {
    }

    public final ChooserDialogFragment createPrimary() {
        return new ChooserDialogFragment();
    }

    public final MediaRouteChooserFragment createSecondary() {
        return new MediaRouteChooserFragment();
    }
}
