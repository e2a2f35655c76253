package unnamed

/**
 * Load state of one camera's cloud events in the events list (EventsListFragment.items, the
 * sources ArchiveEventLoader pages through): the events fetched but not shown yet, the oldest
 * event fetched so far and whether the camera has no older events.
 */
class EventSource(@JvmField val camera: CameraWrapper) {
    @JvmField val events = ArrayList<CloudEvent>()
    @JvmField var oldestEvent: CloudEvent? = null
    @JvmField var done = false
}
