package unnamed;

/**
 * Receives a capability bit mask from a camera's PTZ/imaging controller.
 */
public interface FlagsSink {
    void accept(int flags);
}
