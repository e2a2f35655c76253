/*
 * Supplies media extractors; by default the URI-aware variant ignores its URI and headers and
 * calls createExtractors.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ExtractorProvider {
    MediaExtractor2[] createExtractors();

    default MediaExtractor2[] getExtractorsForUri(Uri uri, Map responseHeaders) {
        return createExtractors();
    }
}
