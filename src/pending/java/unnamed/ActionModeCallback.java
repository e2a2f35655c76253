package unnamed;

/**
 * Receives start and finish of support action modes, and may supply the mode to start.
 */
public interface ActionModeCallback {
    /**
     * Notifies that the action mode has finished.
     *
     * @param mode The action mode that just finished.
     */
    void onSupportActionModeFinished(ActionModeBase mode);

    /**
     * Notifies that an action mode has started.
     * @param mode The new action mode.
     */
    void onSupportActionModeStarted(ActionModeBase mode);

    /**
     * @param callback Action mode callback.
     * @return The support action mode which is being started.
     */
    ActionModeBase onWindowStartingSupportActionMode(ActionModeCallback2 callback);
}
