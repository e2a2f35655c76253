package unnamed

/**
 * Runs [transform] after a fast-path read, or runs an [ElementSource] through the
 * data source's runner. On [RetryableIOException] the error is mapped by the data
 * source and a [RecoveryBlock] is run; if that block fails, its error is added as
 * suppressed and the original exception is rethrown.
 */
suspend fun retryingFetch(
    useFastPath: Boolean,
    dataSource: DataWriter,
    transform: suspend (Boolean) -> Any?
): IndexedValueHolder {
    try {
        if (useFastPath) {
            val value = CameraCodecBase.runSuspendingBlock(SuspendInvokeCoroutine(dataSource, null, 1))
            // A null value hashes to 0.
            val hash = value?.hashCode() ?: 0
            val intValue = (transform(useFastPath) as Number).toInt()
            return IndexedValueHolder(hash, intValue, value)
        }
        return dataSource.runner().execute(ElementSource(dataSource, transform, null)) as IndexedValueHolder
    } catch (e: RetryableIOException) {
        val response = ApiResponse()
        response.value = dataSource.errorMapper.map(e)
        val count = ShortRef()
        try {
            val block = RecoveryBlock(response, dataSource, count, transform, useFastPath, null)
            // The fast path runs the recovery block directly; otherwise it is wrapped and run
            // through the data source's runner.
            if (useFastPath) block() else dataSource.runner().executeWrapped(BlockWrapper(block, null, 3))
        } catch (t: Throwable) {
            // The original exception stays the primary error, and the recovery failure is attached
            // to it as suppressed.
            e.addSuppressed(t)
            throw e
        }
        val result = response.value
        // count, filled in by the recovery block, takes the slot the transform result holds on the
        // fast path.
        return IndexedValueHolder(result?.hashCode() ?: 0, count.value, result)
    }
}
