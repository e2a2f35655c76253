/*
 * Wraps a camera implementation with its camera and model settings and four video encoding values,
 * and starts it in one of several ways: getSource returns camera info, play starts streaming,
 * startWithCallbacks requests playback with callbacks whose methods are empty, and startLiveStream
 * feeds a LiveStreamer built from the encoding values. Each of these entry points can configure
 * the implementation, and the shared initialized flag makes whichever runs first do it. Traffic is
 * summed from the live streamer and the implementation. A parcel carries the settings and encoding
 * values but none of the runtime state.
 */
package com.dalralix.dvr.httpd;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import com.dalralix.dvr.stats.TrafficStats;

import java.util.ArrayList;

import unnamed.AlertSource;
import unnamed.ArloErrorHandler;
import unnamed.AudioCodecCallbacks;
import unnamed.CameraWrapper;
import unnamed.FloatSupplier;

/**
 * Parcelable pairing of camera and model settings with four encoding values. Equality and hashing
 * use only the camera settings and those four values.
 */
class CameraConnectionService extends CameraWrapper implements TrafficStats, FloatSupplier, Parcelable {

    /**
     * Rebuilds an instance through the Parcel constructor, so task, initialized and audioStarted
     * start fresh on the receiving side.
     */
    public static final Parcelable.Creator<CameraConnectionService> CREATOR = new Parcelable.Creator<CameraConnectionService>() {
        @Override
        public CameraConnectionService createFromParcel(Parcel in) {
            return new CameraConnectionService(in);
        }

        @Override
        public CameraConnectionService[] newArray(int size) {
            return new CameraConnectionService[size];
        }
    };
    /**
     * Handed to each new LiveStreamer and used in equality and hashing; the two-argument
     * constructor sets all four to -1.
     */
    public final int videoWidth;
    public final int videoHeight;
    public final int frameRate;
    public final int keyFrameInterval;
    /**
     * Guards the camera implementation's configure call so it runs at most once per instance, whichever of getSource, play,
     * startWithCallbacks or startLiveStream comes first. An unparcelled instance starts false
     * again.
     */
    public boolean initialized = false;
    /**
     * Null until the first startLiveStream; replaced there once its stopped time is positive.
     * While null, getTrafficBytes counts nothing from it.
     */
    public LiveStreamer task;

    public CameraConnectionService(CameraSettings cameraSettings,
                                   VendorSettings.ModelSettings modelSettings,
                                   int videoWidth, int videoHeight, int keyFrameInterval, int frameRate) {
        this.cameraSettings = cameraSettings;
        setModelSettings(modelSettings);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.frameRate = frameRate;
        this.keyFrameInterval = keyFrameInterval;
    }

    public CameraConnectionService(CameraSettings cameraSettings,
                                   VendorSettings.ModelSettings modelSettings) {
        this(cameraSettings, modelSettings, -1, -1, -1, -1);
    }

    /**
     * Configures only on the first start path to run, then returns getCameraInfo on every call.
     */
    public AlertSource getSource() {
        if (!initialized) {
            initialized = true;
            getCameraImplChecked().configure(getContext(), cameraSettings, modelSettings, 1);
        }
        return getCameraInfo();
    }

    /**
     * Value key made of camera settings plus four ints; equals compares the settings with equals
     * and the ints by value.
     */
    public static final class ConnectionKey {
        public final CameraSettings settings;
        public final int profile;
        public final int channel;
        public final int index;
        public final int port;

        public ConnectionKey(CameraSettings settings, int profile, int channel, int index, int port) {
            this.settings = settings;
            this.profile = profile;
            this.channel = channel;
            this.index = index;
            this.port = port;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ConnectionKey)) return false;
            ConnectionKey that = (ConnectionKey) o;
            return settings.equals(that.settings) &&
                    profile == that.profile &&
                    channel == that.channel &&
                    index == that.index &&
                    port == that.port;
        }

        @Override
        public int hashCode() {
            // The ints are appended as decimal text with no separator, and port goes before index,
            // so channel 1 with port 23 and channel 12 with port 3 both add "123" and collide;
            // equals still tells them apart.
            CameraSettings cameraSettings = settings;
            return (cameraSettings.name + cameraSettings.manufacturer + cameraSettings.protocol + cameraSettings.profile + cameraSettings.host
                    + profile + channel + port + index).hashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two instances built by the two-argument constructor with equal camera settings are
        // equal, since all four values are -1.
        if (this == o) return true;
        if (!(o instanceof CameraConnectionService)) return false;
        CameraConnectionService that = (CameraConnectionService) o;
        // Model settings take no part in equality.
        return cameraSettings.equals(that.cameraSettings) &&
                videoWidth == that.videoWidth &&
                videoHeight == that.videoHeight &&
                frameRate == that.frameRate &&
                keyFrameInterval == that.keyFrameInterval;
    }

    @Override
    public int hashCode() {
        // Same digit-concatenation scheme as ConnectionKey; width 1280, height 720, frame rate 25
        // and interval 50 append "12807202550".
        return (cameraSettings.name + cameraSettings.manufacturer + cameraSettings.protocol + cameraSettings.profile + cameraSettings.host
                + videoWidth + videoHeight + frameRate + keyFrameInterval).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getTrafficBytes() {
        // Adds the streamer's count and, when the implementation also reports traffic, its count;
        // the result is 0 when neither applies.
        long taskBytes = 0;
        if (task != null)
            taskBytes += task.getTrafficBytes();
        if ((Object) cameraImpl instanceof TrafficStats)
            taskBytes += ((TrafficStats) (Object) cameraImpl).getTrafficBytes();
        return taskBytes;
    }

    @Override
    public float getValue() {
        // Requires the camera implementation to be set.
        return getCameraImplChecked().getValue();
    }

    public void play() {
        // The result is discarded, and this call runs before the initialized flag is read or set.
        getCameraImplChecked();
        if (!initialized) {
            initialized = true;
            getCameraImplChecked().configure(getContext(), cameraSettings, modelSettings, 1);
        }
        // Runs on every call, including after an earlier play.
        getCameraImplChecked().startStreaming();
    }

    public final void startWithCallbacks() {
        // audioStarted is set only after onReset returns, so if a step throws, the next call tries
        // again but skips configure, because initialized is already true.
        if (!audioStarted) {
            if (!initialized) {
                initialized = true;
                getCameraImplChecked().configure(getContext(), cameraSettings, modelSettings, 1);
            }
            getCameraImplChecked().onPlaybackRequested(new NoOpListener(), new NoOpCallback());
            getCameraImplChecked().onReset();
            audioStarted = true;
        }
    }

    public final void startLiveStream() {
        // Does nothing while the implementation reports itself active.
        if (!getCameraImplChecked().isActive()) {
            // Create a new task when there is none or the previous one has already been used
            if (task == null || task.getStoppedTime() > 0) {
                // Every new streamer gets the same frameListeners list object, and it starts
                // before the configure step below.
                task = new LiveStreamer(getContext(), this, frameListeners, videoWidth, videoHeight, keyFrameInterval, frameRate);
                task.startStream();
            }
            if (!initialized) {
                initialized = true;
                getCameraImplChecked().configure(getContext(), cameraSettings, modelSettings, 1);
            }
            // Registers the task on every call that gets this far, including when an unstopped
            // task was kept.
            getCameraImplChecked().addListener(task);
        }
    }

    public final ArrayList<FrameListener> frameListeners = new ArrayList<>();
    public final ArrayList<Object> pendingItems = new ArrayList<>();
    public boolean stopped = false;
    public boolean audioStarted = false;

    public interface FrameListener extends CameraServiceLiveView.FrameListener {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: width, height, frameRate,
        // keyFrameInterval, camera settings, then model settings. This differs from the public constructor, which takes
        // keyFrameInterval before frameRate.
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(frameRate);
        dest.writeInt(keyFrameInterval);
        // Camera settings and then model settings write themselves after the four ints, and the
        // Parcel constructor reads them back in the same order.
        cameraSettings.writeToParcel(dest, flags);
        modelSettings.writeToParcel(dest, flags);
    }

    public CameraConnectionService(Parcel in) {
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        frameRate = in.readInt();
        keyFrameInterval = in.readInt();
        cameraSettings = new CameraSettings(in);
        setModelSettings(new VendorSettings.ModelSettings(in));
    }

    /**
     * Passed by startWithCallbacks together with NoOpCallback; every method here and there is
     * empty, so those events are dropped.
     */
    public static final class NoOpListener implements AudioCodecCallbacks {
        @Override
        public void onOpened() { }
        @Override
        public void onClosed() { }
        @Override
        public void onVolume(short relativeProgress) { }
        @Override
        public void onStatus(String errorMessage) { }
        @Override
        public void onMessage(String errorMessage) { }
    }

    public static final class NoOpCallback implements ArloErrorHandler {
        @Override
        public void onLevelAbove() { }
        @Override
        public void onLevelBelow() { }
    }

}
