/*
 * Parses a binary thumbnail reply made of a 28-byte header followed by the image bytes. The
 * constructor reads two 8-byte values at offsets 0 and 8 and three ints at 16, 20 and 24 through
 * ByteUtils. It copies dataLength bytes after the header only when the status is zero and the
 * buffer is long enough. isValidData tells callers whether usable bytes were copied.
 */
package com.fenrevo.iotvideo.entity;

import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

public class ThumbnailDataEntity {

    private static final String TAG = "ThumbnailDataEntity";

    /**
     * Every final field is assigned exactly once on each constructor path, including the early
     * return.
     */
    public final long errStatus;
    public final long fileStartTime;
    public final int totalSize;
    public final int dataOffset;
    public final int dataLength;
    public final byte[] thumbDataBytes;

    public ThumbnailDataEntity(byte[] data){
        // Fewer than 28 bytes cannot hold the header. The entity is then given status 32 and an
        // empty array, so isValidData returns false.
        if (null == data || data.length < 28) {
            LogUtils.e(TAG, "parseThumbnailData exception:the length of data is null");
            errStatus = 32;
            fileStartTime = 0;
            totalSize = 0;
            dataLength = 0;
            dataOffset = 0;
            thumbDataBytes = new byte[0];
            return;
        }

        errStatus = ByteUtils.bytesTolong(data, 0);
        fileStartTime = ByteUtils.bytesTolong(data, 8);
        totalSize = ByteUtils.bytesToInt(data, 16);
        dataOffset = ByteUtils.bytesToInt(data, 20);
        dataLength = ByteUtils.bytesToInt(data, 24);
        // Example: a 1,028-byte buffer with dataLength 1,000 copies bytes 28 to 1,027. With
        // dataLength 1,001 the copy would run past the end, so the array stays empty.
        if (errStatus != 0 || 28 + dataLength > data.length){
            thumbDataBytes = new byte[0];
        }else{
            thumbDataBytes = new byte[dataLength];
            System.arraycopy(data, 28, thumbDataBytes, 0, dataLength);
        }
    }

    public boolean isValidData(){
        return errStatus == 0 && thumbDataBytes.length > 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("errStatus:");
        sb.append(errStatus);
        sb.append("\t");
        sb.append("fileStartTime:");
        sb.append(fileStartTime);
        sb.append("\t");
        sb.append("dataLength:");
        // This prints the copied length, not the header's dataLength, so it shows 0 whenever the
        // copy was skipped.
        sb.append(thumbDataBytes.length);
        sb.append("\t");
        sb.append("totalSize:");
        sb.append(totalSize);
        sb.append("\t");
        sb.append("dataOffset:");
        sb.append(dataOffset);
        sb.append("\n");

        return sb.toString();
    }
}
