package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The days on which a device holds recordings. The reply (after its 8-byte header) is a count (4)
 * and the start of each day (8, seconds).
 */
public class PlaybackExistDateMessage extends DataMessage {
    public int version;
    public final List<Long> playbackExistDateList = new ArrayList<>();

    public PlaybackExistDateMessage(long id, int type, int error) {
        super(id, type, error, null);
    }

    public PlaybackExistDateMessage(int version, long id, int type, int error, byte[] data) {
        this(id, type, error);
        this.version = version;
        if (data != null && data.length >= 12) {
            int count = ByteUtils.bytesToInt(data, 8);
            for (int i = 0, pos = 12; i < count && pos + 8 <= data.length; i++, pos += 8) {
                playbackExistDateList.add(ByteUtils.bytesTolong(data, pos));
            }
        }
    }

    @Override
    public String toString() {
        return "PlaybackExistDateMessage{dates=" + playbackExistDateList + '}';
    }
}
