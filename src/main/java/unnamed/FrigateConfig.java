package unnamed;

import java.util.List;

/**
 * A Frigate server's /api/config as the app uses it: the server version and its cameras, in the
 * order the config lists them (CameraSettings.quality picks one, 1-based).
 */
public final class FrigateConfig {
    public final String name;
    public final List<FrigateCamera> cameras;

    public FrigateConfig(String name, List<FrigateCamera> cameras) {
        this.name = name;
        this.cameras = cameras;
    }
}
