package com.hichip.AesCode;

/**
 * Stand-in for the HiChip SDK's AES helper (native, not served). No session is ever opened by the
 * HiChipP2P stand-in, so no data reaches these calls: they keep no key and leave data as given.
 */
public class DoAes {
    private static long nextHandle = 1;

    public static synchronized long P2PInitEDncrypt() {
        return nextHandle++;
    }

    public static int InitMutex(long handle) {
        return 0;
    }

    public static int P2PInitEDncryptpwd(long handle, String description, String password) {
        return 0;
    }

    public static int P2PEDncrypt2Ext(long handle, int mode, String description, String text, int length, int kind, byte[] out) {
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, out, 0, Math.min(Math.min(length, bytes.length), out.length));
        return 0;
    }

    public static int P2PEDncrypt(long handle, int mode, byte[] data, int length) {
        return 0;
    }

    public static void P2PDinitEDncrypt(long handle) {
    }
}
