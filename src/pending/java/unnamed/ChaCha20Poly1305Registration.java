/*
 * Builds two static constants when the class loads: a sub key manager linking the erb and
 * ChaCha20Poly1305KeyProto classes with the default key format, and a KeyType carrying 3, the key
 * class and its type URL. ChaCha20Poly1305Params is read and passed to MessageLite2.initClass
 * before KEY_TYPE is created.
 */
package unnamed;

public abstract class ChaCha20Poly1305Registration {
    public static final sub KEY_MANAGER;
    public static final KeyType KEY_TYPE;

    static {
        Class<ChaCha20Poly1305KeyProto> keyKey;
        Class<erb> keyValue;
        sub keyManager;

        keyValue = erb.class;
        keyKey = ChaCha20Poly1305KeyProto.class;
        KeyFormat keyFormat = KeyFormat.DEFAULT;
        keyManager = new sub(keyValue, keyKey, keyFormat);
        KEY_MANAGER = keyManager;
        int version = ChaCha20Poly1305Params.VERSION;
        MessageLite2.initClass(ChaCha20Poly1305Params.class);
        KEY_TYPE = new KeyType(
                3,
                ChaCha20Poly1305KeyProto.class,
                "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key"
        );
    }
}
