/*
 * Single-method contract that folds a raw List into one Object result.
 */
package unnamed;

import java.util.List;

public interface ListReducer {
    Object apply(List list);
}
