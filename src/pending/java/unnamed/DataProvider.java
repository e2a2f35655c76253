/*
 * Exposes a provider's handler together with the request and response it works on.
 */
package unnamed;

public interface DataProvider {
    ProviderHandler getHandler();

    ComponentParams getRequest();

    ProviderResponse getResponse();
}
