package unnamed;

/**
 * One camera of the cameras database: the camera wrapper the database hands out, kept under the
 * name most of its callers use.
 */
public class CameraEntry extends CameraWrapper {
}
