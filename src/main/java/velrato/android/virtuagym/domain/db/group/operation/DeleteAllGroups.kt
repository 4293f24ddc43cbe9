/*
 * Removes every row of the group table named by GroupTable.
 */
package velrato.android.virtuagym.domain.db.group.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.db.group.GroupTable

class DeleteAllGroups : AsyncDatabaseTransaction() {
    /**
     * Null where clause and arguments mean no filter; returns the deleted count.
     */
    override fun executeTransaction() = database.delete(GroupTable.TABLE_NAME, null, null)
}
