/*
 * Holds one shared ByteValue2 instance built from byte value 25.
 */
package unnamed;

public abstract class ByteConstants {

    public static final ByteValue2 SHARED_VALUE = new ByteValue2((byte) 25);
}
