/*
 * Holds a pairing endpoint (host, port), public key and token, and renders them as a tinycam pair
 * URL whose key and token are unpadded URL-safe Base64.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public final class PairingInfo {
    public final String host;
    public final int port;
    public final byte[] publicKey;
    public final byte[] token;

    public PairingInfo(int port, String host, byte[] publicKey, byte[] token) {
        this.host = host;
        this.port = port;
        // Copies both arrays so later caller changes don't alter this object; a null array throws
        // NullPointerException here.
        this.publicKey = Arrays.copyOf(publicKey, publicKey.length);
        this.token = Arrays.copyOf(token, token.length);
    }

    public final String buildUrl() {
        SecureRandom random = PairingCrypto.random;
        String keyStr = Base64.getUrlEncoder().withoutPadding().encodeToString(publicKey);
        String tokenStr = Base64.getUrlEncoder().withoutPadding().encodeToString(token);
        // The host is inserted as is, without URL encoding.
        return "tinycam://pair?v=1&host=" + host + "&port=" + port + "&pk=" + keyStr + "&token=" + tokenStr;
    }
}
