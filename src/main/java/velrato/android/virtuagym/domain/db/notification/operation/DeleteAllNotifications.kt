/*
 * Clears the whole notification table.
 */
package velrato.android.virtuagym.domain.db.notification.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.virtuagym.domain.db.notification.NotificationTable

class DeleteAllNotifications : AsyncDatabaseTransaction() {
    /**
     * Without a where clause every row is deleted, whatever its flags; the count deleted is
     * returned.
     */
    override fun executeTransaction() = database.delete(NotificationTable.TABLE_NAME, null, null)
}
