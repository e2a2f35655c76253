/*
 * One level of a JSON path. Type 0 is the root, type 1 an array element at index, and type 2 an
 * object member whose name subclasses supply through key. toString renders the level as a short
 * segment: a slash for the root, [index] for arrays, and the quoted, escaped name in braces for
 * members.
 */
package unnamed;

public abstract class JsonPathNode {
    public byte type;
    public int index;
    public int depth;

    public abstract String key();

    public final boolean isArray() {
        return this.type == 1;
    }

    public final boolean isObject() {
        return this.type == 2;
    }

    public final boolean isRoot() {
        return this.type == 0;
    }

    public final String describeType() {
        byte b = this.type;
        // Any type outside 0 to 2 is reported as "?".
        return b != 0 ? b != 1 ? b != 2 ? "?" : "Object" : "Array" : "root";
    }

    public final String toString() {
        int length;
        StringBuilder sb = new StringBuilder(64);
        byte b = this.type;
        if (b == 0) {
            sb.append('/');
        } else if (b == 1) {
            sb.append('[');
            int i = this.index;
            sb.append(i >= 0 ? i : 0);
            sb.append(']');
        } else {
            sb.append('{');
            String key = key();
            // A null key renders as {?}.
            if (key == null) {
                sb.append('?');
            } else {
                sb.append('\"');
                int[] iArr = CharTables.ESCAPES;
                int length2 = iArr.length;
                int length3 = key.length();
                for (int i2 = 0; i2 < length3; i2++) {
                    char charAt = key.charAt(i2);
                    if (charAt < length2 && iArr[charAt] != 0) {
                        sb.append('\\');
                        int i3 = iArr[charAt];
                        if (i3 < 0) {
                            sb.append('u');
                            sb.append('0');
                            sb.append('0');
                            char[] cArr = CharTables.HEX_DIGITS;
                            sb.append(cArr[charAt >> 4]);
                            length = cArr[charAt & 15];
                        } else {
                            length = (char) i3;
                        }
                        sb.append((char) length);
                    } else {
                        sb.append(charAt);
                    }
                }
                sb.append('\"');
            }
            sb.append('}');
        }
        return sb.toString();
    }
}
