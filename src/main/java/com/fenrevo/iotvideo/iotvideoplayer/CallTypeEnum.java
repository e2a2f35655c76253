/*
 * Holds two groups of constant codes: the video definition levels as bytes, and the connection
 * types as ints.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public class CallTypeEnum {
    public static final byte VIDEO_DEFINITION_FL = 0;    // 流畅

    public static final byte VIDEO_DEFINITION_SD = 1;    // 标清

    public static final byte VIDEO_DEFINITION_HD = 2;    // 高清

    /**
     * Uses 4 rather than 3, so the definition codes are not contiguous.
     */
    public static final byte VIDEO_DEFINITION_HD_AUTO = 4;  // 高清_自适应

    public static final int CONN_TYPE_VIDEO_CALL = 0;    // 视频通话

    public static final int CONN_TYPE_MONITOR = 1;    // 视频播放

    public static final int CONN_TYPE_PLAY_REC_FILE = 2;    // 回放

    public static final int CONN_TYPE_TRANSMISSION = 3;    // 透传

    /**
     * Jumps from 3 to 6; no constants here use 4 or 5.
     */
    public static final int CONN_TYPE_FILE_DOWNLOAD = 6;    // 文件下载

    public static final int CONN_TYPE_SD_FILE_THUMB_DOWNLOAD = 7;    // SD卡文件缩略图获取
}
