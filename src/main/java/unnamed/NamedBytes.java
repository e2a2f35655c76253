/*
 * Holds a name and a byte array in final fields; the array is stored as given, not copied.
 */
package unnamed;

public final class NamedBytes {
    public final String name;
    public final byte[] data;

    public NamedBytes(String str, byte[] bArr) {
        this.name = str;
        this.data = bArr;
    }
}
