/*
 * Casts the context to RawConnectionOwner and returns what scopeHolder.execute gives for its raw
 * connection.
 */
package unnamed

class GuardedSuspendLambda(
    val channel: Channel2,
    val scopeHolder: CoroutineScopeHolder,
    val readOnly: Boolean,
) : suspend (ResultContext) -> Any? {

    override suspend fun invoke(p1: ResultContext): Any? {
        val holder = scopeHolder
        return holder.execute((p1 as RawConnectionOwner).getRawConnection())
    }
}
