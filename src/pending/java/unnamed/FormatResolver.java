/*
 * Pairs a test, accept, with resolve, which produces a FormatResolution for a scope and callback.
 */
package unnamed;

public interface FormatResolver {
    boolean accept(ComponentScope componentScope, ComponentCallback componentCallback);

    FormatResolution resolve(ComponentScope componentScope, ComponentCallback componentCallback);
}
