package unnamed;

/**
 * The two flags ProtocolHandler's default kind sets together: pending on, active off.
 */
public final class StateFlags {
    public boolean pending;
    public boolean active;
}
