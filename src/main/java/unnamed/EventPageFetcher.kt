package unnamed

import java.io.IOException

/**
 * Pages the Reolink cloud event list of one device (uid) between start and end into results,
 * pageSize events a page; end-to-end encrypted events are left out and counted in skipped.
 * The list query's fields and the event item layout are not in the code, so fetch does not
 * query yet and reports that instead of returning a made-up list.
 */
class EventPageFetcher(
    val results: ArrayList<CloudEvent>,
    val skipped: ShortRef,
    val cloud: ReolinkCloud,
    val start: Long,
    val end: Long,
    val pageSize: Int,
    val uid: String
) {
    fun fetch(session: SessionInfo) {
        throw IOException("${cloud.logPrefix()} Cloud event list query is not available")
    }
}
