package unnamed

class ChildDispatcher(
    val parent: DelegatingChannel,
    val children: ErrorLoggingTask,
) : ResultProvider {

    override fun getResult(): Parent = children

    // Cancels every child first, then cancels and waits for each one before notifying the parent.
    suspend fun notifyChildren() {
        for (child in children.children) {
            child.cancel(null)
        }
        // Cancelling every child first lets them all stop together; this pass then waits on each
        // in turn.
        for (child in children.children) {
            child.cancel(null)
            child.join()
        }
        parent.send()
    }
}
