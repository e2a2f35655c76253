/*
 * Single-method callback taking a URL, response code, IOException, byte array and raw map.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public interface ErrorCallback {

	void onResponseError(String url, int responseCode, IOException exception, byte[] variant, Map map);

}
