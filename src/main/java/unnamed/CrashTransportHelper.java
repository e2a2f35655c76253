package unnamed;



/**
 * Message joining and failure helpers of the SDK's render and capture code.
 */
public final class CrashTransportHelper {

    private CrashTransportHelper() {
    }

    public static String concat(int value, String msg) {
        return msg + value;
    }

    public static void fail(String msg) {
        throw new RuntimeException(msg);
    }

    public static void failRuntimeWithCause(String msg, Throwable cause) {
        throw new RuntimeException(msg, cause);
    }
}
