package unnamed;

/**
 * Three delivery levels, each mapped to the byte code that getValue returns; ordinal() does not
 * match getValue() for the last two.
 */
public enum QualityOfService implements CodeEnum
{
    AT_MOST_ONCE(0), 
    EXACTLY_ONCE(2), 
    AT_LEAST_ONCE(1);

    public final byte level;

    private QualityOfService(final int n) {
        this.level = (byte)n;
    }

    @Override
    public final int getValue() {
        return this.level;
    }
}
