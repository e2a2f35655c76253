package unnamed;

import android.util.Size;

import java.util.Comparator;
import java.util.Map;

/**
 * Comparator whose ordering is selected by the kind it is created with (ascending in each):
 * 7 remote files by lastModified (oldest first, OwnCloudStorage.freeSpace deletes from the front),
 * 9 sizes by area (CameraSizeUtils), 15 cloud events by timestamp (the archive's next/previous order),
 * 16 map entries by key (MultiRoleAdapter.toString), 26 (profile, area) pairs by area (WyzeWebRtcClient).
 */
public final class ModeComparator implements Comparator {
    public final byte kind;

    public ModeComparator(byte b) {
        this.kind = b;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 7:
                return Long.compare(((WebDavFileInfo) obj).lastModified, ((WebDavFileInfo) obj2).lastModified);
            case 9: {
                Size size = (Size) obj;
                Size size2 = (Size) obj2;
                return Long.signum(((long) size.getWidth() * size.getHeight()) - ((long) size2.getWidth() * size2.getHeight()));
            }
            case 15:
                return Long.compare(((CloudEvent) obj).timestamp, ((CloudEvent) obj2).timestamp);
            case 16:
                return ((Comparable) ((Map.Entry) obj).getKey()).compareTo(((Map.Entry) obj2).getKey());
            case 26:
                return Integer.compare(((Number) ((ObjectPair) obj).second).intValue(), ((Number) ((ObjectPair) obj2).second).intValue());
            default:
                throw new IllegalArgumentException("unknown comparator kind " + this.kind);
        }
    }
}
