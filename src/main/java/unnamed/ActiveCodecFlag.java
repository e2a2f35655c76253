/*
 * Tracks whether configure has run. configure rejects a null context through getClass and sets the
 * flag, release clears it, and isInitialized reports it. Each camera is sized at 2.
 */
package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

public final class ActiveCodecFlag extends CameraCodecBase {
    public boolean active;

    @Override
    public final void configure(VideoCodecContext videoCodecContext) {
        videoCodecContext.getClass();
        this.active = true;
    }

    @Override
    public final boolean isInitialized() {
        return this.active;
    }

    @Override
    public final void release() {
        this.active = false;
    }

    @Override
    public final int getMemoryPerCamera(int i) {
        return 2;
    }
}
