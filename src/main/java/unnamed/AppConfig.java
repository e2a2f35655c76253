package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The cloud events the archive player steps through, and the camera they belong to. The events
 * list sets them before it opens the player.
 */
public final class AppConfig {
    public static CameraWrapper selectedCamera;
    public static List<CloudEvent> cameraSources = Collections.emptyList();

    private AppConfig() {
    }
}
