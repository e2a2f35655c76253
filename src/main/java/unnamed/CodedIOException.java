/*
 * IOException that also carries a numeric error code alongside its message.
 */
package unnamed;

import java.io.IOException;

public final class CodedIOException extends IOException {
    public final int code;

    public CodedIOException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.code = errorCode;
    }
}
