/*
 * Answers HTTP 401 and 407 responses by parsing the scheme and realm of each challenge header. The
 * response goes to the first registered authenticator whose key equals the lower-cased scheme.
 * Authenticators that also implement ResultTransformer are kept in a second map and are asked in
 * turn to transform outgoing requests. When no scheme matches, a warning goes to the logger if
 * WARN is enabled, and null is returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChallengeAuthenticator implements ResultTransformer {
    /**
     * Matches leading spaces, a parameter name (group 1), "=", then either a quoted value (group
     * 3) or a bare token (group 4), and finally a comma or the end of the header.
     */
    public static final Pattern CHALLENGE_PATTERN =
            Pattern.compile(" +([^ \"=]*)=(:?\"([^\"]*)\"|([^ \"=]*)) *(:?,|$)");
    /**
     * Keys are compared with lower-cased scheme names, so only lower-case keys can match.
     */
    public final HashMap authenticators;
    public final HashMap nestedAuthenticators;

    public ChallengeAuthenticator(HashMap authenticators) {
        this.authenticators = authenticators;
        this.nestedAuthenticators = new HashMap();
        // Only authenticators that also transform requests are copied into the nested map, under
        // the same key.
        for (Map.Entry entry : (Set<Map.Entry>) authenticators.entrySet()) {
            String str = (String) entry.getKey();
            AuthenticatorEntry auth = (AuthenticatorEntry) entry.getValue();
            if (auth instanceof ResultTransformer) {
                this.nestedAuthenticators.put(str, auth);
            }
        }
    }

    @Override
    public HttpRequest2 authenticate(Route route, HttpResponse response) {
        List<Challenge> challenges;
        int code = response.code;
        if (code == 401 || code == 407) {
            // A 401 reads WWW-Authenticate and a 407 reads Proxy-Authenticate; any other status
            // yields no challenges.
            String key = code == 401 ? "WWW-Authenticate" : "Proxy-Authenticate";
            ArrayList parsed = new ArrayList();
            for (String header : (List<String>) response.headers.values(key)) {
                // A header whose scheme end is not found (-1) adds no challenge.
                int schemeEnd = StringUtils.indexOf(header, ' ', 0, 6);
                if (schemeEnd != -1) {
                    Matcher matcher = CHALLENGE_PATTERN.matcher(header);
                    // Only the realm parameter of each challenge is kept
                    for (int start = schemeEnd; matcher.find(start); start = matcher.end()) {
                        // The parameter name is matched case-insensitively, and the loop stops at
                        // the first realm. Each header therefore adds at most one Challenge; for
                        // example, Basic realm="x" gives scheme "Basic" with realm "x".
                        if (header.regionMatches(true, matcher.start(1), "realm", 0, 5)) {
                            String scheme = header.substring(0, schemeEnd);
                            String realm = matcher.group(3);
                            // Group 3 holds only a quoted value; with a bare token it is null, and
                            // the realm becomes an empty string.
                            if (realm == null) {
                                realm = "";
                            }
                            parsed.add(new Challenge(scheme, Objects.requireNonNull(Collections.singletonMap("realm", realm))));
                            break;
                        }
                    }
                }
            }
            challenges = parsed;
        } else {
            List emptyList = Collections.EMPTY_LIST;
            emptyList.getClass();
            challenges = emptyList;
        }
        // Challenges are tried in header order, and the first one with a registered authenticator
        // decides the result.
        if (!challenges.isEmpty()) {
            for (Challenge challenge : challenges) {
                String lowerCase = challenge.scheme.toLowerCase(Locale.getDefault());
                lowerCase.getClass();
                AuthenticatorEntry auth = (AuthenticatorEntry) this.authenticators.get(lowerCase);
                if (auth != null) {
                    return auth.authenticate(route, response);
                }
            }
        }
        Channel channel = Logger2.INSTANCE;
        channel.getClass();
        Throwable stackTrace;
        // The throwable is created only to carry the current stack trace to the log call.
        stackTrace = new Throwable();
        if (channel.isEnabled(LogLevel.WARN)) {
            channel.log(LogLevel.WARN, "[OkHttp] Unsupported auth scheme " + challenges + " for " + response.request.url.toUrlString(), null, stackTrace);
            return null;
        }
        return null;
    }

    @Override
    public HttpRequest2 transform(Route route, HttpRequest2 request) throws ResponseException {
        // HashMap iteration order is unspecified, so if several transformers return a request,
        // which one wins is not fixed.
        for (Map.Entry entry : (Set<Map.Entry>) this.nestedAuthenticators.entrySet()) {
            HttpRequest2 authenticate = ((ResultTransformer) entry.getValue()).transform(route, request);
            if (authenticate != null) {
                return authenticate;
            }
        }
        return null;
    }
}
