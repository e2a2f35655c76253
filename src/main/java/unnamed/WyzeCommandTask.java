package unnamed;

/**
 * A Wyze camera's mode command, run on MotionSensorController's executor (the other CommandTask is
 * the Agora session's data-stream command, a different class). The camera's session
 * (WyzeCamera.camera, a ControllerView) takes the light mode through setPosition, as the Agora
 * session does (spotlight/floodlight, 1 on); kind 0 (LED mode) goes there. Kind 1 (IR mode) and
 * kind 2 (go to preset) have no command in the Wyze sessions of the code: they are logged and
 * dropped. With no session nothing is sent; a failure is printed, as CallbackRunnable 16 does.
 */
public final class WyzeCommandTask implements Runnable {
    public final WyzeCamera camera;
    public final int option;
    public final byte kind;

    public WyzeCommandTask(WyzeCamera camera, int option, byte kind) {
        this.camera = camera;
        this.option = option;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            if (kind == 0) {
                ControllerView session = camera.camera;
                if (session != null) {
                    session.setPosition(option);
                }
                return;
            }
            Throwable trace = new Throwable();
            if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                Logger2.INSTANCE.log(LogLevel.WARN, "[Wyze] " + (kind == 1 ? "IR mode" : "Preset") + " command is not in the code", null, trace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
