package unnamed;

import java.util.List;

/** A decoded EZVIZ V3 message (CameraConfigStore.decodeV3Message): its TLV records, command and sequence. */
public final class V3Message {
    public final List<TlvEntry> records;
    public final int command;
    public final int sequence;

    public V3Message(List<TlvEntry> records, int command, int sequence) {
        this.records = records;
        this.command = command;
        this.sequence = sequence;
    }
}
