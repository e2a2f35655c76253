/*
 * A single shared instance wraps one MeasurementFlags2 in a LazyHolder at construction. get
 * returns the holder's value field cast to MeasurementFlags2.
 */
package unnamed;

public final class MeasurementFlagsProvider implements Provider2 {
    public static final MeasurementFlagsProvider INSTANCE = new MeasurementFlagsProvider();
    public final LazyHolder holder;

    public MeasurementFlagsProvider() {
        MeasurementFlags2 measurementFlags = new MeasurementFlags2();
        this.holder = new LazyHolder(measurementFlags);
    }

    @Override
    public final Object get() {
        return (MeasurementFlags2) this.holder.value;
    }
}
