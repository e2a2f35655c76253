/*
 * A single method that opens an OpenedStream for an AdLoaderSession and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface StreamOpener {
    OpenedStream open(AdLoaderSession adLoaderSession) throws IOException;
}
