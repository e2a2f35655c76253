package unnamed;

/**
 * One camera of the cameras database: the camera the database hands out, kept under the name most
 * of its callers use; the screens show it in a camera tile (LiveViewController2).
 */
public class CameraEntry extends LiveViewController2 {
}
