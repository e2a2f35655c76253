package unnamed;

/**
 * Constant limits; neither value depends on state or input.
 */
public final class FixedLimits extends BaseLimits {

    @Override
    public final int getMaxCount() {
        return 43;
    }


    @Override
    public final int getDefaultCount() {
        return 56;
    }
}
