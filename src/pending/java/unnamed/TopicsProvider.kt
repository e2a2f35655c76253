/*
 * Turns the callback-based TopicsManager.getTopics call into a suspend call. fetchTopics builds
 * the request through buildRequest, suspends until ContinuationOutcomeReceiver resumes the
 * continuation, and then converts the platform response with toTopicsResult. Both hooks are open,
 * so subclasses can change the request building or the mapping without touching the suspension
 * logic.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Topics provider backed by the platform [TopicsManager].
 */
abstract class TopicsProvider(
    val topicsManager: TopicsManager?
) : Equivalence(16) {

    open fun buildRequest(topicsRequest: TopicsRequestInput): GetTopicsRequest {
        return AndroidApiHelper.buildDefaultTopicsRequest(topicsRequest)
    }

    open fun toTopicsResult(response: GetTopicsResponse): TopicsResponse {
        return TopicsResponseMapper.map(response)
    }

    // -----------------------------------------------------------------------
    //  Equivalence contract
    // -----------------------------------------------------------------------

    /**
     * Builds the request, calls [topicsManager]'s `getTopics` API and maps the response.
     */
    override suspend fun fetchTopics(topicsRequest: TopicsRequestInput): TopicsResponse {
        val request = buildRequest(topicsRequest)
        // topicsManager must be non-null here; otherwise the !! throws inside the suspend block
        // before any request is sent.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { cont ->
            topicsManager!!.getTopics(
                request,
                SimpleExecutor(2),
                ContinuationOutcomeReceiver(cont)
            )
        }
        return toTopicsResult(response)
    }
}
