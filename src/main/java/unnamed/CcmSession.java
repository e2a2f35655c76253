package unnamed;

/**
 * A signed-in CCM camera session (CameraStreamThread's CCM snapshot loop): the request handle the
 * loop counts up, the protocol version (1: CcmGetImageRequest, else ccm_pic_get), the session nid
 * and the camera's serial number.
 */
public final class CcmSession {
    public int handle;
    public int version;
    public String nid;
    public String serialNumber;
}
