// Library copy, kept out of the build: this SessionTask(ExecutorHost, byte) is the Play services
// measurement/ads-identifier startup task (a cancel target with a 30 s timeout, experiment flags);
// ExecutorHost, CancelTarget, StateException and ExperimentFlags are that library's own types, and
// no app code creates it. The app's SessionTask roles (WyzeWebRtcClient's SDP answer timeout, kind 0;
// PeerSdpObserver's local offer, kind 10; ReolinkSession's reboot, kind 18) are another class.
package unnamed;

import java.io.IOException;

/**
 * Kind 0 sets up the host's cancel target. Every other kind initializes experiment flags for the
 * host's context.
 */
public final class SessionTask implements Runnable {
    public final byte kind;
    public final ExecutorHost owner;

    public SessionTask(ExecutorHost executorHost, byte b) {
        this.kind = b;
        this.owner = executorHost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ExecutorHost executorHost = this.owner;
                try {
                    // Lets the compiler accept the checked exceptions caught below
                    if (false) {
                        throw (ConfigException) null;
                    }
                    if (false) {
                        throw (IOException) null;
                    }
                    if (false) {
                        throw (StateException) null;
                    }
                    // The target is created only while none exists and the host is enabled. If
                    // setup throws, the field is left null, so a later run tries again.
                    if (executorHost.cancelTarget == null && executorHost.enabled) {
                        CancelTarget cancelTarget = new CancelTarget(executorHost.context, 30000L, false);
                        cancelTarget.setEnabled(true);
                        executorHost.cancelTarget = cancelTarget;
                    }
                    return;
                } catch (ConfigException | IOException | StateException unused) {
                    executorHost.cancelTarget = null;
                    return;
                }
            default:
                ExperimentFlags.initialize(this.owner.context);
                return;
        }
    }
}
