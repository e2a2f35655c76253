/*
 * Builds a suspend function from a new session after putting the empty value under the default
 * config key in the session's store.
 */
package unnamed;

import android.content.Context;

public abstract class DefaultConfigs {

    public static SuspendFunction create(Context context) {
        CameraSession2 session;
        session = new CameraSession2(context, (byte) 3);
        ((KeyValueStore) session.store).entries.put(ConfigKeys.DEFAULT_KEY, EmptyValue.INSTANCE);
        return session.build();
    }
}
