package unnamed;

import java.io.IOException;

/** Throws the IOException a failed download or conversion reports. */
public final class IoErrors {
    private IoErrors() {
    }

    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }

    public static void fail(String message, Throwable cause) throws IOException {
        throw new IOException(message, cause);
    }
}
