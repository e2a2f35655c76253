package com.dalralix.dvr.httpd;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.stats.TrafficStats;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ErrorCode2;
import unnamed.VideoDecoderListener;

/**
 * Takes the frames a camera delivers to the web server and hands them to the server's frame
 * listeners. JPEG frames (codec 0, what MJPEG and snapshot cameras deliver) go out as they are;
 * frames of other codecs are not relayed. The four numbers are the stream's requested shape
 * (channel, stream, quality, profile); they are kept for the owner.
 */
public class LiveStreamer implements VideoDecoderListener, TrafficStats {

    private static final String TAG = "LiveStreamer";

    private final Context context;
    private final Object owner;
    private final ArrayList<? extends CameraServiceLiveView.FrameListener> listeners;
    public final int channelIndex;
    public final int streamIndex;
    public final int quality;
    public final int profile;
    private long startTime;
    private long stoppedTime;
    private long trafficBytes;
    private boolean codecReported;

    public LiveStreamer(Context context, Object owner, ArrayList<? extends CameraServiceLiveView.FrameListener> listeners,
                        int channelIndex, int streamIndex, int quality, int profile) {
        this.context = context;
        this.owner = owner;
        this.listeners = listeners;
        this.channelIndex = channelIndex;
        this.streamIndex = streamIndex;
        this.quality = quality;
        this.profile = profile;
    }

    public void startStream() {
        startTime = System.currentTimeMillis();
        stoppedTime = 0;
    }

    public void stopStream() {
        stoppedTime = System.currentTimeMillis();
    }

    /** 0 while running; the time it stopped otherwise. */
    public long getStoppedTime() {
        return stoppedTime;
    }

    @Override
    public long getTrafficBytes() {
        return trafficBytes;
    }

    @Override
    public void onFrameDecoded(byte[] data, int offset, int length, long timestamp, VideoCodecContext codecContext) {
        if (stoppedTime > 0) return;
        if (codecContext != null && codecContext.getCodecType() != 0) {
            if (!codecReported) {
                codecReported = true;
                Log.w(TAG, "Codec " + codecContext.getCodecType() + " frames are not relayed (JPEG only)");
            }
            return;
        }
        byte[] frame = Arrays.copyOfRange(data, offset, offset + length);
        trafficBytes += length;
        synchronized (listeners) {
            for (CameraServiceLiveView.FrameListener listener : listeners) {
                listener.onFrame(frame);
            }
        }
    }

    @Override
    public void onDecoderError(ErrorCode2 errorCode, String message) {
        Log.w(TAG, "Camera stream error: " + message);
    }

    @Override
    public void onDecoderStatus(int flags) {
    }

    @Override
    public void onDecoderEnd() {
        stopStream();
    }
}
