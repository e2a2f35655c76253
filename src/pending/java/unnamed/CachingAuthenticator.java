/*
 * Wraps a ChallengeAuthenticator and records the endpoints it answered. authenticate forwards to
 * the delegate, and when the returned request carries the credential header, it stores the
 * delegate in the shared map under an endpoint key from keys. The delegate's request, or null, is
 * returned unchanged.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class CachingAuthenticator implements AuthenticatorEntry {
    public final ChallengeAuthenticator delegate;
    public final ConcurrentHashMap<String, ChallengeAuthenticator> cache;
    public final CameraConfigStore keys = new CameraConfigStore((byte)26);

    public CachingAuthenticator(ChallengeAuthenticator challengeAuthenticator, ConcurrentHashMap cache2) {
        this.delegate = challengeAuthenticator;
        this.cache = cache2;
    }

    @Override
    public final HttpRequest2 authenticate(Route route, HttpResponse httpResponse) {
        ChallengeAuthenticator challengeAuthenticator = this.delegate;
        HttpRequest2 authenticate = challengeAuthenticator.authenticate(route, httpResponse);
        if (authenticate != null) {
            CameraConfigStore store = this.keys;
            Headers headers = authenticate.headers;
            // When keys.isFalse() holds, the Proxy-Authorization header and the route address are
            // used; otherwise Authorization and the request.
            if ((store.isFalse() ? headers.get("Proxy-Authorization") : headers.get("Authorization")) != null) {
                String endpointKeyOf = store.isFalse() ? store.endpointKeyOf(route.address) : store.endpointKeyOf(authenticate);
                this.cache.put(endpointKeyOf, challengeAuthenticator);
            }
        }
        return authenticate;
    }
}
