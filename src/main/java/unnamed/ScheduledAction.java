/*
 * Runs one of four watchdog updates on a DelegatingCameraConnection, chosen by kind. Each update
 * holds the connection's lock, so the state check and the watchdog change happen together. Kinds 0
 * and 2 stop or restart the connect watchdog depending on whether a listener is set. Kind 1 and
 * the default case stop or restart the idle watchdog depending on the paused flag.
 */
package unnamed;

public final class ScheduledAction implements Runnable {
    public final byte kind;
    public final DelegatingCameraConnection appContext;

    public ScheduledAction(DelegatingCameraConnection ref, byte flag) {
        this.kind = flag;
        this.appContext = ref;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        DelegatingCameraConnection servicePayload = this.appContext;
        switch (kind) {
            case 0: {
                synchronized (servicePayload.lock) {
                    if (servicePayload.listener == null) {
                        servicePayload.connectWatchdog.stop();
                    }
                }
                break;
            }
            case 1: {
                synchronized (servicePayload.lock) {
                    servicePayload.idleWatchdog.stop();
                    if (servicePayload.paused) {
                        servicePayload.idleWatchdog.start();
                    }
                }
                break;
            }
            case 2: {
                synchronized (servicePayload.lock) {
                    servicePayload.connectWatchdog.stop();
                    if (servicePayload.listener != null) {
                        servicePayload.connectWatchdog.start();
                    }
                }
                break;
            }
            // Any kind other than 0, 1 or 2 lands here.
            default: {
                synchronized (servicePayload.lock) {
                    if (!servicePayload.paused) {
                        servicePayload.idleWatchdog.stop();
                    }
                }
            }
        }
    }
}
