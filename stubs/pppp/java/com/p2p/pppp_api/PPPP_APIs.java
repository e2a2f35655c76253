package com.p2p.pppp_api;

import com.tnp.model.st_PPPP_Session;

/**
 * Stand-in for the PPPP P2P SDK (native library, not served). Connecting takes a vendor API licence:
 * the stand-in grants none, so connect answers ERROR_PPPP_INVALID_APILICENSE and no session opens;
 * session calls then answer ERROR_PPPP_INVALID_SESSION_HANDLE.
 */
public class PPPP_APIs {
    public static final int ERROR_PPPP_SUCCESSFUL = 0;
    public static final int ERROR_PPPP_NOT_INITIALIZED = -1;
    public static final int ERROR_PPPP_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPPP_INVALID_APILICENSE = -3021;

    private static boolean initialized;

    public static int PPPP_GetAPIVersion() {
        return 0x04000000;
    }

    public static synchronized int PPPP_Initialize(byte[] parameter, int maxSessions) {
        initialized = true;
        return ERROR_PPPP_SUCCESSFUL;
    }

    public static synchronized int PPPP_DeInitialize() {
        if (!initialized) {
            return ERROR_PPPP_NOT_INITIALIZED;
        }
        initialized = false;
        return ERROR_PPPP_SUCCESSFUL;
    }

    public static synchronized int PPPP_WakeUp_And_Connect(String uid, byte mode, int udpPort, String serverString, String licenseKey) {
        return initialized ? ERROR_PPPP_INVALID_APILICENSE : ERROR_PPPP_NOT_INITIALIZED;
    }

    public static int PPPP_Connect_Break(String uid) {
        return ERROR_PPPP_SUCCESSFUL;
    }

    public static int PPPP_Check(int session, st_PPPP_Session info) {
        return ERROR_PPPP_INVALID_SESSION_HANDLE;
    }

    public static int PPPP_Read(int session, byte channel, byte[] buffer, int[] size, int timeoutMs) {
        return ERROR_PPPP_INVALID_SESSION_HANDLE;
    }

    public static int PPPP_Write(int session, byte channel, byte[] buffer, int size) {
        return ERROR_PPPP_INVALID_SESSION_HANDLE;
    }

    public static int PPPP_Close(int session) {
        return ERROR_PPPP_INVALID_SESSION_HANDLE;
    }
}
