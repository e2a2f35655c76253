/*
 * Matches exactly one character, and its string form shows that character as a Unicode escape.
 */
package unnamed;

public final class SingleCharMatcher
    extends CharPredicate
{
    public final char character;
    public SingleCharMatcher(char c) {
        character = c;
    }
    @Override
    public boolean matches(char c) {
        return (c == character);
    }
    @Override
    public String toString() {
        final char[] unicodeCharPlaceholder = { '\\', 'u', '\0', '\0', '\0', '\0' };
        for(int i = 0, char4 = character; i < 4; i++) {
            unicodeCharPlaceholder[5 - i] = "0123456789ABCDEF".charAt(char4 & 0xf);
            char4 >>= 4;
        }
        final String unicodeString = String.copyValueOf(unicodeCharPlaceholder);
        final StringBuilder sb = new StringBuilder(unicodeString.length() + 18);
        return StringBuilderUtils.appendAll("CharMatcher.is('", unicodeString, "')", sb);
    }
}
