package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * One Blink OAuth sign-in in progress (BlinkCloudCamera.login): the PKCE pair sent with the
 * authorize request and the token exchange (RFC 7636, S256), the sign-in page's CSRF token, and
 * two HTTP clients sharing this flow's cookies: client follows redirects, authClient does not
 * (sign-in and the authorize walk read the redirect Location themselves). A flow waiting for a
 * 2FA PIN is parked with createdAtMillis and the PIN setting it was started with (pendingUrl).
 */
public final class OAuthFlow {
    public final String codeVerifier;
    public final String codeChallenge;
    public final OkHttpClient client;
    public final OkHttpClient authClient;
    public String csrfToken;
    public long createdAtMillis;
    public String pendingUrl;

    public OAuthFlow() {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        this.codeVerifier = Base64.encodeToString(random, flags);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            this.codeChallenge = Base64.encodeToString(digest, flags);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        CookieJar cookies = new MemoryCookieJar();
        this.client = new OkHttpClient.Builder().cookieJar(cookies).build();
        this.authClient = client.newBuilder().followRedirects(false).followSslRedirects(false).build();
    }

    /** The flow's cookies, kept in memory for as long as the flow lives. */
    static final class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Cookie cookie : cookies) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }
}
