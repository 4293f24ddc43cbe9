/*
 * Adds recent searches as new rows of the recent search table.
 */
package velrato.android.virtuagym.domain.db.recentsearch.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchTable
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchItem
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchMapper

/**
 * Uses a plain insert, so a row that breaks a unique constraint is not written instead of
 * replacing the old one.
 */
class InsertRecentSearches(items: List<RecentSearchItem>) : AsyncDatabaseListTransaction<RecentSearchItem>(items) {
    private val mapper = RecentSearchMapper()

    /**
     * insert returns -1 instead of throwing on failure, so a failed row counts 0 and a new row id
     * counts 1.
     */
    override fun measureItem(item: RecentSearchItem) =
            if (database.insert(RecentSearchTable.TABLE_NAME, null, mapper.toContentValues(item)) > 0) 1 else 0
}
