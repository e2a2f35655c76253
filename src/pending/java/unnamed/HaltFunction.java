/*
 * Converter that ends the process, using its argument's int value as the exit status; the throw
 * after System.exit runs only if exit returns.
 */
package unnamed;

public final class HaltFunction extends LambdaBase
        implements Converter
{
    public static final HaltFunction INSTANCE = new HaltFunction();

    @Override
    public final Object convert(Object obj)
    {
        System.exit(((Number)obj).intValue());
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
