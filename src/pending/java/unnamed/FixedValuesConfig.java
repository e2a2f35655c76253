package unnamed;

/**
 * Every instance reports the same fixed mode and level values.
 */
public final class FixedValuesConfig extends BaseCameraStreamFragment
{
    @Override public final int getMode() {
        return 3;
    }

    @Override public final int getLevel() {
        return 33;
    }
}
