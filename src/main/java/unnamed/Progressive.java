package unnamed;

/**
 * A camera stream's two readiness questions: whether this source can serve the camera at all
 * (isAvailable) and whether it is delivering video now (isActive, the state's video flag).
 */
public interface Progressive {
    boolean isAvailable();

    boolean isActive();
}
