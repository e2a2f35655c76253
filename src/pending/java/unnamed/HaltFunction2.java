/*
 * Converter that ends the JVM, using the int value of its numeric argument as the exit status; the
 * throw runs only if exit returns.
 */
package unnamed;

public final class HaltFunction2 extends LambdaBase implements Converter {
    public static final int INSTANCE;

    static {
        INSTANCE = 0;
        new HaltFunction2();
    }

    @Override
    public final Object convert(Object object) {
        System.exit(((Number) object).intValue());
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
