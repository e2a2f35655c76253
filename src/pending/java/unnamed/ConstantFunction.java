package unnamed;

/**
 * Takes an Integer argument and always returns the fixed value.
 */
public final class ConstantFunction implements Function2 {
    public final int value;

    public ConstantFunction(int value) {
        this.value = value;
    }

    @Override
    public final Object apply(Object obj) {
        Integer num = (Integer) obj;
        return value;
    }
}
