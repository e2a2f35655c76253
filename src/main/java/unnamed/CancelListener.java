package unnamed;

/**
 * Callback invoked on cancellation; it carries no arguments about the cause.
 */
public interface CancelListener {
    /**
     * Called when the operation is canceled.
     */
    void onCanceled();
}
