/*
 * Value object wrapping one byte, with equality and hash based on that byte; VALUES fixes eight
 * instances in the order 0, 1, 6, 5, 2, 3, 8, 7.
 */
package unnamed;

import java.util.List;

public final class AwbMode
{
    public final byte value;

    public AwbMode(int value)
    {
        // The int is narrowed to a byte, so 256 becomes 0 and 200 becomes -56.
        this.value = (byte) value;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (!(other instanceof AwbMode)) return false;
        return (this.value == ((AwbMode) other).value);
    }

    @Override
    public final int hashCode()
    {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString()
    {
        return TextConcat.wrap(this.value, "AwbMode(value=", ")");
    }

    public static final List VALUES =
            DefaultSoundRecordDatabase.listOf(new AwbMode[]{new AwbMode(0), new AwbMode(1), new AwbMode(6), new AwbMode(5), new AwbMode(2), new AwbMode(3), new AwbMode(8), new AwbMode(7)});
}
