package unnamed;

import kotlin.jvm.functions.Function0;

/** The log line SynologyApi.login writes once it has picked the SYNO.API.Auth version. */
public final class AuthApiVersionMessage implements Function0<Object> {
    public final int version;
    public final int minVersion;
    public final int maxVersion;
    public final String path;

    public AuthApiVersionMessage(int version, int minVersion, int maxVersion, String path) {
        this.version = version;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.path = path;
    }

    @Override
    public Object invoke() {
        return "[SYNOLOGY] Auth API " + path + " version " + version + " (supported " + minVersion + "-" + maxVersion + ")";
    }
}
