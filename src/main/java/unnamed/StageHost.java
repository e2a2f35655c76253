/*
 * Manages the optional media stages of one camera session, built from the inherited appContext,
 * cameraSettings and modelSettings. addListener chooses the video stage from the stream format,
 * while talk, audio and format-4 video all go through the one intercom stage from ensureInner.
 * Stop and disconnect drop the intercom stage once its state reports idle, and release tears every
 * stage down before the superclass. Status queries combine whichever stages exist: isReleased ANDs
 * their idle checks, getValue sums their meter averages and isActive reports any running video.
 */
package unnamed;

import android.net.Uri;

/**
 * Holds up to three stages: MJPEG, intercom and stream controller. Any of them may be null, and
 * every method checks for that, except onReset (the audio start).
 */
abstract class StageHost extends ModelSettingsHandler {

    /**
     * Created only in addListener's default branch and cleared only by release.
     */
    public MjpegStreamThread firstStage;
    /**
     * Created by ensureInner; set back to null by onStop or onDisconnect when its state is idle,
     * and by release.
     */
    public IntercomCall mainStage;
    /**
     * Created by addListener for formats 2, 3 and 5, and cleared only by release.
     */
    public StreamController secondStage;

    public StageHost() {}

    @Override
    public final boolean isReleased() {
        // A missing intercom stage counts as stopped. The stream controller counts as stopped once
        // its worker has ended.
        boolean accepted = mainStage == null || mainStage.isStopped();
        if (firstStage != null) {
            accepted &= firstStage.isStreamIdle();
        }
        if (secondStage != null) {
            accepted &= StreamUtils.isIdle(secondStage.worker);
        }
        // Example: intercom stopped, MJPEG idle and no controller gives true; a controller whose
        // worker is still running makes it false.
        return accepted;
    }

    @Override
    public final float getValue() {
        // Sums each present stage's meter average, e.g. MJPEG 1.5 plus intercom 0.5 with no
        // controller gives 2.0; with no stages the result is 0.
        float total = 0;
        if (firstStage != null) {
            total += firstStage.rateMeter.averageSamples();
        }
        if (mainStage != null) {
            total += mainStage.bitrateMeter.averageSamples();
        }
        if (secondStage != null) {
            total += secondStage.meter.averageSamples();
        }
        return total;
    }

    @Override
    public final void setDataSource(AudioLevelListener listener, Uri streamUri) {
        // Must come first, since startTalk is called on mainStage with no null check.
        ensureInner();
        mainStage.startTalk(listener, streamUri);
    }

    @Override
    public final void onDisconnect() {
        // Only audio is stopped; the stage object is kept unless its CameraState2 reports idle, so
        // a later call reuses the same intercom.
        if (mainStage != null) {
            mainStage.stopAudio();
            if (((CameraState2)mainStage.state).isIdle()) {
                mainStage = null;
            }
        }
    }

    @Override
    public void onStop() {
        // Same pattern as onDisconnect, but ends talk rather than audio.
        if (mainStage != null) {
            mainStage.stopTalk();
            if (((CameraState2)mainStage.state).isIdle()) {
                mainStage = null;
            }
        }
    }

    @Override
    public void onReset() {
        // Needs an intercom stage from an earlier onPlaybackRequested, setDataSource or addListener,
        // because it creates none itself.
        mainStage.updateAudio();
    }

    @Override
    public void onPlaybackRequested(AudioCodecCallbacks audioHandler, ArloErrorHandler errorCallback) {
        ensureInner();
        mainStage.startAudio(audioHandler, errorCallback);
    }

    @Override
    public boolean hasAlarms() {
        return mainStage != null && mainStage.isAudioStarted();
    }

    @Override
    public void addListener(VideoDecoderListener listener) {
        // Stream formats 2, 3 and 5 use the stream controller, 4 shares the intercom stage with audio,
        // and any other value uses MJPEG.
        switch (cameraSettings.streamFormat) {
            default:
                // Checks that no MJPEG stage is present before a new one replaces the field.
                CoreUtils.assertNull(firstStage, null);
                firstStage = new MjpegStreamThread(appContext, cameraSettings, modelSettings, getFlags());
                firstStage.setFrameListener(listener);
                break;
            case 2:
            case 3:
            case 5:
                CoreUtils.assertNull(secondStage, null);
                // The controller receives getChannelCount(), 49 unless a subclass overrides it,
                // along with the flags.
                secondStage = new StreamController(appContext, cameraSettings, modelSettings, getChannelCount(), getFlags());
                secondStage.addListener(listener);
                break;
            case 4:
                ensureInner();
                mainStage.startVideo(listener);
                break;
        }
    }

    @Override
    public void release() {
        // Every stage is stopped and nulled so a later addListener or ensureInner builds fresh
        // ones; the superclass release runs only after all stages.
        if (firstStage != null) {
            firstStage.stopStream();
            firstStage = null;
        }
        if (mainStage != null) {
            mainStage.release();
            mainStage = null;
        }
        if (secondStage != null) {
            secondStage.release();
            secondStage = null;
        }
        super.release();
    }

    @Override
    public boolean isActive() {
        // The intercom counts only while its video is started, since it may exist for talk or
        // audio alone.
        return firstStage != null || secondStage != null || (mainStage != null && mainStage.isVideoStarted());
    }

    /**
     * Created lazily and shared by talk, audio and stream-format-4 video.
     */
    public final void ensureInner() {
        if (mainStage == null) {
            mainStage = new IntercomCall(appContext, cameraSettings, modelSettings, getFlags());
        }
    }

    @Override
    public int getRecordCount() {
        // Fixed value that every Kind subclass returns unchanged through super.
        return 44;
    }

    @Override
    public String describe() {
        return null;
    }

    @Override
    public int getChannelCount() {
        return 49;
    }

    /**
     * Kind1 to Kind4 override these three methods only to call super, so each behaves exactly like
     * StageHost while being its own concrete type.
     */
    public static final class Kind1 extends StageHost {
        @Override
        public final int getRecordCount() {
            return super.getRecordCount();
        }

        @Override
        public final String describe() {
            return super.describe();
        }

        @Override
        public final int getChannelCount() {
            return super.getChannelCount();
        }
    }

    public static final class Kind2 extends StageHost {
        @Override
        public final int getRecordCount() {
            return super.getRecordCount();
        }

        @Override
        public final String describe() {
            return super.describe();
        }

        @Override
        public final int getChannelCount() {
            return super.getChannelCount();
        }
    }

    public static final class Kind3 extends StageHost {
        @Override
        public final int getRecordCount() {
            return super.getRecordCount();
        }

        @Override
        public final String describe() {
            return super.describe();
        }

        @Override
        public final int getChannelCount() {
            return super.getChannelCount();
        }
    }

    public static final class Kind4 extends StageHost {
        @Override
        public final int getRecordCount() {
            return super.getRecordCount();
        }

        @Override
        public final String describe() {
            return super.describe();
        }

        @Override
        public final int getChannelCount() {
            return super.getChannelCount();
        }
    }
}
