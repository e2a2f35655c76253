/*
 * Declares the full contract of a camera device. It combines playback, video, audio, streaming,
 * vendor plug-in, progress and status interfaces with its own queries for ports, channels,
 * recordings and events, and implementations must supply every inherited method as well.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.ArrayList;
import java.util.List;

public abstract interface CameraDevice2 extends PlayerController2, VideoControls, AudioControls, CameraStreamListener, AudioStreamer, CameraVendorPlugin, FloatSupplier, Progressive, StatusDescriber, OptionalState {
    public abstract int getPorts();
    public abstract int getChannelCount();
    public abstract int getRecordCount();
    public abstract String getName();
    public abstract String describe(CloudEvent event);
    /**
     * Returns the recordings between the two long bounds as a raw list. The element type and the
     * units of the bounds are left to implementations.
     */
    public abstract ArrayList getRecordings(long start, long end);
    public abstract void stopStreaming();
    public abstract void startStreaming();
    public abstract void configure(Context context, CameraSettings settings, ModelSettings modelSettings, int resultHandler);
    public abstract List getEvents();
    public abstract AlertSource getStatus();
}
