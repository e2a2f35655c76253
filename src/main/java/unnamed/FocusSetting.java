package unnamed;

/**
 * The phone camera's focus (CameraSession.setFocus), as the auto-focus mode of its capture request:
 * off (the lens stays where it is), macro, and continuous auto focus for video.
 */
public enum FocusSetting {
    FOCUS_OFF(0),
    FOCUS_MACRO(2),
    FOCUS_AUTO(3);

    /** The CaptureRequest.CONTROL_AF_MODE value. */
    public final int afMode;

    FocusSetting(int afMode) {
        this.afMode = afMode;
    }
}
