/*
 * IO exception for malformed input that reports two flags after its message; the factories build
 * the malformed-content and the plain-message variants.
 */
package unnamed;

import java.io.IOException;

public class MalformedDataException extends IOException {
    public final boolean contentIsMalformed;
    public final boolean hasDataType;

    public MalformedDataException(String message, RuntimeException runtimeException, boolean contentIsMalformed, int dataType) {
        super(message, runtimeException);
        // Only zero versus nonzero is kept; both factories pass 1, so hasDataType is true for
        // them.
        this.hasDataType = dataType != 0;
        this.contentIsMalformed = contentIsMalformed;
    }

    @Override
    public String getMessage() {
        // Appends the flags to the base message: e.g. "bad header" with malformed content gives
        // "bad header {contentIsMalformed=true, dataType=1}"; a null message drops the prefix and
        // its space.
        String superMessage = super.getMessage();
        if (superMessage != null) {
            superMessage = superMessage.concat(" ");
        } else {
            superMessage = "";
        }

        boolean b = this.contentIsMalformed;
        int dataType = this.hasDataType ? 1 : 0;
        StringBuilder builder = new StringBuilder(superMessage);
        builder.append("{contentIsMalformed=");
        builder.append(b);
        builder.append(", dataType=");
        builder.append(dataType);
        builder.append("}");
        String result = builder.toString();
        return result;
    }

    public static MalformedDataException ofMalformedContent(RuntimeException cause, String str) {
        return new MalformedDataException(str, cause, true, 1);
    }

    public static MalformedDataException ofMessage(String str) {
        return new MalformedDataException(str, null, false, 1);
    }
}
