/*
 * A byte-valued type built on ByteEnumBase; DEFAULT wraps the byte 15.
 */
package unnamed;

public final class ByteValueType extends ByteEnumBase
{
    public static final ByteValueType DEFAULT = new ByteValueType((byte) 15);

    public ByteValueType(byte value)
    {
        super(value);
    }
}
