/*
 * Runnable that, when run, sends a PTZ command for the stored id through the camera session that
 * the owner holds at that moment. The mode byte picks the command code.
 */
package unnamed;

public final class DelayedReportTask implements Runnable {
    public final byte mode;
    public final RemoteCommandHandler owner;
    public final int id;

    public DelayedReportTask(RemoteCommandHandler owner, int id, byte b) {
        this.mode = b;
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        int id = this.id;
        RemoteCommandHandler owner = this.owner;
        // Mode 0 sends code 12 and any other mode sends code 10. owner.listener is read when the
        // task runs, not when it is built, so a session that is null by then skips the send.
        switch (mode) {
            case 0:
                try {
                    CameraStreamSession controller = owner.listener;
                    if (controller != null) {
                        CameraStreamSession.sendPtz(controller.sessionId, 12, id);
                    }
                } catch (Exception e) {
                    // A failed send is printed and swallowed, so it never leaves run().
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    CameraStreamSession controller = owner.listener;
                    if (controller != null) {
                        CameraStreamSession.sendPtz(controller.sessionId, 10, id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
