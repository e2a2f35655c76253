package unnamed;

/**
 * Accepts a discovery reply to one request: the same transaction id, the expected message type,
 * and whatever the caller's own matcher asks of its fields.
 */
public final class ResponseMatcher implements Converter {
    public final int tid;
    public final String expectedType;
    public final Converter matcher;

    public ResponseMatcher(int tid, String expectedType, Converter matcher) {
        this.tid = tid;
        this.expectedType = expectedType;
        this.matcher = matcher;
    }

    @Override
    public final Object convert(Object input) {
        Discovery response = (Discovery) input;
        return response.tid == this.tid && this.expectedType.equals(response.type)
                && (Boolean) this.matcher.convert(response);
    }
}
