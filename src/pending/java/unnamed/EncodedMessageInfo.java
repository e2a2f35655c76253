/*
 * Decodes an integer flags value from the leading characters of info, and getSyntax maps flag bits
 * to a syntax number.
 */
package unnamed;

public final class EncodedMessageInfo {
    public final MessageInstance schema;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public EncodedMessageInfo(MessageInstance schema, String info, Object[] objects) {
        this.schema = schema;
        this.info = info;
        this.objects = objects;
        char firstChar = info.charAt(0);
        if (firstChar < '\ud800') {
            this.flags = firstChar;
        } else {
            // Chars at or above 0xD800 carry the flags in 13-bit chunks; the first smaller char ends them.
            int result = firstChar & 8191;
            int i = 13;
            int j;
            char c;
            for (j = 1; (c = info.charAt(j)) >= '\ud800'; ++j) {
                result |= (c & 8191) << i;
                i += 13;
            }
            result |= c << i;
            this.flags = result;
        }
    }

    public final int getSyntax() {
        int i = this.flags;
        // Bit 1 is checked first, so flags 5 returns 1, flags 4 returns 3, and flags 0 or 2 return
        // 2.
        if ((i & 1) != 0) {
            return 1;
        }
        return (i & 4) == 4 ? 3 : 2;
    }
}
