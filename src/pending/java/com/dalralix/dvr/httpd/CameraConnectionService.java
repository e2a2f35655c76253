package com.dalralix.dvr.httpd;

import Eb.j;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.util.ArrayList;

/**
 * Parcelable pairing of camera and model settings with four encoding values. Equality and hashing
 * use only G and those four values.
 */
class CameraConnectionService extends com.dalralix.dvr.camera.a_2 implements m2.c_2, m2.f_2, Parcelable {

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
     * All four encoding values are -1 when the two-argument constructor is used.
     */
    public final int videoWidth;
    public final int videoHeight;
    public final int frameRate;
    public final int keyFrameInterval;
    /**
     * Guards q.i(F, G, H, 1) so it runs at most once per instance, whichever of getSource, play,
     * startWithCallbacks or startLiveStream comes first. An unparcelled instance starts false
     * again.
     */
    public boolean initialized = false;
    public a_2 task;

    public CameraConnectionService(CameraSettings cameraSettings,
                                   VendorSettings.ModelSettings modelSettings,
                                   int videoWidth, int videoHeight, int keyFrameInterval, int frameRate) {
        super(cameraSettings, modelSettings);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.frameRate = frameRate;
        this.keyFrameInterval = keyFrameInterval;
    }

    public CameraConnectionService(CameraSettings cameraSettings,
                                   VendorSettings.ModelSettings modelSettings) {
        this(cameraSettings, modelSettings, -1, -1, -1, -1);
    }

    @Override
    public h2.a_2 getSource() {
        if (!initialized) {
            initialized = true;
            q.i(F, G, H, 1);
        }
        return super.getSource();
    }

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
            // Equality needs every field, so two keys differing only in port or index are
            // distinct.
            return settings.equals(that.settings) &&
                    profile == that.profile &&
                    channel == that.channel &&
                    index == that.index &&
                    port == that.port;
        }

        @Override
        public int hashCode() {
            // The call to hashCode on the sum means it is a String, so profile, channel, port and
            // index are joined as digits. Profile 1 with channel 23 and profile 12 with channel 3
            // both give "123". That only collides, since equals still tells them apart. Any
            // settings field added here must also be compared by CameraSettings.equals, or equal
            // keys could hash differently.
            CameraSettings cameraSettings = settings;
            return (cameraSettings.q + cameraSettings.G + cameraSettings.K + cameraSettings.H + cameraSettings.I
                    + profile + channel + port + index).hashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CameraConnectionService)) return false;
        CameraConnectionService that = (CameraConnectionService) o;
        // Model settings H take no part in equality.
        return G.equals(that.G) &&
                videoWidth == that.videoWidth &&
                videoHeight == that.videoHeight &&
                frameRate == that.frameRate &&
                keyFrameInterval == that.keyFrameInterval;
    }

    @Override
    public int hashCode() {
        return (G.q + G.G + G.K + G.H + G.I
                + videoWidth + videoHeight + frameRate + keyFrameInterval).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getTotalBytes() {
        // Either source may be null; a missing one adds nothing.
        long taskBytes = 0;
        if (task != null)
            taskBytes += task.j();
        if (q != null)
            taskBytes += q.getTotalBytes();
        return taskBytes;
    }

    @Override
    public float getProgress() {
        // Requires q to be non-null.
        return q.getProgress();
    }

    @Override
    public void play() {
        j.e(q,"setModelSettings() should be run before");
        if (!initialized) {
            initialized = true;
            q.i(F, G, H, 1);
        }
        q.L();
    }

    public final void startWithCallbacks() {
        if (!q.y()) {
            if (!initialized) {
                initialized = true;
                q.i(F, G, H, 1);
            }
            q.a(new NoOpListener(), new NoOpCallback());
            q.u();
        }
    }

    public final void startLiveStream() {
        if (!q.A()) {
            // Create a new task when there is none or the previous one has already been used
            if (task == null || task.d0 > 0) {
                task = new a_2(F, this, frameListeners, videoWidth, videoHeight, keyFrameInterval, frameRate);
                task.G();
            }
            if (!initialized) {
                initialized = true;
                q.i(F, G, H, 1);
            }
            q.B(task);
        }
    }

    public final ArrayList<FrameListener> frameListeners = new ArrayList<>();
    public final ArrayList<Object> pendingItems = new ArrayList<>();
    public boolean stopped = false;

    public interface FrameListener {
        void onFrame(byte[] data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: width, height, frameRate,
        // keyFrameInterval, G, then H. This differs from the public constructor, which takes
        // keyFrameInterval before frameRate.
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(frameRate);
        dest.writeInt(keyFrameInterval);
        G.writeToParcel(dest, flags);
        H.writeToParcel(dest, flags);
    }

    public CameraConnectionService(Parcel in) {
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        frameRate = in.readInt();
        keyFrameInterval = in.readInt();
        G = new CameraSettings(in);
        k(H = new VendorSettings.ModelSettings(in));
    }

    /**
     * Ignores every callback. startWithCallbacks registers it when there is nothing to report to.
     */
    public static final class NoOpListener implements A1.i_2 {
        @Override
        public void e() { }
        @Override
        public void c() { }
        @Override
        public void f(short relativeProgress) { }
        @Override
        public void d(String errorMessage) { }
        @Override
        public void b(String errorMessage) { }
    }

    public static final class NoOpCallback implements A1.a_2 {
        @Override
        public void b() { }
        @Override
        public void c() { }
    }

}
