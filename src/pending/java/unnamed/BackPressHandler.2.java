// The rest of BackPressHandler: kind 0 (a CameraController's back handler) and the default kind (a
// RunnableTask4); their classes exist nowhere and no code builds a BackPressHandler of those kinds (only
// ManageCamerasActivity's kind 2). Not built.
package unnamed;

// ---- BackPressHandler.java, lines 20 and 51: in onBackInvoked(), switch (this.kind) ----
final class BackPressHandler {
    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                ((CameraController) this.target).handleBackInvoked();
                return;
            default:
                ((RunnableTask4) this.target).run();
                return;
        }
    }
}
