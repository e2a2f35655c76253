/*
 * Runs SQL through a wrapped SqliteConnection, either one statement at a time or as a block inside
 * a transaction. resolve prepares a statement, passes it to the block and closes it whether the
 * block returns or throws. runInTransaction opens a transaction of the requested type on the
 * connection's db, runs the suspending block with a TransactionBlockScope bound to this
 * transactor, and always ends the transaction afterwards. withTransaction simply delegates to
 * runInTransaction.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Method

class DatabaseTransactor(
    val database: SqliteConnection,
) : StatementRunner, ConnectionSource {
    override suspend fun <R> resolve(sql: String, block: (SqlStatement) -> R): R =
        database.prepare(sql).use { statement -> block(statement) }

    override fun getSource() = database

    suspend fun getTransactionDispatcher(): Boolean =
        database.db.inTransaction()

    suspend fun <R> runInTransaction(type: TransactionType, block: suspend TransactionBlockScope.() -> R): R {
        val helper = database.db
        helper.inTransaction()
        when (type) {
            TransactionType.DEFERRED -> {
                // Begins a deferred transaction through the hidden session API when it is reachable
                val mode = 0
                val sqLiteDatabase: SQLiteDatabase = helper.database
                val beginMethod = SqliteDatabaseWrapper.beginTransactionMethod
                val sessionMethod = SqliteDatabaseWrapper.threadSessionMethod
                if (beginMethod.value != null && sessionMethod.value != null) {
                    val begin: Method = beginMethod.value!!
                    val getSession: Method = sessionMethod.value!!
                    val session = checkNotNull(getSession.invoke(sqLiteDatabase))
                    begin.invoke(session, mode, null, mode, null)
                } else {
                    // Without the reflected methods, a deferred request opens the same kind of
                    // transaction as the EXCLUSIVE case.
                    helper.beginTransaction()
                }
            }
            TransactionType.IMMEDIATE -> helper.beginTransactionNonExclusive()
            TransactionType.EXCLUSIVE -> helper.beginTransaction()
        }
        try {
            val result = TransactionBlockScope(this).block()
            // Success is marked only after the block returns, so if the block throws,
            // endTransaction runs without it and the work is not committed.
            helper.setTransactionSuccessful()
            return result
        } finally {
            helper.endTransaction()
            helper.inTransaction()
        }
    }

    suspend fun <R> withTransaction(type: TransactionType, block: suspend TransactionBlockScope.() -> R): R =
        runInTransaction(type, block)
}
