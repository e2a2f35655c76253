/*
 * Declares a callback through which one result payload is handed to a listener.
 */
package unnamed;

public interface ResultListener {

    void onResult(ResultPayload result);
}
