package com.fenrevo.iotvideo.utils;

/**
 * SDK helpers that do not belong to one class.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Text for the result of deleting playback files; codes are the device result plus 22077.
     */
    public static String getDelPlaybackErrMsg(int errorCode) {
        switch (errorCode) {
            case 22077:
                return "success";
            case 22078:
                return "delete playback files failed";
            case 22079:
                return "playback files are busy";
            case 22080:
                return "The start time cannot be greater than the end time.";
            default:
                return "delete playback files error:" + errorCode;
        }
    }
}
