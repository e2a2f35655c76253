package unnamed;

/** Receives the number typed into PtzControls.showInputDialog (EventStoreTask saves it as a PTZ preset). */
public interface InputCallback {
    void onInput(int value);
}
