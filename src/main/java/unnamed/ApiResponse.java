package unnamed;

import java.io.Serializable;

/**
 * A mutable slot for one value, shared between a method and the lambdas or tasks it hands out
 * (each fills in or reads the result).
 */
public final class ApiResponse implements Serializable {

    public Object value;

    public ApiResponse() {
    }
}
