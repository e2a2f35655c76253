package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Totals of a delete across the device's reply packets. Each packet (after its 8-byte header) is:
 * files deleted so far (4), status (4), files deleted in this packet (4), last-packet flag (4),
 * then the start times (8 each) of files that could not be deleted.
 */
public class DelPlaybackDataMessage {
    private final DelPlaybackData mData = new DelPlaybackData();
    private boolean mLastPage;

    public void parseData(byte[] record) {
        if (record.length < 16) {
            return;
        }
        mData.totalDelCnt = ByteUtils.bytesToInt(record, 0);
        mData.curDelCnt = ByteUtils.bytesToInt(record, 8);
        mLastPage = ByteUtils.bytesToInt(record, 12) != 0;
        for (int pos = 16; pos + 8 <= record.length; pos += 8) {
            mData.delErrTimeList.add(ByteUtils.bytesTolong(record, pos));
        }
    }

    public DelPlaybackData getDelPlaybackData() {
        return mData;
    }

    public boolean isLastPage() {
        return mLastPage;
    }

    /** Files deleted so far, in the last packet, and those the device could not delete. */
    public static class DelPlaybackData {
        public int totalDelCnt;
        public int curDelCnt;
        public final List<Long> delErrTimeList = new ArrayList<>();
    }
}
