/*
 * Describes a notification for analytics and turns it into event parameters.
 */
package velrato.android.common.data.analytics

import java.io.Serializable

class NotificationAnalyticsEvent(
    val content: String,
    val notificationId: String,
    val source: String,
    val campaign: String? = null
) : Serializable {

    /**
     * Maps content to content_name, notificationId to content_id and source to source.
     */
    fun toParameters(): AnalyticsParameterBuilder = AnalyticsParameterBuilder()
        .addParameter(AnalyticsParameterEvent.CONTENT_NAME, content)
        .addParameter(AnalyticsParameterEvent.CONTENT_ID, notificationId)
        .addParameter(AnalyticsParameterEvent.SOURCE, source)
}
