/*
 * Failure result carrying a message and error details on top of a result context; the constructor
 * throws on a null context or null details but accepts a null message.
 */
package unnamed;

import java.util.Objects;

// Result representing a failure, with a message and error details.
public final class FailureResult extends BaseWrapper {
    public final String message;
    public final ErrorDetails detail;

    public FailureResult(ResultContext resultContext, String message, ErrorDetails errorDetails) {
        super(Objects.requireNonNull(resultContext));
        this.message = message;
        this.detail = Objects.requireNonNull(errorDetails);
    }

    @Override
    public String toString() {
        return "FAILURE \"" + message + "" + ProtocolHelpers.describeRoute(typeInfo);
    }
}
