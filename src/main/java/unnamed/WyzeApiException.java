package unnamed;

import java.io.IOException;

/**
 * The Wyze cloud answered with an error code (StreamUrlBuilder.checkResponse). The camera session
 * refreshes its access token and asks again; WyzeCloudProvider falls back to the session's list.
 */
public final class WyzeApiException extends IOException {
    public WyzeApiException(String message) {
        super(message);
    }
}
