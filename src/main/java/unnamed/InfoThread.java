package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;

/**
 * OnvifCameraSession's ONVIF queries, off the UI thread. Kind 0 gathers what streaming and the
 * controls need (capabilities, device info, the first media profile, stream and snapshot URIs,
 * PTZ node and presets, imaging options) and reports through session.onInfoFinished; kind 1, run
 * after a successful kind 0, adds the details describe() shows (scopes, services, Profile G).
 */
public final class InfoThread extends Thread {
    public final OnvifCameraSession session;
    public final byte kind;
    /** The session's generation when this run was asked for. */
    public final long generation;
    public volatile boolean stopRequested;

    public InfoThread(OnvifCameraSession session, byte kind) {
        this.session = session;
        this.kind = kind;
        this.generation = session.generation;
        setName("OnvifInfo-" + session.cameraSettings.name);
    }

    public final void requestStop() {
        stopRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        if (kind == 0) {
            boolean success = false;
            try {
                gatherStreamInfo();
                success = true;
            } catch (Exception e) {
                Logger2.INSTANCE.setTag("p26");
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, session.logTag.concat("Failed to get camera info"), e, e);
                }
            }
            session.onInfoFinished(this, success, generation, stopRequested);
        } else {
            gatherDetails();
        }
    }

    private void gatherStreamInfo() {
        Context context = session.context;
        CameraSettings cs = session.cameraSettings;
        PtzInfo ptzInfo = OnvifHelper.getDeviceCapabilities(context, cs);
        String deviceInfo = OnvifHelper.getDeviceInformation(context, cs);
        String mediaUrl = TextUtils.isEmpty(ptzInfo.mediaUrl) ? "/onvif/media_service" : ptzInfo.mediaUrl;
        StringPair[] profiles = OnvifHelper.getProfiles(context, cs, mediaUrl, ptzInfo);
        if (profiles == null) throw new IllegalStateException("Camera reports no media profiles");
        StringPair profile = profiles[0];
        ptzInfo.profile = profile;
        ObjectPair transport = OnvifHelper.transportFor(cs.protocol);
        String streamUri = OnvifHelper.getStreamUri(context, cs, profile.key, mediaUrl, (String) transport.first, (String) transport.second);
        String snapshotUri = OnvifHelper.getSnapshotUri(context, cs, profile.key, mediaUrl);

        java.util.ArrayList presets = null;
        if (!TextUtils.isEmpty(ptzInfo.ptzUrl)) {
            OnvifHelper.loadPtzNode(context, cs, ptzInfo.ptzUrl, ptzInfo);
            presets = OnvifHelper.getPresets(context, cs, ptzInfo.ptzUrl, profile.key);
        }
        ImagingInfo imagingInfo = null;
        java.util.HashMap analyticsTypes = null;
        if (!TextUtils.isEmpty(ptzInfo.imagingUrl) && profile.value != null) {
            ObjectPair ranges = OnvifHelper.getImagingRanges(context, cs, ptzInfo.imagingUrl, profile.value);
            analyticsTypes = (java.util.HashMap) ranges.first;
            imagingInfo = OnvifHelper.getImagingCapabilities(context, cs, ptzInfo.imagingUrl, profile.value, (String) ranges.second);
        }
        synchronized (session) {
            session.ptzInfo = ptzInfo;
            session.deviceInfo = deviceInfo;
            session.streamUri = streamUri;
            session.snapshotUri = snapshotUri;
            session.ptzSupportFlags = presets;
            session.imagingInfo = imagingInfo;
            session.analyticsTypes = analyticsTypes;
        }
    }

    private void gatherDetails() {
        Context context = session.context;
        CameraSettings cs = session.cameraSettings;
        PtzInfo ptzInfo = session.ptzInfo;
        String deviceUrl = ptzInfo == null || TextUtils.isEmpty(ptzInfo.deviceUrl) ? "/onvif/device_service" : ptzInfo.deviceUrl;
        java.util.ArrayList scopes = OnvifHelper.getScopes(context, cs, deviceUrl);
        java.util.List services = OnvifHelper.getServices(context, cs, deviceUrl);
        OnvifProfile profile = OnvifRecordingClient.resolveProfile(ptzInfo, services, scopes);
        // Stored, so the camera's feature mask (getRecordCount) offers its recordings (Events > Cloud).
        OnvifRecordingClient.saveProfile(context, cs, profile);
        synchronized (session) {
            session.scopes = scopes;
            session.services = services;
            session.recordingProfile = profile;
        }
    }
}
