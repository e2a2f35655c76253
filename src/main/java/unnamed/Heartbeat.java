package unnamed;

/**
 * A worker that can be told to stop and remembers when it was stopped.
 */
public interface Heartbeat {
    void release();

    long getStoppedAt();
}
