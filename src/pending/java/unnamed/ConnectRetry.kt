package unnamed

class ConnectRetry(
    private val connector: Connector,
    private val retryDelay: suspend (Boolean) -> Int
) {
    public suspend operator fun invoke(retry: Boolean): Pair2<ActionResult, Boolean> {
        // Every Throwable is caught, so the call never throws, and the retry flag is returned
        // unchanged.
        val result: ActionResult = try {
            connector.attempt(retry, retryDelay)
        } catch (ex: Throwable) {
            // On failure the delay callback supplies the code reported with the error
            val delayCode = retryDelay(retry)
            ErrorResult(delayCode, ex)
        }
        return Pair2(result, retry)
    }
}
