/*
 * Holds one boolean flag, off by default, created from FlagSource.DEFAULT under a fixed key.
 */
package unnamed;

public final class MeasurementFlags2 {
    public static final Flag FIX_SERVICE_REQUEST_ORDERING = FlagSource.DEFAULT.create("measurement.set_default_event_parameters.fix_service_request_ordering", false);
}
