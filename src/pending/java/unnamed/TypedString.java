/*
 * Holds one string and reports a fixed integer type code from getType.
 */
package unnamed;

public final class TypedString implements oz {
    public final String s;

    public TypedString(String str) {
        this.s = str;
    }

    @Override // unnamed.oz
    public final int getType() {
        return 1852994675;
    }
}
