package unnamed

// Suspend block bound to [owner]; [type] selects the action: 0 and 3 await the owner's
// pending task, 1 updates the owner, 2 runs a suspend block for the owner.
class StreamCoroutine(private val owner: DataWriter, private val type: Byte) {
    suspend operator fun invoke(value: Any?): Any? {
        return when (type.toInt()) {
            0 -> owner.pendingTask().awaitCompletion()
            1 -> {
                owner.update()
                // Type 1 always yields Unit, whatever update returns.
                Unit
            }
            2 -> CameraCodecBase.runSuspendingBlock(SuspendInvokeCoroutine(owner, null, 0))
            else -> owner.pendingTask().awaitCompletion()
        }
    }
}
