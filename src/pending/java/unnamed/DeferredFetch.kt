/*
 * Suspends until the repository's fetchSource finishes fetching the stored kind, then returns its
 * result.
 */
package unnamed

public class DeferredFetch(
    private val repository: CameraCaptureHolder,
    private val kind: Byte,
) {

    public suspend fun fetch(): CfgFetchRemote {
        return repository.fetchSource.fetch(kind).await()
    }
}
