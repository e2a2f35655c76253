package unnamed;

import org.json.JSONObject;

import java.util.List;

/**
 * One camera of a Scrypted server (CameraListManager.loadCameras): its device id, display name and
 * the device's JSON description as the server sent it.
 */
public final class ScryptedCameraEntry {
    public final String id;
    public final String name;
    public final JSONObject pluginInfo;

    public ScryptedCameraEntry(String id, String name, JSONObject pluginInfo) {
        this.id = id;
        this.name = name;
        this.pluginInfo = pluginInfo;
    }

    /** The device's "interfaces" list (VideoCamera, VideoClips, RTCSignalingChannel ...). */
    public List getInterfaces() {
        return CommonUtils.getInterfaceList(pluginInfo);
    }
}
