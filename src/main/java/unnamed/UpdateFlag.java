package unnamed;

/**
 * The app-wide "update running" flag (AppComponents.updateState); read and written under its own
 * lock.
 */
public final class UpdateFlag {
    public boolean isRunning;
}
