package unnamed;

/**
 * Every instance reports the same fixed channel and record counts.
 */
public final class FixedValuesConfig extends BaseCameraStreamFragment
{
    @Override public final int getChannelCount() {
        return 3;
    }

    @Override public final int getRecordCount() {
        return 33;
    }
}
