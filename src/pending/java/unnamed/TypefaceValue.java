/*
 * Final subclass that passes its byte tag straight to CoroutineUtilsKt and adds nothing.
 */
package unnamed;

public final class TypefaceValue extends CoroutineUtilsKt {
    public TypefaceValue(byte i) {
        super(i);
    }
}
