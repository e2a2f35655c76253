/*
 * Byte-backed constant type with one shared instance holding raw value 15.
 */
package unnamed;

public final class SentinelValue extends ByteEnumBase
{
    public static final SentinelValue FIFTEEN = new SentinelValue((byte) 15);

    public SentinelValue(byte raw) {
        super(raw);
    }
}
