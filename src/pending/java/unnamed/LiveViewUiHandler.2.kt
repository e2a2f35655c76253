// The rest of LiveViewUiHandler: library internals merged into it (a data-transport upload
// job's retry: ScopedCallback.run, scheduled by DispatchTask2's uploader case); not built.
package unnamed

public class LiveViewUiHandler(
    val target: Any,
    val value: Int,
    val source: Any
) : ScopedCallback {

    public override fun run(): Any? {
        val holder = target as ServiceHub
        val callback = source as TransportContext
        (holder.handler as TaggedHolder).scheduleJob(callback, value + 1, false)
        return null
    }
}
