/*
 * Wraps a camera device as a shareable live view, identified by its camera settings plus channel,
 * stream, quality and profile. Each call to addFrameListener runs startStreaming, which builds a
 * LiveStreamer over the shared listener list and attaches it to the player. Adding an audio
 * listener opens audio playback once. A single started flag lets whichever of the video, audio or
 * getMediaSource paths runs first configure the player. Removing the last listener only marks the
 * view idle; stopStreaming and releaseAudio do the actual teardown. The view can also be parcelled
 * with its settings and reports traffic bytes and a float value.
 */
package com.dalralix.dvr.httpd;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;
import com.dalralix.dvr.stats.TrafficStats;

import unnamed.AlertSource;
import unnamed.ArloErrorHandler;
import unnamed.AudioCodecCallbacks;
import unnamed.CameraDevice2;
import unnamed.CameraWrapper;
import unnamed.FloatSupplier;

import java.util.ArrayList;

public class CameraServiceLiveView extends CameraWrapper implements Parcelable, TrafficStats, FloatSupplier {

    /**
     * The two-settings constructor sets all four of these indices to -1.
     */
    private final int channelIndex;
    private final int streamIndex;
    private final int profile;
    private final int quality;
    private LiveStreamer streamer;

    public interface FrameListener {
        void onFrame(byte[] array);
    }

    interface AudioListener {
    }

    /**
     * Set to true just before configure is called, and never reset in this class. A later
     * startStreaming after stopStreaming therefore does not configure again.
     */
    private boolean started = false;
    /**
     * This same list object is handed to each new LiveStreamer. Code that touches it synchronizes
     * on it.
     */
    private final ArrayList<FrameListener> frameListeners = new ArrayList<>();
    private final ArrayList<AudioListener> audioListeners = new ArrayList<>();
    private boolean idle = false;
    private boolean audioStarted = false;

    /**
     * Reads in the order writeToParcel writes: channel, stream, profile, quality, camera settings,
     * then model settings.
     */
    private CameraServiceLiveView(Parcel in) {
        channelIndex = in.readInt();
        streamIndex = in.readInt();
        profile = in.readInt();
        quality = in.readInt();
        cameraSettings = new CameraSettings(in);
        modelSettings = new VendorSettings.ModelSettings(in);
        setModelSettings(modelSettings);
    }

    public CameraServiceLiveView(CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings) {
        this(cameraSettings, modelSettings, -1, -1, -1, -1);
    }

    /**
     * The parameter order is quality then profile, while the parcel stores profile before quality.
     */
    public CameraServiceLiveView(CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, int channelIndex, int streamIndex, int quality, int profile) {
        this.cameraSettings = cameraSettings;
        setModelSettings(modelSettings);
        this.channelIndex = channelIndex;
        this.streamIndex = streamIndex;
        this.profile = profile;
        this.quality = quality;
    }

    /**
     * Returns true only when the list was empty before this add. ArrayList accepts duplicates, so
     * adding the same listener twice makes it appear twice. startStreaming runs on every add while
     * the list lock is held.
     */
    public boolean addFrameListener(FrameListener listener) {
        synchronized (frameListeners) {
            boolean isFirst = frameListeners.size() == 0;
            frameListeners.add(listener);
            startStreaming();
            return isFirst;
        }
    }

    public boolean removeFrameListener(FrameListener listener) {
        synchronized (frameListeners) {
            // Removes one occurrence at most. If the list is empty afterwards (even when the
            // listener was absent), the view is marked idle and true is returned; streaming itself
            // keeps running.
            frameListeners.remove(listener);
            if (frameListeners.size() == 0) {
                markIdle();
                return true;
            }
        }
        return false;
    }

    boolean addAudioListener(AudioListener listener) {
        synchronized (audioListeners) {
            boolean isFirst = audioListeners.size() == 0;
            audioListeners.add(listener);
            startAudio();
            return isFirst;
        }
    }

    boolean removeAudioListener(AudioListener listener) {
        synchronized (audioListeners) {
            audioListeners.remove(listener);
            if (audioListeners.size() == 0) {
                markIdle();
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing while the player reports active. Otherwise it reuses a running streamer, and
     * each call registers the streamer with the player again.
     */
    void startStreaming() {
        CameraDevice2 player = getCameraImplChecked();
        if (!player.isActive()) {
            // A streamer that has already stopped is replaced by a fresh one
            if (streamer == null || streamer.getStoppedTime() > 0) {
                streamer = new LiveStreamer(getContext(), this, frameListeners, channelIndex, streamIndex, quality, profile);
                streamer.startStream();
            }
            if (!started) {
                started = true;
                getCameraImplChecked().configure(getContext(), cameraSettings, modelSettings, 1);
            }
            player.addListener(streamer);
        }
    }

    /**
     * Clearing the streamer makes the next startStreaming build a new one. Exceptions from release
     * are printed and swallowed.
     */
    public void stopStreaming() {
        if (streamer != null) {
            streamer.stopStream();
            streamer = null;
        }
        try {
            getCameraImplChecked().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startAudio() {
        CameraDevice2 player = getCameraImplChecked();
        // Guarded by audioStarted, so the playback request and reset happen once until
        // releaseAudio clears the flag.
        if (!audioStarted) {
            if (!started) {
                started = true;
                getCameraImplChecked().configure(getContext(), cameraSettings, modelSettings, 1);
            }
            AudioCodecCallbacks audioCallback = new AudioCodecCallbacks() {
                @Override
                public void onOpened() { }

                @Override
                public void onClosed() { }

                @Override
                public void onStatus(String s) { }

                @Override
                public void onMessage(String s) { }

                @Override
                public void onVolume(short audioData) { }
            };
            ArloErrorHandler audioStateCallback = new ArloErrorHandler() {
                @Override
                public void onLevelAbove() { }

                @Override
                public void onLevelBelow() { }
            };
            // onPlaybackRequested is called with the no-op callbacks above, followed by onReset.
            player.onPlaybackRequested(audioCallback, audioStateCallback);
            player.onReset();
            audioStarted = true;
        }
    }

    void releaseAudio() {
        try {
            // The flag is cleared before onDisconnect, so even if disconnect throws, a later
            // startAudio will run again.
            audioStarted = false;
            getCameraImplChecked().onDisconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void clearIdle() {
        idle = false;
    }

    /**
     * Only sets the flag; callers read it through isIdle and decide on teardown themselves.
     */
    void markIdle() {
        idle = true;
    }

    boolean isIdle() {
        return idle;
    }

    /**
     * Configures the player lazily if neither streaming nor audio has done so yet, then returns
     * its camera info.
     */
    public AlertSource getMediaSource() {
        // Make sure the player is initialized
        if (!started) {
            started = true;
            getCameraImplChecked().configure(getContext(), cameraSettings, modelSettings, 1);
        }
        return getCameraInfo();
    }

    @Override
    public long getTrafficBytes() {
        long bytes = 0;
        if (streamer != null) bytes += streamer.getTrafficBytes();
        // The cast through Object lets the instanceof check compile regardless of cameraImpl's
        // declared type. Player bytes are added only when it implements TrafficStats.
        if ((Object) cameraImpl instanceof TrafficStats) bytes += ((TrafficStats) (Object) cameraImpl).getTrafficBytes();
        return bytes;
    }

    @Override
    public float getValue() {
        return getCameraImplChecked().getValue();
    }

    @Override
    public int hashCode() {
        // Built from a string concatenation with no separators. For example, channel 1 with stream
        // 12 and channel 11 with stream 2 both yield "...112...", so they share a hash. equals
        // below still tells them apart.
        return (cameraSettings.name + cameraSettings.manufacturer + cameraSettings.protocol + cameraSettings.profile + cameraSettings.host + channelIndex + streamIndex + profile + quality).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraServiceLiveView)) {
            return false;
        }
        CameraServiceLiveView other = (CameraServiceLiveView) obj;
        return cameraSettings.equals(other.cameraSettings) &&
                channelIndex == other.channelIndex &&
                streamIndex == other.streamIndex &&
                profile == other.profile &&
                quality == other.quality;
    }

    /**
     * A lightweight key holding the same identity fields as the view, so a lookup can be made
     * without building a view. Its hashCode and equals use the same fields and formulas as the
     * view's.
     */
    static class CameraViewKey {
        final CameraSettings settings;
        final int channelIndex;
        final int streamIndex;
        final int quality;
        final int profile;

        public CameraViewKey(CameraSettings settings, int channelIndex, int streamIndex, int quality, int profile) {
            this.settings = settings;
            this.channelIndex = channelIndex;
            this.streamIndex = streamIndex;
            this.quality = quality;
            this.profile = profile;
        }

        @Override
        public int hashCode() {
            return (settings.name + settings.manufacturer + settings.protocol + settings.profile + settings.host + channelIndex + streamIndex + profile + quality).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CameraViewKey)) {
                return false;
            }
            CameraViewKey other = (CameraViewKey) obj;
            return settings.equals(other.settings) &&
                    channelIndex == other.channelIndex &&
                    streamIndex == other.streamIndex &&
                    profile == other.profile &&
                    quality == other.quality;
        }
    }

    //
    // Parcelable
    //
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. The transient streamer, listeners and flags
        // are not written, so an unparcelled view starts unstarted with no listeners.
        dest.writeInt(channelIndex);
        dest.writeInt(streamIndex);
        dest.writeInt(profile);
        dest.writeInt(quality);
        cameraSettings.writeToParcel(dest, flags);
        modelSettings.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CameraServiceLiveView> CREATOR = new Parcelable.Creator<CameraServiceLiveView>() {
        @Override
        public CameraServiceLiveView createFromParcel(Parcel in) {
            return new CameraServiceLiveView(in);
        }

        @Override
        public CameraServiceLiveView[] newArray(int size) {
            return new CameraServiceLiveView[size];
        }
    };
}
