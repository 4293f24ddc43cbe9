/*
 * Empties the recent search table for all clubs at once.
 */
package velrato.android.virtuagym.domain.db.recentsearch.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchTable

class DeleteAllRecentSearches : AsyncDatabaseTransaction() {
    /**
     * Null selection and arguments match every row; the result is the deleted count.
     */
    override fun executeTransaction() = database.delete(RecentSearchTable.TABLE_NAME, null, null)
}
