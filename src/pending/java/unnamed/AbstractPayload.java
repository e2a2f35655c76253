/*
 * Base for Payload types, constructing BaseHolder with a null argument.
 */
package unnamed;

abstract public class AbstractPayload extends BaseHolder implements Payload {

    public static final int DEFAULT_FLAGS = 0;

    protected AbstractPayload() {
        super(null);
    }
}
