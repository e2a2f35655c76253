package unnamed;

import java.util.Map;

/**
 * The stored (still encrypted) cloud account entries by vendor, as CameraAccountStore reads them
 * before a settings import and writes them back afterwards.
 */
public final class AccountMap {
    public final Map entries;

    public AccountMap(Map entries) {
        this.entries = entries;
    }
}
