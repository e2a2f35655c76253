/*
 * Immutable record header whose flags argument is narrowed to its low byte, so 0x1FF becomes -1.
 */
package unnamed;

public final class RecordHeader {

    public final int id;

    public final byte flags;

    public final int length;


    public RecordHeader(int id, int flags, int length) {
        this.id = id;
        this.flags = (byte) flags;
        this.length = length;
    }

}
