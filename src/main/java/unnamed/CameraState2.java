package unnamed;

/**
 * What a camera stream has been asked to do, as bit flags: 1 video (a frame listener is attached),
 * 2 audio (playing), 4 talk (sending audio). Streams keep other bits of their own (8, 16, 32) in
 * the same byte. The stream's worker runs while any flag is set; isIdle tells when it may stop.
 * Flag 8 (connected) is set by a stream's connect() once a connection is under way and cleared when
 * it stops; it is a status, not a request, so isIdle does not count it.
 */
public final class CameraState2 {
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int TALK = 4;
    public static final int CONNECTED = 8;

    public byte flags;

    public synchronized boolean has(int flag) {
        return (flags & flag) != 0;
    }

    public synchronized boolean isIdle() {
        return (flags & ~CONNECTED) == 0;
    }

    public synchronized boolean isConnected() {
        return has(CONNECTED);
    }

    public synchronized void setConnected(boolean connected) {
        if (connected) {
            flags |= CONNECTED;
        } else {
            flags &= ~CONNECTED;
        }
    }

    public synchronized void startVideo() {
        flags |= VIDEO;
    }

    public synchronized void stopVideo() {
        flags &= ~VIDEO;
    }

    public synchronized void startAudio() {
        flags |= AUDIO;
    }

    public synchronized void stopAudio() {
        flags &= ~AUDIO;
    }

    public synchronized void startTalk() {
        flags |= TALK;
    }

    public synchronized void stopTalk() {
        flags &= ~TALK;
    }
}
