/*
 * Checked exception that carries a message together with an ErrorCode in info.
 */
package unnamed;

public final class DecodeException2 extends Exception {
    public final ErrorCode info;

    public DecodeException2(String str, ErrorCode errorCode) {
        super(str);

        this.info = errorCode;
    }
}
