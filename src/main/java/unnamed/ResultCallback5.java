/*
 * Callback that receives each item as an index and an id, or else an error message; either call
 * may throw JSONException.
 */
package unnamed;

import org.json.JSONException;

public interface ResultCallback5 {
    void onItem(int index, String itemId) throws JSONException;

    void onError(String message) throws JSONException;
}
