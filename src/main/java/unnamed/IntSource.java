package unnamed;

/** Provides an int value. */
public interface IntSource {
    int getValue();
}
