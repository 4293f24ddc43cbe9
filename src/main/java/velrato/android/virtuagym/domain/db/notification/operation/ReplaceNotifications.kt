/*
 * Saves notifications into the notification table with SQLite replace behaviour.
 */
package velrato.android.virtuagym.domain.db.notification.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.virtuagym.domain.db.notification.NotificationTable
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.domain.model.notification.NotificationMapper

/** Inserts each notification, replacing the row with the same guid. */
class ReplaceNotifications(notifications: List<Notification>) : AsyncDatabaseListTransaction<Notification>(notifications) {
    /**
     * Converts each notification into the table's columns, with its flags as 1 or 0.
     */
    private val mapper = NotificationMapper()

    /**
     * A clash on a unique column swaps the old row out; a positive row id counts 1, the -1 of a
     * failed write counts 0.
     */
    override fun measureItem(item: Notification) =
            if (database.replace(NotificationTable.TABLE_NAME, null, mapper.toContentValues(item)) > 0) 1 else 0
}
