package com.dalralix.dvr.httpd;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalralix.dvr.audio.AudioCallback;
import com.dalralix.dvr.audio.AudioStateCallback;
import com.dalralix.dvr.camera.CameraBase;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;
import com.dalralix.dvr.media.MediaSource;
import com.dalralix.dvr.stats.RateStats;
import com.dalralix.dvr.stats.TrafficStats;

import java.util.ArrayList;

class CameraServiceLiveView extends CameraBase implements Parcelable, TrafficStats, RateStats {

    private final int channelIndex;
    private final int streamIndex;
    private final int profile;
    private final int quality;
    private LiveStreamer streamer;

    interface FrameListener {
        void onFrame(byte[] array);
    }

    interface AudioListener {
    }

    private boolean started = false;
    private final ArrayList<FrameListener> frameListeners = new ArrayList<>();
    private final ArrayList<AudioListener> audioListeners = new ArrayList<>();
    private boolean idle = false;

    /**
     * Reads fields in the exact order writeToParcel writes them: four ints, then camera settings,
     * then model settings. Listeners, streamer and the started flag start fresh.
     */
    private CameraServiceLiveView(Parcel in) {
        channelIndex = in.readInt();
        streamIndex = in.readInt();
        profile = in.readInt();
        quality = in.readInt();
        cameraSettings = new CameraSettings(in);
        modelSettings = new VendorSettings.ModelSettings(in);
        applyModelSettings(modelSettings);
    }

    CameraServiceLiveView(CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings) {
        this(cameraSettings, modelSettings, -1, -1, -1, -1);
    }

    /**
     * Takes quality before profile, while the parcel order is profile before quality.
     */
    CameraServiceLiveView(CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, int channelIndex, int streamIndex, int quality, int profile) {
        super(cameraSettings, modelSettings);
        this.channelIndex = channelIndex;
        this.streamIndex = streamIndex;
        this.profile = profile;
        this.quality = quality;
    }

    /**
     * Returns true only when the list was empty before this add. Every call runs startStreaming,
     * which does nothing while video is already started.
     */
    boolean addFrameListener(FrameListener listener) {
        synchronized (frameListeners) {
            boolean isFirst = frameListeners.size() == 0;
            frameListeners.add(listener);
            startStreaming();
            return isFirst;
        }
    }

    /**
     * Returns true whenever the list ends up empty, even if the listener was never added. Idle is
     * only marked here; streaming keeps running until stopStreaming is called.
     */
    boolean removeFrameListener(FrameListener listener) {
        synchronized (frameListeners) {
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
     * A stopped streamer (stopped time above 0) or a missing one is replaced before the player
     * restarts video.
     */
    void startStreaming() {
        if (!player.isVideoStarted()) {
            // A streamer that has already stopped is replaced by a fresh one
            if (streamer == null || streamer.getStoppedTime() > 0) {
                streamer = new LiveStreamer(context, this, frameListeners, channelIndex, streamIndex, quality, profile);
                streamer.startStream();
            }
            // The player is initialised at most once per instance. stopStreaming never resets this
            // flag, so a restart reuses the same player setup.
            if (!started) {
                started = true;
                player.init(context, cameraSettings, modelSettings, 1);
            }
            player.startVideo(streamer);
        }
    }

    /**
     * Clears the streamer so the next startStreaming builds a new one. Errors from stopVideo are
     * printed and swallowed.
     */
    void stopStreaming() {
        if (streamer != null) {
            streamer.stopStream();
            streamer = null;
        }
        try {
            player.stopVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startAudio() {
        if (!player.isAudioStarted()) {
            if (!started) {
                started = true;
                player.init(context, cameraSettings, modelSettings, 1);
            }
            // Every callback is empty, so audio start, stop, errors and levels are not reported
            // from here.
            AudioCallback audioCallback = new AudioCallback() {
                @Override
                public void onAudioStarted() { }

                @Override
                public void onAudioStopped() { }

                @Override
                public void onAudioError(String s) { }

                @Override
                public void onAudioMessage(String s) { }

                @Override
                public void onAudioLevel(short audioData) { }
            };
            AudioStateCallback audioStateCallback = new AudioStateCallback() {
                @Override
                public void onStarted() { }

                @Override
                public void onStopped() { }
            };
            player.setAudioCallbacks(audioCallback, audioStateCallback);
            player.startAudio();
        }
    }

    void releaseAudio() {
        try {
            player.stopAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void clearIdle() {
        idle = false;
    }

    void markIdle() {
        idle = true;
    }

    boolean isIdle() {
        return idle;
    }

    @Override
    public MediaSource getMediaSource() {
        // Make sure the player is initialized
        if (!started) {
            started = true;
            player.init(context, cameraSettings, modelSettings, 1);
        }
        return super.getMediaSource();
    }

    /**
     * The streamer may be null, for example after stopStreaming, and then its bytes drop out of
     * the total.
     */
    @Override
    public long getTrafficBytes() {
        long bytes = 0;
        if (streamer != null) bytes += streamer.getTrafficBytes();
        if (player != null) bytes += player.getTrafficBytes();
        return bytes;
    }

    @Override
    public float getRate() {
        return player.getRate();
    }

    /**
     * Hashes the concatenated text, so nulls become "null". Channel 1 with stream 23 and channel
     * 12 with stream 3 give the same string and hash; equals still tells them apart.
     */
    @Override
    public int hashCode() {
        return (cameraSettings.name + cameraSettings.vendor + cameraSettings.protocol + cameraSettings.model + cameraSettings.host + channelIndex + streamIndex + profile + quality).hashCode();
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
     * Uses the same hash and equality rules as the view, over the same settings and four indices.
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
            return (settings.name + settings.vendor + settings.protocol + settings.model + settings.host + channelIndex + streamIndex + profile + quality).hashCode();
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
