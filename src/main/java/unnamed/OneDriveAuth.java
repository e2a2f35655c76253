/*
 * Runs OAuth 2.0 sign-in against the Microsoft identity platform for app-folder file access, with
 * one fixed client id, redirect URI and scope set. The browser flow starts with buildAuthorizeUrl,
 * which sends a PKCE challenge, and ends with exchangeCode, which must receive the same verifier;
 * requestDeviceCode starts the device flow instead, and refreshAccessToken renews tokens. Every
 * POST goes through postTokenRequest on the shared httpClient, which maps server error codes to
 * typed exceptions, and the two token grants pass its JSON to parseTokenResponse. Checked
 * exceptions escape undeclared through rethrow.
 */
package unnamed;

import kotlin.text.StringsKt;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient.Builder;

import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class OneDriveAuth
{

    private static final String AUTHORIZE_URL = "https://login.microsoftonline.com/common/oauth2/v2.0/authorize";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String REDIRECT_URI = "com.dalralix.dvr://onedrive-auth";
    private static final String SCOPES = "Files.ReadWrite.AppFolder offline_access";
    public static final OkHttpClient httpClient;

    public static final boolean isClientIdConfigured()
    {
        return !StringsKt.startsWith(CLIENT_ID, "TODO", false);
    }

    public static String buildAuthorizeUrl(String challenge, String codeVerifier)
    {
        try
        {
            // The S256 challenge is SHA-256 over the verifier's UTF-8 bytes, and the 32-byte
            // digest becomes 43 characters, since 256 bits need 43 six-bit symbols when unpadded.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte bytes[] = codeVerifier.getBytes(kotlin.text.Charsets.UTF_8);
            byte hash[] = digest.digest(bytes);
            // URL_SAFE | NO_WRAP | NO_PADDING
            String codeChallenge = Base64.encodeToString(hash, 11);
            HttpUrl.Builder builder = HttpUrl.get(AUTHORIZE_URL).newBuilder();
            HttpUrl.Builder query = builder.build().newBuilder();
            query.addQueryParameter("client_id", CLIENT_ID);
            query.addQueryParameter("response_type", "code");
            query.addQueryParameter("redirect_uri", REDIRECT_URI);
            query.addQueryParameter("response_mode", "query");
            query.addQueryParameter("scope", SCOPES);
            // The caller's challenge argument travels as the OAuth state value, not as the PKCE
            // challenge, which is derived from codeVerifier above.
            query.addQueryParameter("state", challenge);
            query.addQueryParameter("code_challenge", codeChallenge);
            query.addQueryParameter("code_challenge_method", "S256");
            query.addQueryParameter("prompt", "select_account");
            return query.build().toString();
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    public static OAuthTokens parseTokenResponse(JSONObject jsonobject)
    {
        try
        {
            // getString throws JSONException when access_token is absent, so such a reply fails
            // instead of yielding tokens.
            String accessToken = jsonobject.getString("access_token");
            // optString gives an empty string for a missing refresh_token, and the next line turns
            // that into null, so an empty value and a missing one end up the same.
            String refreshToken = jsonobject.optString("refresh_token");
            String storedRefreshToken = refreshToken.length() == 0 ? null : refreshToken;
            int expiresIn = jsonobject.optInt("expires_in", 3600);
            return new OAuthTokens(accessToken, storedRefreshToken, expiresIn);
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    public static JSONObject postTokenRequest(String url, FormBody formbody)
    {
        try
        {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.method("POST", formbody);
            Request request = requestBuilder.build();
            // Runs synchronously on the calling thread and blocks for at most the 30-second
            // connect and read timeouts.
            Response response = httpClient.newCall(request).execute();
            JSONObject jsonobject;
            try
            {
                String body = response.body().string();
                try
                {
                    jsonobject = new JSONObject(body);
                }
                catch (Exception exception)
                {
                    // A body that is not JSON becomes an empty object: a failed reply then finds
                    // no error code and falls to the generic IOException, while a successful one
                    // returns the empty object.
                    jsonobject = new JSONObject();
                }
                if (!response.isSuccessful())
                {
                    String error = jsonobject.optString("error");
                    if (error != null)
                    {
                        // authorization_pending and slow_down are device-flow polling replies, and
                        // the second one passes true; the grouped codes end the attempt with an
                        // OAuthErrorException holding the code.
                        switch (error)
                        {
                        case "authorization_pending":
                            throw new AuthorizationPendingException(false);

                        case "slow_down":
                            throw new AuthorizationPendingException(true);

                        case "bad_verification_code":
                        case "invalid_grant":
                        case "interaction_required":
                        case "access_denied":
                        case "authorization_declined":
                        case "expired_token":
                            throw new OAuthErrorException(error);

                        default:
                            break;
                        }
                    }
                    // Any other failure, including an empty or unknown error code, reports the
                    // HTTP status and the raw body, e.g. "HTTP 500: " followed by the text.
                    throw new IOException("Microsoft OAuth request failed with HTTP " + response.code() + ": " + body);
                }
            }
            catch (Throwable thrown)
            {
                // Every exception from the block above passes through here, so the response is
                // closed before it propagates; closeFinally adds a close failure as suppressed
                // instead of hiding the first error.
                try
                {
                    throw thrown;
                }
                finally
                {
                    kotlin.io.CloseableKt.closeFinally(response, thrown);
                }
            }
            response.close();
            return jsonobject;
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    public static OAuthTokens refreshAccessToken(String refreshToken)
    {
        // The same scope is requested again; if the reply omits refresh_token, the returned tokens
        // hold null for it.
        FormBody.Builder formbuilder = new FormBody.Builder();
        formbuilder.add("client_id", CLIENT_ID);
        formbuilder.add("grant_type", "refresh_token");
        formbuilder.add("refresh_token", refreshToken);
        formbuilder.add("scope", SCOPES);
        FormBody formbody = formbuilder.build();
        return parseTokenResponse(postTokenRequest(ServiceHost.url("https://login.microsoftonline.com/common/oauth2/v2.0/token"), formbody));
    }

    /** Authorization code grant with the PKCE verifier (RFC 7636), same client, redirect and scope. */
    public static OAuthTokens exchangeCode(String code, String codeVerifier)
    {
        FormBody.Builder formbuilder = new FormBody.Builder();
        formbuilder.add("client_id", CLIENT_ID);
        formbuilder.add("grant_type", "authorization_code");
        formbuilder.add("code", code);
        formbuilder.add("redirect_uri", REDIRECT_URI);
        // Must be the same verifier given to buildAuthorizeUrl, because the server hashes it and
        // compares the result with the code_challenge sent there.
        formbuilder.add("code_verifier", codeVerifier);
        formbuilder.add("scope", SCOPES);
        return parseTokenResponse(postTokenRequest(ServiceHost.url("https://login.microsoftonline.com/common/oauth2/v2.0/token"), formbuilder.build()));
    }

    /**
     * Device authorization grant (RFC 8628): asks for a device code and the user code with the same
     * client and scope; expires_in and interval default to 900 and 5 seconds.
     */
    public static MicrosoftDeviceCode requestDeviceCode()
    {
        try
        {
            FormBody.Builder formbuilder = new FormBody.Builder();
            formbuilder.add("client_id", CLIENT_ID);
            formbuilder.add("scope", SCOPES);
            JSONObject json = postTokenRequest(ServiceHost.url("https://login.microsoftonline.com/common/oauth2/v2.0/devicecode"), formbuilder.build());
            // device_code, user_code and verification_uri are required and throw JSONException
            // when absent; interval and expires_in fall back to their defaults.
            return new MicrosoftDeviceCode(json.getString("device_code"), json.getString("user_code"),
                    json.getString("verification_uri"), json.optInt("interval", 5), json.optInt("expires_in", 900));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Throws checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // At call sites T is inferred as RuntimeException, so the cast goes unchecked at run time
        // and the original checked exception is thrown as is; the return type only lets callers
        // write throw rethrow(x).
        throw (T) throwable;
    }

    static
    {
        // One client, built at class load, serves every request here.
        Builder builder = new Builder();
        TimeUnit timeunit = TimeUnit.SECONDS;
        builder.connectTimeout(30L, timeunit);
        builder.readTimeout(30L, timeunit);
        httpClient = builder.build();
    }

}
