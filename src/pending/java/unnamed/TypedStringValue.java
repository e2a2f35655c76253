/*
 * String-valued TypedValueBase; the constructor passes both arguments straight to the superclass.
 */
package unnamed;

public final class TypedStringValue extends TypedValueBase {
    public TypedStringValue(int i, String str) {
        super(i, str);
    }
}
