package com.hichip.getuid;

/**
 * Stand-in for the HiChip SDK's UID lookup by device address (native, not served): the lookup asks
 * the vendor's servers, which cannot be had, so no UID is found.
 */
public class HiUID {
    public static String HiFindUid_2M(String address, int[] info, int mode) {
        return null;
    }

    public static String HiFindUidP2P(String address, int[] info) {
        return null;
    }

    public static int HiGetUidList(String address, String packageName) {
        return -1;
    }
}
