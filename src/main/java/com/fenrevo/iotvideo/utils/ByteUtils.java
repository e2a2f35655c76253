package com.fenrevo.iotvideo.utils;

/**
 * Number and byte-array conversions for the device messages. Numbers are little-endian, as the
 * device writes them.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static int unsignedByteToInt(byte b) {
        return b & 0xff;
    }

    public static byte[] shortToByte2(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static short byte2ToShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8));
    }

    public static byte[] intToBytes(int value) {
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    public static int bytesToInt(byte[] data, int offset) {
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }

    public static byte[] longToBytes(long value) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    public static long bytesTolong(byte[] data, int offset) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xffL);
        }
        return value;
    }
}
