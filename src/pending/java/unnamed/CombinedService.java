/*
 * Interface combining nine functional interfaces into one type, declaring no members of its own.
 */
package unnamed;

public interface CombinedService extends
        Supplier2,
        Converter,
        SuspendFunction2,
        TriFunction,
        Provider,
        Handler2,
        Validator,
        Transformer,
        MultiArgFunction {}
