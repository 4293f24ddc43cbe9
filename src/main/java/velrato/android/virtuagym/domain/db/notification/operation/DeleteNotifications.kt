/*
 * Removes the given notifications from the notification table, matched by guid.
 */
package velrato.android.virtuagym.domain.db.notification.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.virtuagym.domain.db.notification.NotificationTable
import velrato.android.virtuagym.domain.model.notification.Notification

/** Deletes the rows with the notifications' guids. */
class DeleteNotifications(notifications: List<Notification>) : AsyncDatabaseListTransaction<Notification>(notifications) {
    /**
     * The guid is bound as an argument rather than spliced into the SQL; each item adds the rows
     * it removed, 0 when none match.
     */
    override fun measureItem(item: Notification) =
            database.delete(NotificationTable.TABLE_NAME, "push_notification_guid = ?", arrayOf(item.guid))
}
