/*
 * Contract for a named listener that is told of a dismissal or given a keyed JSON result.
 */
package unnamed;

import org.json.JSONObject;

public interface EventListener3 {
    String getName();

    void onDismiss();

    void onResult(String key, JSONObject json);
}
