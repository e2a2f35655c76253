package unnamed

import java.util.concurrent.CancellationException

class ConnectRetry(
    private val connector: Connector,
    private val retryDelay: suspend (Boolean) -> Int
) {
    public suspend operator fun invoke(retry: Boolean): Pair2<ActionResult, Boolean> {
        // Every Throwable but cancellation is caught, so the call throws only when its coroutine is
        // cancelled, and the retry flag is returned unchanged.
        val result: ActionResult = try {
            connector.attempt(retry, retryDelay)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            // On failure the delay callback supplies the code reported with the error
            val delayCode = retryDelay(retry)
            ErrorResult(delayCode, ex)
        }
        return Pair2(result, retry)
    }
}
