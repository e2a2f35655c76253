/*
 * Abstract ByteString3 subtype adding one operation, matches, for subclasses to implement.
 */
package unnamed;

public abstract class ComparatorBase extends ByteString3 {
    public abstract boolean matches(ByteString3 byteString3, int mark, int n);
}
