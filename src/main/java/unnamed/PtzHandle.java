package unnamed;

/**
 * An EllaRa SDK connection that takes PTZ commands: getHandle is the SDK handle (EllaRaJNI.create's
 * result) that DispatchTask kinds 16-18 pass to PTZZoom / PtzCmd.
 */
public interface PtzHandle {
    int getHandle();
}
