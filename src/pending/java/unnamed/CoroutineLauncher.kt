package unnamed

// Runs the block on the session, inside a transaction when requested, and keeps the change tracker in sync.
fun transactionBlock(
    database: Channel2,
    block: (Any?) -> Any?,
    inTransaction: Boolean,
    deferred: Boolean
): suspend (ConnectionSession) -> Any? = { session ->
    if (!inTransaction) {
        block((session as PooledSession).connection())
    } else {
        val mode = if (deferred) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE
        // The tracker syncs only before an immediate transaction that is not nested, so nested
        // calls neither sync nor refresh again.
        if (!deferred && !session.inTransaction()) {
            database.changeTracker().sync()
        }
        val result = session.withTransaction(mode, TransactionBody(null, block))
        // The refresh is requested only once the outermost immediate transaction has ended.
        if (!deferred && !session.inTransaction()) {
            val tracker = database.changeTracker()
            tracker.refresher.requestRefresh(tracker.refreshState, tracker.refreshCallback)
        }
        result
    }
}
