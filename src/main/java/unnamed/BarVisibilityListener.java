package unnamed;

public interface BarVisibilityListener {
    /**
     * A single abstract method, so a lambda can implement this interface.
     */
    void onResult(boolean value);
}
