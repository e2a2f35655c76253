/*
 * Plain checked exception, created either empty or wrapping a cause.
 */
package unnamed;

public final class DecodeException4 extends Exception {
    public DecodeException4() {
    }

    public DecodeException4(Throwable th) {
        super(th);
    }
}
