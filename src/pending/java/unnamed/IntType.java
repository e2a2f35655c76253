/*
 * A return type matcher for Int, paired with the shared integer converter from ValueConverters.
 */
package unnamed;

public final class IntType extends ReturnTypeMatcher
{
    public static final IntType INT = new IntType("Int", ValueConverters.INT_CONVERTER);

    public IntType(String description, Converter converter)
    {
        super(description, converter);
    }
}
