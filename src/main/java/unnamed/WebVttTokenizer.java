package unnamed;

import java.util.regex.Pattern;

public final class WebVttTokenizer {

    /**
     * Captures the quoted name inside a [voice="..."] selector.
     */
    public static final Pattern VOICE_TAG_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern EMPTY_PATTERN = Pattern.compile("");
    public final ByteCursor input;
    public final StringBuilder buffer;

    public WebVttTokenizer() {
        this.input = new ByteCursor();
        this.buffer = new StringBuilder();
    }

    public static String readWord(ByteCursor cursor, StringBuilder stringBuilder) {
        boolean flag = false;
        stringBuilder.setLength(0);
        int position = cursor.position;
        int limit = cursor.limit;
        flag = false;
        while (true) {
            if (position >= limit || flag) break;
            char c = (char) cursor.data[position];
            // Only letters, digits and '#', '-', '.', '_' count as word characters. Bytes above
            // 127 map to high chars and stop the word.
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || ((c >= '0' && c <= '9') || c == '#' || c == '-' || c == '.' || c == '_')) {
                position++;
                stringBuilder.append(c);
            } else {
                flag = true;
            }
        }
        // The cursor moves only past what was consumed. On a non-word byte the word is empty and
        // the cursor does not move.
        cursor.skipBytes(position - cursor.position);
        return stringBuilder.toString();
    }

    public static String nextToken(ByteCursor cursor, StringBuilder stringBuilder) {
        skipWhitespaceAndComments(cursor);
        if (cursor.bytesLeft() == 0) {
            return null;
        }
        String s = readWord(cursor, stringBuilder);
        if (!s.isEmpty()) {
            return s;
        }
        // When no word starts here, exactly one byte becomes the token, so the cursor always
        // advances and the caller's loop cannot stall.
        return String.valueOf((char) cursor.readUnsignedByte());
    }

    public static void skipWhitespaceAndComments(ByteCursor cursor) {
        boolean flag;
        flag = true;
        while (cursor.bytesLeft() > 0 && flag) {
            char c = (char) cursor.data[cursor.position];
            if (!(c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ')) {
                int i = cursor.position + 2;
                if (i <= cursor.limit && cursor.data[cursor.position] == '/' && cursor.data[i - 1] == '*') {
                    // An unclosed comment runs to the limit.
                    int end = cursor.limit;
                    while (true) {
                        int i2 = i;
                        int i3 = i2 + 1;
                        if (i3 >= cursor.limit) break;
                        if (cursor.data[i2] == '*' && cursor.data[i3] == '/') {
                            end = i2 + 2;
                            break;
                        }
                        i = i2 + 1;
                    }
                    cursor.skipBytes(end - cursor.position);
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                cursor.skipBytes(1);
                flag = true;
            }
        }
    }
}
