package com.ellara.sdk.ipc;

import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.OpenVideoArgsType0;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the EllaRa IPC P2P SDK (native library, not served). A handle names one device by UID;
 * the vendor's P2P servers that find the device cannot be had, so login answers 10 ("No online") and
 * every call needing a logged-in device answers 9 ("No login"). Unknown handles answer the SDK's
 * handle error.
 */
public class EllaRaJNI {
    public static final int OK = 0;
    public static final int NO_LOGIN = 9;
    public static final int NO_ONLINE = 10;
    public static final int HANDLE_ERROR = 251658240;

    private static final Set<Integer> handles = new HashSet<>();
    private static int nextHandle = 1;

    public static int Init() {
        return OK;
    }

    public static void SetLog(String tag, int level, int sizeKb) {
    }

    public static String GetSdkVersion() {
        return "stand-in";
    }

    public static synchronized int create(String ip, String userAgent, String uid, String user, String password,
                                          int webPort, int mediaPort, String mac, int type, int timeout, int connectType) {
        int handle = nextHandle++;
        handles.add(handle);
        return handle;
    }

    private static synchronized int check(int handle) {
        return handles.contains(handle) ? NO_LOGIN : HANDLE_ERROR;
    }

    public static int CheckHandle(int handle) {
        return check(handle);
    }

    public static int Login(int handle, IvyIoInteger status, int timeoutMs) {
        int result = check(handle);
        return result == HANDLE_ERROR ? result : NO_ONLINE;
    }

    public static int Logout(int handle) {
        return check(handle);
    }

    public static synchronized void Release(int handle) {
        handles.remove(handle);
    }

    public static int GetDevInfo(int handle, int timeoutMs, DevInfo info) {
        return check(handle);
    }

    public static int OpenVideo(int handle, OpenVideoArgsType0 args, int timeoutMs) {
        return check(handle);
    }

    public static int CloseVideo(int handle, int timeoutMs) {
        return check(handle);
    }

    public static int OpenAudio(int handle, int streamType, int timeoutMs) {
        return check(handle);
    }

    public static int CloseAudio(int handle, int timeoutMs) {
        return check(handle);
    }

    public static int OpenTalk(int handle, int timeoutMs) {
        return check(handle);
    }

    public static int CloseTalk(int handle, int timeoutMs) {
        return check(handle);
    }

    public static int SendTalkData(int handle, byte[] data, int length) {
        return check(handle);
    }

    public static int GetRawData3Ex(int handle, FrameData frame, IvyIoInteger progress) {
        return check(handle);
    }

    public static int GetAudioData(int handle, FrameData frame) {
        return check(handle);
    }

    public static int PtzCmd(int handle, int command, int timeoutMs) {
        return check(handle);
    }

    public static int PTZZoom(int handle, int command, int timeoutMs) {
        return check(handle);
    }

    public static int PTZFocus(int handle, int command, int timeoutMs) {
        return check(handle);
    }
}
