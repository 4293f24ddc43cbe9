package velrato.android.virtuagym.domain.db.recentsearch.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchTable
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListResultItem

class DeleteForClubWithType(
        val clubId: Long,
        val type: Set<ExploreSearchListResultItem.ResultType>
) : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        // Each technicalValue is passed as a parameter, one "?" each joined with ", ", e.g.
        // "club_id = 5 AND type IN (?, ?)"; an empty set yields "IN ()".
        val condition = StringBuilder(RecentSearchTable.CLUB_ID + " = ")
                    .append(clubId)
                    .append(" AND ")
                    .append(RecentSearchTable.TYPE + " IN (")
                    .append(type.joinToString { "?" })
                    .append(')')
                    .toString()

        return database.delete(RecentSearchTable.TABLE_NAME, condition, type.map { it.technicalValue }.toTypedArray())
    }
}
