/*
 * Receives the response for a config request together with that request.
 */
package unnamed;

public interface ConfigResultCallback {
    void onResult(ConfigRequest request, ConfigResponse response);
}
