package unnamed;

import java.util.List;

/**
 * One camera of a Frigate config: its name and the go2rtc stream names it can be played from.
 */
public final class FrigateCamera {
    public final String name;
    public final List<String> streams;

    public FrigateCamera(String name, List<String> streams) {
        this.name = name;
        this.streams = streams;
    }
}
