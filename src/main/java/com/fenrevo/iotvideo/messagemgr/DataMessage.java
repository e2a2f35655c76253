package com.fenrevo.iotvideo.messagemgr;

import java.util.Arrays;

/**
 * One answer from the device or server: the message id it answers, its type, an error code (0 for
 * none) and its bytes.
 */
public class DataMessage {
    public long id;
    public int type;
    public int error;
    public byte[] data;

    public DataMessage(long id, int type, int error, byte[] data) {
        this.id = id;
        this.type = type;
        this.error = error;
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataMessage{id=" + id + ", type=" + type + ", error=" + error
                + ", data=" + (data == null ? "null" : Arrays.toString(data)) + '}';
    }
}
