/*
 * Concrete BaseWrapper2 over a MessagePrototype with no behavior of its own.
 */
package unnamed;

public final class ResultWrapper extends BaseWrapper2 {

    public ResultWrapper(MessagePrototype prototype) {
        super(prototype);
    }
}
