package unnamed;

import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;

/**
 * Work a RaltaraCameraSource posts to the main thread when something starts (kind 0 video, 1 talk,
 * 2 audio): the player connects unless it already plays; for talk the talk session then starts.
 */
public final class PlayerTask implements Runnable {
    public final RaltaraCameraSource source;
    public final IoTVideoPlayer player;
    public final byte kind;

    public PlayerTask(RaltaraCameraSource source, IoTVideoPlayer player, byte kind) {
        this.source = source;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RaltaraCameraSource source = this.source;
        if (!((CameraState2) source.state).isConnected()) {
            source.connect();
        }
        if (this.kind == 1) {
            source.startTalk();
        }
    }
}
