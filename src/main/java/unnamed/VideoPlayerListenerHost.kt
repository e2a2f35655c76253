package unnamed

/**
 * What VideoPlayerListener asks of the playback screen when a clip ends: play the next record from
 * its start (the caller clears PlaybackTimelineFragment.startPositionMs first).
 */
interface VideoPlayerListenerHost {
    fun playRecord(record: TimelineRecord)
}
