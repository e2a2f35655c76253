package unnamed;

import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * Logs an exception's message after the text already in the builder.
 */
public final class CodeMapper {

    private CodeMapper() {
    }

    public static void logException(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        LogUtils.e(tag, sb.toString());
    }
}
