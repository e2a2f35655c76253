package unnamed;

import com.dalralix.dvr.view.AdvancedSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public final class FixedNameThreadFactory implements ThreadFactory {
    public final byte kind;

    public FixedNameThreadFactory(byte b) {
        kind = b;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread;
        switch (kind) {
            case 0:
                ExecutorService releaseExecutor = AdvancedSurfaceView.decoderExecutor;
                thread = new Thread(r, "AdvancedSurfaceView-release");
                thread.setDaemon(true);
                break;
            case 1:
                thread = new Thread(r, "NetUtils-dns-lookup");
                thread.setDaemon(true);
                break;
            case 2:
                thread = new Thread(r, "ProtocolP2pTutk-stop");
                thread.setDaemon(true);
                break;
            case 3:
                thread = new Thread(r, "ReolinkControlIdle");
                thread.setDaemon(true);
                break;
            case 4:
                thread = new Thread(r, "ScryptedRpc");
                break;
            default:
                thread = new Thread(r, "ExoPlayer:AudioTrackReleaseThread");
                break;
        }
        return thread;
    }
}
