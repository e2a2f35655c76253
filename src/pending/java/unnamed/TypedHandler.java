/*
 * Pairs a class with the ThrowingConverter to be used for it and holds no logic of its own.
 */
package unnamed;

public final class TypedHandler {
    public final Class clazz;
    public final ThrowingConverter handler;

    public TypedHandler(Class clazz, ThrowingConverter handler) {
        this.handler = handler;
        this.clazz = clazz;
    }
}
