package unnamed;

/** Checks of arguments, state and indexes that throw when they fail. */
public final class Assertions2 {
    private Assertions2() {
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    public static void assertNull(Object value, Object unused) {
        if (value != null) {
            throw new AssertionError("Expected null but was " + value);
        }
    }

    public static void fail(String message) {
        throw new AssertionError(message);
    }

    public static int checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " out of range for size " + size);
        }
        return index;
    }

    public static int checkElementIndex(int index, int size) {
        return checkIndex(index, size);
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }
    /**
     * Whether the recorder may write the camera's own frames to the file as they are
     * (VideoPixelFormat.VIDEO_RAW_COPY): only undecoded H.264 (codec type 1) or H.265 (type 7)
     * data; anything else is re-encoded from the decoded bitmap.
     */
    public static boolean canCopyRaw(android.content.Context context, com.dalralix.dvr.video.codecs.VideoCodecContext codecContext, boolean isDecoded) {
        int type = codecContext.getCodecType();
        return !isDecoded && (type == 1 || type == 7);
    }
}
