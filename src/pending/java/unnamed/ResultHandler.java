/*
 * Callback interface receiving a single HandlerResult through handleResult.
 */
package unnamed;

public interface ResultHandler {
  void handleResult(HandlerResult handlerResult);
}
