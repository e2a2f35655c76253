/*
 * Int result codes for recording: zero is success and each failure has its own value from -1 to
 * -6.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public class RecordErrorCode {
    public static final int RECORD_SUCCESS = 0;
    public static final int ERROR_OTHER= -1;
    public static final int CODEC_NONSUPPORT= -2;
    public static final int PLAYER_DISCONNECT= -3;
    public static final int FILE_PATH_INVALID= -4;
    public static final int RECORD_ENCODE_OVERTIME= -5;
    public static final int RECORD_UNSTART= -6;
}
