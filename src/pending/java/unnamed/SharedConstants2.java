/*
 * Holds a single static ValueKind2, built with byte 0, for shared default use.
 */
package unnamed;

public abstract class SharedConstants2
{
    public static final ValueKind2 defaultOptions = new ValueKind2((byte) 0);
}
