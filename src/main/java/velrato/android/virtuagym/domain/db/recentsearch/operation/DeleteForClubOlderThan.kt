/*
 * Deletes a club's recent search rows whose timestamp is strictly older than a cutoff, and returns
 * what database.delete reports.
 */
package velrato.android.virtuagym.domain.db.recentsearch.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchTable

class DeleteForClubOlderThan(
        val clubId: Long,
        val timestamp: Timestamp
) : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        // Values are inlined and no where arguments are passed. For example, clubId 5 and millis
        // 1000 give "club_id = 5 AND timestamp < 1000", which keeps rows whose timestamp is
        // exactly 1000.
        val condition = StringBuilder(RecentSearchTable.CLUB_ID + " = ")
                .append(clubId)
                .append(" AND ")
                .append(RecentSearchTable.TIMESTAMP)
                .append(" < ")
                .append(timestamp.millis)
                .toString()

        return database.delete(RecentSearchTable.TABLE_NAME, condition, null)
    }
}
