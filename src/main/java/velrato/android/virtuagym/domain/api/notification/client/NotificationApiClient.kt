package velrato.android.virtuagym.domain.api.notification.client

import velrato.android.virtuagym.domain.api.notification.response.NotificationsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface NotificationApiClient {
    /** The user's notifications changed after [syncFrom] (seconds; 0 gives all). */
    @GET("user/current/notification")
    suspend fun getNotifications(@Query("sync_from") syncFrom: Long): Response<NotificationsResponse>
}
