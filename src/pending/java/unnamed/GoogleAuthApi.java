/*
 * Builds, once at class load, the shared MultiHandler named Auth.GOOGLE_SIGN_IN_API from a
 * ClientCallbacksFactory and a ValueKind2.
 */
package unnamed;

public abstract class GoogleAuthApi {

    // static fields
    public static final MultiHandler GOOGLE_SIGN_IN_API;

    static {
        ValueKind2 kind = new ValueKind2((byte) 21);
        ClientCallbacksFactory factory = new ClientCallbacksFactory((byte) 6);
        GOOGLE_SIGN_IN_API = new MultiHandler("Auth.GOOGLE_SIGN_IN_API", factory, kind, (byte) 2);
    }
}
