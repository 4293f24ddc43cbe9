/*
 * Stores groups by replacing rows of GroupTable's table, counting the writes.
 */
package velrato.android.virtuagym.domain.db.group.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.db.group.GroupTable
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.model.group.GroupMapper

/** Inserts each group, replacing the row with the same group id. */
class ReplaceGroups(groups: List<Group>) : AsyncDatabaseListTransaction<Group>(groups) {
    /**
     * Built once per operation and shared by every item.
     */
    private val mapper = GroupMapper()

    /**
     * SQLite replace deletes any row clashing on a unique key, then inserts; a row id above 0
     * counts 1, the -1 failure counts 0.
     */
    override fun measureItem(item: Group): Int =
            if (database.replace(GroupTable.TABLE_NAME, null, mapper.toContentValues(item)) > 0) 1 else 0
}
