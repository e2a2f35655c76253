package unnamed;

import java.util.HashMap;

/**
 * Stand-in: the Raltara (Wyze IoT video) app keys by camera model (RaltaraSession.registerUser,
 * RaltaraCameraSource's access-token request). The keys are not in the code, so the registry is empty
 * and every model takes the callers' own "Unsupported Raltara model" path.
 */
public final class ApiKeyRegistry {
    public static final HashMap keyPairsByName = new HashMap();

    private ApiKeyRegistry() {
    }
}
