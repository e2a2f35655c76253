package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in: the Tuya gateway error codes after which a session is signed in again and the request
 * retried once (TuyaSessionHelper, CloudTuyaProvider). The codes are not in the code, so the set is
 * empty: every GatewayException propagates without a retry.
 */
public final class TuyaErrorCodes {
    public static final Set<String> reloginCodes = Collections.emptySet();

    private TuyaErrorCodes() {
    }
}
