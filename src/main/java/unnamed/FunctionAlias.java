/*
 * Marker interface that adds nothing to the raw java.util.function.Function type it extends.
 */
package unnamed;

import java.util.function.Function;

public interface FunctionAlias extends Function {}
