package com.tutk.IOTC;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the TUTK AV SDK (the native library is not served): AV channels over the plain TCP
 * session of {@link IOTCAPIs}. An AV index names one channel of one session.
 */
public class AVAPIs {
    public static final int AV_ER_INVALID_ARG = -20000;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_BUFPARA_MAXSIZE_INSUFF = -20001;
    public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;

    /** Called by the SDK on an AV server to ask the app for an account's password. */
    public interface avPasswordAuthFn {
        int password_auth(String account, String[] password);
    }

    private static final Map<Integer, IOTCAPIs.Session> channels = new ConcurrentHashMap<>();
    private static final AtomicInteger nextIndex = new AtomicInteger();

    public static int avGetAVApiVer() {
        return 0x04000000;
    }

    public static int avClientStart(int sid, String account, String password, int timeoutSec, int[] servType, int channel) {
        IOTCAPIs.Session session = IOTCAPIs.sessions.get(sid);
        if (session == null || session.closed) {
            return AV_ER_INVALID_SID;
        }
        try {
            session.send('A', channel, account == null ? "" : account, password == null ? "" : password);
            Integer result = session.answers.poll(timeoutSec, TimeUnit.SECONDS);
            if (result == null) {
                return AV_ER_REMOTE_TIMEOUT_DISCONNECT;
            }
            if (result < 0) {
                return result;
            }
        } catch (IOException e) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_REMOTE_TIMEOUT_DISCONNECT;
        }
        if (servType != null && servType.length > 0) {
            servType[0] = 0;
        }
        return register(session);
    }

    public static int avClientStartEx(St_AVClientStartInConfig in, St_AVClientStartOutConfig out) {
        return avClientStart(in.iotc_session_id, in.account_or_identity, in.password_or_token, in.timeout_sec, null, in.iotc_channel_id);
    }

    /** Opens the channel on which the device pulls the app's talk audio. */
    public static int avServStart2(int sid, String account, String password, int timeoutSec, int servType, int channel) {
        IOTCAPIs.Session session = IOTCAPIs.sessions.get(sid);
        if (session == null || session.closed) {
            return AV_ER_INVALID_SID;
        }
        try {
            session.send('S', channel);
        } catch (IOException e) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        return register(session);
    }

    public static int avServStartEx(St_AVServStartInConfig in, St_AVServStartOutConfig out) {
        return avServStart2(in.iotc_session_id, null, null, in.timeout_sec, in.server_type, in.iotc_channel_id);
    }

    public static void avServStop(int avIndex) {
        channels.remove(avIndex);
    }

    /** Ends the AV client channel (its session stays open until IOTC_Session_Close). */
    public static void avClientStop(int avIndex) {
        channels.remove(avIndex);
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int length) {
        IOTCAPIs.Session session = channels.get(avIndex);
        if (session == null || session.closed) {
            return AV_ER_INVALID_SID;
        }
        byte[] payload = new byte[Math.max(0, length)];
        if (data != null) {
            System.arraycopy(data, 0, payload, 0, Math.min(length, data.length));
        }
        try {
            session.send('I', type, payload);
            return 0;
        } catch (IOException e) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
    }

    public static int avSendAudioData(int avIndex, byte[] data, int length, byte[] info, int infoLength) {
        IOTCAPIs.Session session = channels.get(avIndex);
        if (session == null || session.closed) {
            return AV_ER_INVALID_SID;
        }
        byte[] frame = new byte[length];
        System.arraycopy(data, 0, frame, 0, length);
        byte[] head = new byte[infoLength];
        System.arraycopy(info, 0, head, 0, infoLength);
        try {
            session.send('T', head, frame);
            return 0;
        } catch (IOException e) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
    }

    /** Number of audio frames waiting, or an error code. */
    public static int avCheckAudioBuf(int avIndex) {
        IOTCAPIs.Session session = channels.get(avIndex);
        if (session == null) {
            return AV_ER_INVALID_SID;
        }
        if (session.closed && session.audio.isEmpty()) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        return session.audio.size();
    }

    public static int avRecvAudioData(int avIndex, byte[] buffer, int bufferSize, byte[] info, int infoSize, int[] frameIndex) {
        IOTCAPIs.Session session = channels.get(avIndex);
        if (session == null) {
            return AV_ER_INVALID_SID;
        }
        byte[][] frame = session.audio.poll();
        if (frame == null) {
            return session.closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_DATA_NOREADY;
        }
        return copyFrame(frame, buffer, bufferSize, info, infoSize);
    }

    /**
     * Takes the next video frame: fills actual and expected size, the frame info and its size, and
     * the frame number; returns the frame size or an error code.
     */
    public static int avRecvFrameData2(int avIndex, byte[] buffer, int bufferSize, int[] actualSize, int[] expectedSize,
                                       byte[] info, int infoSize, int[] actualInfoSize, int[] frameIndex) {
        IOTCAPIs.Session session = channels.get(avIndex);
        if (session == null) {
            return AV_ER_INVALID_SID;
        }
        byte[][] frame;
        try {
            frame = session.video.poll(session.closed ? 0 : 100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_DATA_NOREADY;
        }
        if (frame == null) {
            return session.closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_DATA_NOREADY;
        }
        actualSize[0] = frame[1].length;
        expectedSize[0] = frame[1].length;
        actualInfoSize[0] = Math.min(frame[0].length, infoSize);
        frameIndex[0] = session.framesRead++;
        return copyFrame(frame, buffer, bufferSize, info, infoSize);
    }

    private static int copyFrame(byte[][] frame, byte[] buffer, int bufferSize, byte[] info, int infoSize) {
        System.arraycopy(frame[0], 0, info, 0, Math.min(frame[0].length, infoSize));
        if (frame[1].length > bufferSize) {
            return AV_ER_BUFPARA_MAXSIZE_INSUFF;
        }
        System.arraycopy(frame[1], 0, buffer, 0, frame[1].length);
        return frame[1].length;
    }

    private static int register(IOTCAPIs.Session session) {
        int index = nextIndex.getAndIncrement();
        channels.put(index, session);
        return index;
    }
}
