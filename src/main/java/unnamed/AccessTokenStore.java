package unnamed;

import java.util.HashMap;

/**
 * The gateway access tokens of this process, by device id (AccessTokenBean values), so a device
 * asked for again reuses its token while it is valid.
 */
public final class AccessTokenStore {
    public static final HashMap accessModels = new HashMap();

    private AccessTokenStore() {
    }
}
