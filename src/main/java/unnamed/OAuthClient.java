package unnamed;

import okhttp3.OkHttpClient;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Requests OAuth 2.0 tokens from Google's token endpoint. */
public abstract class OAuthClient {
    public static final OkHttpClient CLIENT;
    /** The app's Google OAuth client id; none is configured in this build. */
    public static final String CLIENT_ID = "";

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        CLIENT = builder.build();
    }

    /**
     * Posts a token request and returns the parsed response body. On an unsuccessful response the
     * body's OAuth "error" field is mapped onto {@link AuthorizationPendingException} or
     * {@link OAuthErrorException} where one matches; any other failure is surfaced as an
     * {@link IOException}.
     */
    public static JSONObject postTokenRequest(String url, FormBody formBody) throws IOException {
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.method("POST", formBody);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            String text = response.body().string();
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (Exception e) {
                json = new JSONObject();
            }
            if (!response.isSuccessful()) {
                String error = json.optString("error");
                switch (error) {
                    case "invalid_grant":
                    case "access_denied":
                        throw new OAuthErrorException(error);
                    case "authorization_pending":
                        throw new AuthorizationPendingException(false);
                    case "slow_down":
                        throw new AuthorizationPendingException(true);
                    case "expired_token":
                        throw new OAuthErrorException(error);
                    default:
                        throw new IOException(
                                "Google OAuth request failed with HTTP " + response.code() + ": " + text);
                }
            }
            return json;
        }
    }

    /** Whether a Google OAuth client id is configured (PlatformUtils.canUseGoogleServices). */
    public static boolean isClientIdConfigured() {
        return CLIENT_ID.length() != 0;
    }

    /** Exchanges a refresh token for a fresh access token, blocking. */
    public static String refreshAccessToken(String refreshToken) throws IOException {
        try {
            FormBody.Builder form = new FormBody.Builder();
            form.add("client_id", CLIENT_ID);
            form.add("client_secret", "");
            form.add("refresh_token", refreshToken);
            form.add("grant_type", "refresh_token");
            JSONObject json = postTokenRequest(ServiceHost.url("https://oauth2.googleapis.com/token"), form.build());
            return json.getString("access_token");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
