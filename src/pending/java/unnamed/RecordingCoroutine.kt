package unnamed

/**
 * Pipeline step that wraps the call in a request and runs the handler at [index],
 * unless the call's response body already reports itself available.
 */
class RecordingCoroutine(private val list: List<SuspendFunction2>, private val index: Int) {
    suspend operator fun invoke(unused: CallHolder) {
        // Throws ClassCastException if the holder's value is not a RoutingCall.
        val call = unused.value as RoutingCall
        val session = DelegatingSession(call)
        val req = SessionRequest(session)
        // The body must be a NativeAdProvider, or this cast throws.
        if (!(call.response.body as NativeAdProvider).isAvailable) {
            list[index].invoke(req)
        }
    }
}
