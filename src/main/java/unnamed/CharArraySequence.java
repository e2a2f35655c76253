package unnamed;

public final class CharArraySequence implements CharSequence {
    public String cachedString;
    public final byte mode;

    public char[] chars;

    public CharArraySequence(byte b) {
        this.mode = b;
    }

    @Override // java.lang.CharSequence
    public final char charAt(int i) {
        switch (this.mode) {
            case 0:
                return this.chars[i];
            default:
                char[] chars = this.chars;
                return chars[i];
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
    public final CharSequence subSequence(int i, int i2) {
        switch (this.mode) {
            case 0:
                return new String(this.chars, i, i2 - i);
            default:
                return new String(this.chars, i, i2 - i);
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
