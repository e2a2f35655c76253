/*
 * Interface that maps one object to another and may throw JSON, wrapped or transform exceptions.
 */
package unnamed;

import org.json.JSONException;

public interface Transformer {
    abstract Object transform(Object base) throws JSONException, WrappedException2, TransformException;
}
