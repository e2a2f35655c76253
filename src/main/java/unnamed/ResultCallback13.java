package unnamed;

public interface ResultCallback13 {
    /**
     * A single abstract method, so a lambda can implement this interface.
     */
    void onResult(boolean value);
}
