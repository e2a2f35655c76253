/*
 * Exposes the motion, PTZ and audio flags and the vendor info of a ComponentCallback. By default
 * it reports unsupported and an empty vendor name, which subclasses can override.
 */
package unnamed;

public class ModelInfoWrapper {
    public final ComponentCallback callback;

    public ModelInfoWrapper(ComponentCallback cameraModel) { callback = cameraModel; }
    public boolean isSupported() { return false; }
    public boolean isMotionEnabled() { return callback.motionEnabled; }
    public boolean isPtzEnabled() { return callback.ptzEnabled; }
    public boolean isAudioEnabled() { return callback.audioEnabled; }

    public String getVendorName() { return ""; }
    public ReferrerCallback getVendorInfo() { return callback.vendorInfo; }
}
