/*
 * Converts notifications three ways: from the API model, from a notification table cursor and into
 * table column values. The same column names are used both ways, so a stored row reads back
 * unchanged.
 */
package velrato.android.virtuagym.domain.model.notification

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.api.notification.response.NotificationJsonModel
import javax.inject.Inject

/** Maps notifications from the API and to and from the notification table (timestamps in seconds). */
class NotificationMapper @Inject constructor() : Mapper.CursorMapper<Notification>, Mapper.ContentValuesMapper<Notification> {

    /**
     * Server copies start clean, so dirty is false; viewed and clicked values of 1 set isViewed
     * and isRead, and any other value leaves them false.
     */
    fun map(json: NotificationJsonModel) = Notification(
            json.push_notification_guid,
            json.notification_text,
            json.notification_image,
            json.deeplink,
            Timestamp.fromSeconds(json.timestamp),
            json.viewed == 1,
            json.clicked == 1,
            false,
            json.deleted == 1
    )

    /**
     * Reads columns by name; a null guid becomes an empty string because Notification needs a
     * non-null guid, and the timestamp column holds seconds.
     */
    override fun fromCursor(cursor: Cursor) = Notification(
            CursorHelper.getString(cursor, "push_notification_guid") ?: "",
            CursorHelper.getString(cursor, "notification_text"),
            CursorHelper.getString(cursor, "notification_image"),
            CursorHelper.getString(cursor, "deeplink"),
            Timestamp.fromSeconds(CursorHelper.getLong(cursor, "timestamp")),
            CursorHelper.getBoolean(cursor, "viewed"),
            CursorHelper.getBoolean(cursor, "clicked"),
            CursorHelper.getBoolean(cursor, "dirty"),
            CursorHelper.getBoolean(cursor, "deleted")
    )

    override fun toContentValues(entity: Notification) = ContentValues().apply {
        put("push_notification_guid", entity.guid)
        put("notification_text", entity.message)
        put("notification_image", entity.imageUrl)
        put("deeplink", entity.deeplink)
        // Stored in seconds, the unit both readers pass to fromSeconds.
        put("timestamp", entity.timestamp.seconds)
        // Each flag is written as 1 or 0.
        put("viewed", if (entity.isViewed) 1 else 0)
        // isRead is kept in the clicked column, the name the API also uses.
        put("clicked", if (entity.isRead) 1 else 0)
        put("dirty", if (entity.isDirty) 1 else 0)
        put("deleted", if (entity.isDeleted) 1 else 0)
    }
}
