/*
 * AuthenticatorEntry whose transform maps a Route and a request to an HttpRequest2.
 */
package unnamed;

public interface ResultTransformer extends AuthenticatorEntry {
    HttpRequest2 transform(Route route, HttpRequest2 responseTransformer) throws ResponseException;
}
