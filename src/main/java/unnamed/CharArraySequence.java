/*
 * Presents a char array as a CharSequence, reading characters and length straight from the array
 * and building the full String only once, on the first toString call. The mode byte picks a switch
 * branch in each method, but both branches of every method do the same work, so mode has no effect
 * on results.
 */
package unnamed;

public final class CharArraySequence implements CharSequence {
    /**
     * Set by the first toString call and returned from then on; nothing here clears it, so a later
     * change to chars is not reflected in toString.
     */
    public String cachedString;
    public final byte mode;

    /**
     * Must be assigned before any method runs, since charAt, length, subSequence and toString all
     * read it directly.
     */
    public char[] chars;

    public CharArraySequence(byte mode) {
        this.mode = mode;
    }

    @Override // java.lang.CharSequence
    public final char charAt(int index) {
        switch (this.mode) {
            case 0:
                return this.chars[index];
            default:
                char[] chars = this.chars;
                return chars[index];
        }
    }

    @Override // java.lang.CharSequence
    public final int length() {
        switch (this.mode) {
            case 0:
                return this.chars.length;
            default:
                return this.chars.length;
        }
    }

    @Override // java.lang.CharSequence
    public final CharSequence subSequence(int start, int end) {
        switch (this.mode) {
            case 0:
                // Copies end minus start characters from start into a new String; for example
                // start 2 and end 5 yield the three characters at indexes 2, 3 and 4.
                return new String(this.chars, start, end - start);
            default:
                return new String(this.chars, start, end - start);
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.mode) {
            case 0:
                String str = this.cachedString;
                if (str == null) {
                    str = new String(this.chars);
                    this.cachedString = str;
                }
                return str;
            default:
                String str2 = this.cachedString;
                if (str2 == null) {
                    str2 = new String(this.chars);
                    this.cachedString = str2;
                }
                return str2;
        }
    }
}
