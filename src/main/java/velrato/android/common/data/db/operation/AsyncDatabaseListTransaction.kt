/*
 * Runs one transaction over a fixed list and returns the sum of the integer that the subclass's
 * measureItem gives for each item.
 */
package velrato.android.common.data.db.operation

abstract class AsyncDatabaseListTransaction<ListType>(val items: List<ListType>) : AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        return items.sumBy {
            return@sumBy measureItem(it)
        }
    }

    abstract fun measureItem(item: ListType) : Int
}
