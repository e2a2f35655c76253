/*
 * Builds a Request from an input, a map and a context.
 */
package unnamed;

import java.util.Map;

public interface RequestFactory2 {
    Request create(RequestInput onStarted, Map onStopped, RequestContext cameraGraphHolder);
}
