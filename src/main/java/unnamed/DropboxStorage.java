package unnamed;

import com.dropbox.core.v2.DbxClientV2;

/**
 * The Dropbox cloud storage (AppComponents.cloudService when Dropbox is linked): the access token
 * NetUtils restores from the last sign-in and saves (keyStore), and the client built on it. Only
 * the session members the callers use are here; the transfers of the storage are not written.
 */
public abstract class DropboxStorage extends ResultUtils {
    public String keyStore;
    public DbxClientV2 client;

    public boolean isLoggedIn() {
        return keyStore != null;
    }

    /** Forgets the token and its client; the caller then saves the cleared token. */
    public void logout() {
        keyStore = null;
        client = null;
    }

    /**
     * Starts the Dropbox sign-in. The sign-in needs the app's Dropbox app key, which is not in the
     * code, so it fails plainly; DialogClickHandler prints the failure.
     */
    public static void startAuth(android.content.Context context) {
        throw new IllegalStateException("The Dropbox app key is not in the code; Dropbox sign-in can't start");
    }
}
