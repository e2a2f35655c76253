package unnamed;

/**
 * A camera tile's live, record and audio action listeners (ImageLayout.setCameraSource hands the
 * three on to the tile's PTZ panel). The callers pass none yet, so it declares no member.
 */
public interface CameraActionListener {
}
