/*
 * Holds two shared keys, each fetched or created once at class load by name and value class.
 */
package unnamed;

import java.util.HashMap;

public abstract class CameraTags {
    public static final NamedType tagBundleKey;
    public static final NamedType cameraStateKey;

    static {
        HashMap hashMap = NamedType.CACHE;
        tagBundleKey = CoreUtils2.getOrCreateKey("camerax.tag_bundle", CaptureTagMap.class);
        cameraStateKey = CoreUtils2.getOrCreateKey("use_case_camera_state.tag", Integer.class);
    }
}
