package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A device's list of recordings, joined from its reply pages. Each page (after the 8-byte reply
 * header) is: total pages (4), page index (4), record count (4), then per record its start (8) and
 * end (8) times and, from protocol version 2, its 17-byte record type.
 */
public class PlaybackMessage extends DataMessage {
    public int version;
    public int totalPages;
    public int currentPage = -1;
    public final List<PlaybackNode> playbackList = new ArrayList<>();

    public PlaybackMessage(int version, long id, int type, int error) {
        super(id, type, error, null);
        this.version = version;
    }

    /** A version 1 reply, still with its 8-byte header. */
    public PlaybackMessage(int version, long id, int type, int error, byte[] data) {
        this(version, id, type, error);
        if (data != null && data.length > 8) {
            byte[] page = new byte[data.length - 8];
            System.arraycopy(data, 8, page, 0, page.length);
            parsePage(version, page);
        }
    }

    public void addOnePageData(int version, long id, int type, int error, byte[] pageData) {
        this.version = version;
        this.id = id;
        this.type = type;
        this.error = error;
        if (pageData != null) {
            parsePage(version, pageData);
        }
    }

    private void parsePage(int version, byte[] page) {
        if (page.length < 12) {
            return;
        }
        totalPages = ByteUtils.bytesToInt(page, 0);
        currentPage = ByteUtils.bytesToInt(page, 4);
        int count = ByteUtils.bytesToInt(page, 8);
        int recordSize = version == 1 ? 16 : 33;
        for (int i = 0, pos = 12; i < count && pos + recordSize <= page.length; i++, pos += recordSize) {
            PlaybackNode node = new PlaybackNode();
            node.startTime = ByteUtils.bytesTolong(page, pos);
            node.endTime = ByteUtils.bytesTolong(page, pos + 8);
            if (version != 1) {
                node.recordType = new String(page, pos + 16, 17, StandardCharsets.UTF_8).replace("\0", "");
            }
            playbackList.add(node);
        }
    }

    /** True once the page with the last index has been added. */
    public boolean isLastPage() {
        return currentPage >= 0 && currentPage + 1 >= totalPages;
    }

    @Override
    public String toString() {
        return "PlaybackMessage{version=" + version + ", pages=" + totalPages + ", list=" + playbackList + '}';
    }

    /** One recording: start and end times (seconds) and its record type. */
    public static class PlaybackNode {
        public long startTime;
        public long endTime;
        public String recordType = "";

        @Override
        public String toString() {
            return "[" + startTime + "," + endTime + (recordType.isEmpty() ? "" : "," + recordType) + "]";
        }
    }
}
