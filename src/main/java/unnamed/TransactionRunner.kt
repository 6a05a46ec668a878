/*
 * Executes SQL on a SupportConnection: usePrepared closes each prepared statement after its block,
 * and withTransaction delegates to runTransaction. runTransaction begins a transaction of the
 * requested kind, runs the block with a TransactorScope, and then commits or rolls back.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Method

/** Runs statements and transactions on a [SupportConnection]. */
class TransactionRunner(val db: SupportConnection) : ConnectionSource, TransactionHost {

    override suspend fun <R> usePrepared(sql: String, block: (SupportStatement) -> R): R =
        db.prepare(sql).use { block(it) }

    override suspend fun isInTransaction(): Boolean = db.connection.inTransaction()

    override fun rawConnection(): SqlConnection = db

    override suspend fun <R> withTransaction(type: TransactionType, block: suspend (TransactorScope) -> R): R =
        runTransaction(type, block)

    suspend fun <R> runTransaction(type: TransactionType, block: suspend (TransactorScope) -> R): R {
        val connection = db.connection
        connection.inTransaction()
        when (type.ordinal) {
            0 -> {
                // Begins through the reflected session methods when both are available.
                val database: SQLiteDatabase = connection.database
                if (FrameworkConnection.sessionBeginMethod.value != null &&
                    FrameworkConnection.threadSessionMethod.value != null
                ) {
                    val beginMethod: Method = FrameworkConnection.sessionBeginMethod.value!!
                    val getSession: Method = FrameworkConnection.threadSessionMethod.value!!
                    val session = checkNotNull(getSession.invoke(database))
                    beginMethod.invoke(session, 0, null, 0, null)
                } else {
                    connection.beginTransaction()
                }
            }
            1 -> connection.beginTransactionNonExclusive()
            2 -> connection.beginTransaction()
            else -> throw NoWhenBranchMatchedException()
        }
        // setTransactionSuccessful is reached only when the block returns, so if the block throws,
        // endTransaction in finally rolls the work back.
        try {
            val result = block(TransactorScope(this, 1))
            connection.setTransactionSuccessful()
            return result
        } finally {
            connection.endTransaction()
            connection.inTransaction()
        }
    }
}
