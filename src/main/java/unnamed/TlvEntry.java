package unnamed;

/** One type-length-value record of an EZVIZ V3 message (CameraConfigStore.parseTlvRecords). */
public final class TlvEntry {
    public final int tag;
    public final byte[] value;

    public TlvEntry(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }
}
