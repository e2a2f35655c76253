package unnamed;

import java.io.IOException;

/** The Eufy cloud has no signed-in account for a request (EufyCloudSource turns it into "Eufy login required"). */
public final class EufyCloudNotLoggedInException extends IOException {
    public EufyCloudNotLoggedInException(String message) {
        super(message);
    }
}
