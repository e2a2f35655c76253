/*
 * Callback that takes a Uri with extras and a dryRun flag, reports whether it handled it, and can
 * be closed.
 */
package unnamed;

import android.net.Uri;

public interface UriCallback {

    boolean handle(Uri uri, TypeTaggedHolder extras, boolean dryRun);

    void close();
}
