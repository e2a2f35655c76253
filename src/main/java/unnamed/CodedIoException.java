/*
 * An IOException that also carries an integer type code alongside its message.
 */
package unnamed;

import java.io.IOException;

public final class CodedIoException extends IOException {
    public final int publicType;

    public CodedIoException(String message, int i) {
        super(message);
        this.publicType = i;
    }
}
