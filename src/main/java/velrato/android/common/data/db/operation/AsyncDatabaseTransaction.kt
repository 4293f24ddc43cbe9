/*
 * Base for database work that must commit as a unit. A subclass does its writes in
 * executeTransaction and returns an Int, and compute wraps that call in a transaction on the
 * inherited database.
 */
package velrato.android.common.data.db.operation

abstract class AsyncDatabaseTransaction : AsyncDatabaseOperation<Int>() {

    abstract fun executeTransaction(): Int

    /** Runs [executeTransaction] in one transaction, which is rolled back when it throws. */
    override fun compute(): Int {
        database.beginTransaction()
        try {
            val result = executeTransaction()
            // The transaction is marked successful only after executeTransaction returns, so the
            // finally block commits only in that case.
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    fun whereClause(column: String, value: Any?): String = stringSelection(column, value?.toString())

    fun whereArgs(value: Any?): Array<String> = stringArgs(value?.toString())
}
