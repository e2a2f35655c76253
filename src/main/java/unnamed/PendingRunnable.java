package unnamed;

/**
 * A task a camera stream posts on its handler. Kind 6 (a CameraStreamer) retries the stream:
 * it queues again the commands for the listening and talking the state still asks for.
 */
public final class PendingRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public PendingRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((CameraStreamer) target).enqueueStateTasks();
                return;
            default:
                return;
        }
    }
}
