/*
 * Pairs a one-byte type code with a timestamp; type codes 0 and 1 count as terminal.
 */
package unnamed;

public final class TypedTimestamp {

    public final byte type;
    public final long timestamp;

    public TypedTimestamp(int type, long timestamp) {
        this.type = (byte) type;
        this.timestamp = timestamp;
    }

    public final boolean isTerminal() {
        return type == 0 || type == 1;
    }
}
