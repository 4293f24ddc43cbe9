package velrato.android.virtuagym.domain.model.notification

import velrato.android.common.data.unit.Timestamp

/**
 * A push notification as kept in the notification center. [isViewed]: shown in the list; [isRead]:
 * clicked; [isDirty]: changed locally and not yet synced.
 */
class Notification(
        var guid: String,
        var message: String?,
        var imageUrl: String?,
        var deeplink: String?,
        var timestamp: Timestamp,
        var isViewed: Boolean = false,
        var isRead: Boolean = false,
        var isDirty: Boolean = false,
        var isDeleted: Boolean = false
)
