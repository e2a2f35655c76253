package com.hichip.sdk;

/**
 * Stand-in for the HiChip P2P SDK (native library, not served), with the members the app calls under
 * the names it calls them. The SDK start takes a vendor API-licence string: the stand-in grants no
 * licence, so start answers -21 ("Invalid API license") and no P2P session is ever opened; every
 * session call then answers -11 ("Invalid session handle").
 */
public class HiChipP2P {
    static final int INVALID_LICENSE = -21;
    static final int INVALID_HANDLE = -11;

    /** SDK start with the API-licence string. */
    public static int e(int mode, byte[] licence) {
        return INVALID_LICENSE;
    }

    /** SDK version of the given SDK mode. */
    public static int d(int mode) {
        return 0;
    }

    /** SDK stop. */
    public static int c(int mode) {
        return INVALID_HANDLE;
    }

    /** Connect by UID. */
    public static int h(int mode, int[] session, byte[] uid, byte[] secret) {
        return INVALID_LICENSE;
    }

    /** Connect by UID, lite variant. */
    public static int j(int mode, int[] session, byte[] uid, byte[] secret) {
        return INVALID_LICENSE;
    }

    /** Close a session. */
    public static int g(int mode, int session) {
        return INVALID_HANDLE;
    }

    /** Read one IO control message. */
    public static int a(int session, int channel, int[] command, byte[] data, int[] length, int[] outChannel) {
        return INVALID_HANDLE;
    }

    /** Send an IO control message. */
    public static int b(int session, int command, int dataType, byte[] data, int length) {
        return INVALID_HANDLE;
    }

    /** Read stream data. */
    public static int f(int session, int channel, byte[] buffer) {
        return INVALID_HANDLE;
    }

    /** Send talk audio. */
    public static int i(int mode, int session, int length, byte[] data) {
        return INVALID_HANDLE;
    }
}
