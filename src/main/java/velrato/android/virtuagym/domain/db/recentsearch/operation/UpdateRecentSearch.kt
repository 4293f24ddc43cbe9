/*
 * Overwrites one recent search row found by club, type and both ids, writing every mapped column.
 */
package velrato.android.virtuagym.domain.db.recentsearch.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchTable
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchItem
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchMapper

/** Rewrites the stored row of the item: same club, type, local id and remote id. */
class UpdateRecentSearch(val item: RecentSearchItem) : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        // Ids become strings so they can be SQL arguments; a null id stays null, e.g. local id 5
        // with no remote id gives "5" and null.
        val localId = item.localId?.toString()
        val remoteId = item.remoteId?.toString()
        val where = "${RecentSearchTable.CLUB_ID} = ? AND ${RecentSearchTable.TYPE} = ? AND " +
                stringSelection(RecentSearchTable.LOCAL_ID, localId) + " AND " + stringSelection(RecentSearchTable.REMOTE_ID, remoteId)
        // Arguments must follow the placeholder order of the where clause: club, type, then the
        // local and remote id parts.
        val args = arrayOf(item.clubId.toString(), item.type.technicalValue) + stringArgs(localId) + stringArgs(remoteId)
        // Returns the rows changed, 0 if none matched; the item's timestamp is among the values
        // written.
        return database.update(RecentSearchTable.TABLE_NAME, RecentSearchMapper().toContentValues(item), where, args)
    }
}
