/*
 * Single-method lookup returning a LoggerInterface for a backend name.
 */
package unnamed;

public interface TransportResolver {
    LoggerInterface resolve(String backendName);
}
