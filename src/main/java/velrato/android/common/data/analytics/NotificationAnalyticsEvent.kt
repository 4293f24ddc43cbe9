package velrato.android.common.data.analytics

import java.io.Serializable

class NotificationAnalyticsEvent(
    val content: String,
    val notificationId: String,
    val source: String,
    val campaign: String? = null
) : Serializable
