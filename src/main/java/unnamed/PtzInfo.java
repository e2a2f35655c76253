package unnamed;

import java.util.List;

/**
 * What an ONVIF device reports about itself (OnvifHelper.getDeviceCapabilities, loadPtzNode,
 * getProfiles): its service addresses and its PTZ limits and flags. Float.MIN_VALUE marks a limit
 * the device did not report.
 */
public final class PtzInfo {
    public String deviceUrl;
    public String mediaUrl;
    public String imagingUrl;
    public String eventsUrl;
    public String analyticsUrl;
    public String ptzUrl;
    public String recordingUrl;
    public String searchUrl;
    public String replayUrl;
    public String nodeToken;
    public List auxiliaryCommands;
    public boolean hasDefaultRelativePanTilt;
    public boolean hasDefaultContinuousPanTilt;
    public boolean hasDefaultRelativeZoom;
    public boolean hasDefaultContinuousZoom;
    public float panLimitMin;
    public float panLimitMax;
    public float tiltLimitMin;
    public float tiltLimitMax;
    public float zoomLimitMin;
    public float zoomLimitMax;
    public float continuousPanMin;
    public float continuousPanMax;
    public float continuousTiltMin;
    public float continuousTiltMax;
    public float continuousZoomMin;
    public float continuousZoomMax;
    public float relativePanMin;
    public float relativePanMax;
    public float relativeTiltMin;
    public float relativeTiltMax;
    public float relativeZoomMin;
    public float relativeZoomMax;
    /** The profile PTZ and imaging requests name: key = profile token, value = its video source token. */
    public StringPair profile;
}
