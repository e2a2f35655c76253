/*
 * Builds response data for a given network request.
 */
package unnamed;

public interface Resolver {
    ResponseData create(NetworkRequest2 request);
}
