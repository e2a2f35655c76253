package unnamed;

/** A camera stream's name text (null: none) and its type (-1: unspecified). */
public interface PlaybackControl {
    String getName2();

    short getType();
}
