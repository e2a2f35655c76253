/*
 * Function objects shared as constants, each kind mapping its input to a fixed or derived result.
 * Kinds 0, 4, 5 and 6 discard their input and return null, kinds 1 to 3 return fixed UpdateResult
 * values, and kind 7 returns a request built with code 5; the rest format a name-value pair, take
 * a class's simple name, copy a track list or read a spec's value.
 */
package unnamed;

// Small mapping functions, selected by kind.
public final class ResultMapper implements ApplyFunction {
    public static final ResultMapper IGNORE_ERROR = new ResultMapper((byte) 0);
    public static final ResultMapper UPDATED = new ResultMapper((byte) 1);
    public static final ResultMapper INVALID_RESPONSE = new ResultMapper((byte) 2);
    public static final ResultMapper NO_NEW_PROGRAM = new ResultMapper((byte) 3);
    public static final ResultMapper IGNORE_BOOLEAN = new ResultMapper((byte) 4);
    public static final ResultMapper IGNORE_ERROR_FIVE = new ResultMapper((byte) 5);
    public static final ResultMapper IGNORE_ERROR_SIX = new ResultMapper((byte) 6);
    public static final ResultMapper CAMERA_CONFIG = new ResultMapper((byte) 7);
    public static final ResultMapper FORMAT_ERROR = new ResultMapper((byte) 8);
    public static final ResultMapper SIMPLE_NAME = new ResultMapper((byte) 9);
    public static final ResultMapper VALUE_OF = new ResultMapper((byte) 10);
    public static final ResultMapper DEFAULT_COPY = new ResultMapper((byte) 11);
    public final byte kind;

    public ResultMapper(byte b) {
        this.kind = b;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast still throws ClassCastException for input of another type, even though
                // the result is always null; the same holds for the casts in kinds 2 to 8.
                Throwable th = (Throwable) obj;
                return null;
            case 1:
                return UpdateResult.RESULT_UPDATED;
            case 2:
                InvalidResponse invalidResponse = (InvalidResponse) obj;
                return UpdateResult.RESULT_FAILURE_INVALID_RESPONSE;
            case 3:
                NoNewProgram noNewProgram = (NoNewProgram) obj;
                return UpdateResult.RESULT_NOOP_NO_NEW_PROGRAM;
            case 4:
                Boolean bool = (Boolean) obj;
                return null;
            case 5:
                Throwable th2 = (Throwable) obj;
                return null;
            case 6:
                Throwable th3 = (Throwable) obj;
                return null;
            case 7:
                Failure2 failure = (Failure2) obj;
                // The failure is not inspected; every input yields buildRequest(5).
                return PipelineRunner.buildRequest(5);
            case 8:
                NamedValue namedValue = (NamedValue) obj;
                int i = Format2.VALUE;
                String str = namedValue.name;
                String str2 = namedValue.value;
                int length = String.valueOf(str).length();
                int length2 = String.valueOf(str2).length();
                // E.g. name Host and value x give "Host: x", with the builder sized 4 + 2 + 1; a
                // null part prints as null.
                return MessageTypes.concat(str, ": ", str2, new StringBuilder(length + 2 + length2));
            case 9:
                ContainerReader reader = (ContainerReader) obj;
                reader.getClass();
                // The first getClass rejects a null reader with NullPointerException.
                return reader.getClass().getSimpleName();
            case 10:
                // Maps every track list entry through DEFAULT_COPY, so each becomes its spec
                // value, then takes a ListSnapshot copy.
                return ListSnapshot.copyOf(IntParser2.transform(((TrackListOwner) obj).trackList().entries, DEFAULT_COPY));
            default:
                MediaTrackSpec spec = (MediaTrackSpec) obj;
                TrackGroups trackGroups = TrackGroups.EMPTY;
                // Kind 11 and any unlisted kind return the spec's value field.
                return spec.value;
        }
    }
}
