package unnamed;

/**
 * A mutable int slot shared between a method and the lambdas or tasks it hands out (a counter or
 * a code filled in by one and read by the other).
 */
public final class ShortRef implements java.io.Serializable {
    public int value;
}
