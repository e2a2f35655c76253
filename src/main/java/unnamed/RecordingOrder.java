package unnamed;

import java.util.Comparator;

/** Orders cloud recordings newest first (kind 12: the Tapo cloud video list). */
public final class RecordingOrder implements Comparator<Object> {
    public final byte kind;

    public RecordingOrder(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((CloudEvent) b).timestamp, ((CloudEvent) a).timestamp);
    }
}
