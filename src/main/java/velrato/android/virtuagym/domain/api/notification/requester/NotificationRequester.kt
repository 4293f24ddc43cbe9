/*
 * Fetches notifications changed since the last notification sync and maps them to Notification
 * objects.
 */
package velrato.android.virtuagym.domain.api.notification.requester

import velrato.android.virtuagym.domain.api.FitnessApiClient
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.domain.model.notification.NotificationMapper
import velrato.android.virtuagym.domain.sync.timestamptracker.SyncTimestampTracker
import javax.inject.Inject
import retrofit2.HttpException

class NotificationRequester @Inject constructor() {
    @Inject lateinit var mapper: NotificationMapper
    @Inject lateinit var apiClient: FitnessApiClient

    /** Notifications changed since the last notification sync; a failed response throws. */
    suspend fun getNotifications(): List<Notification> {
        // Reads the stored NOTIFICATION sync timestamp in seconds; this method only reads the
        // tracker and never moves it forward.
        val syncFrom = SyncTimestampTracker.getTimestamp(SyncTimestampTracker.Options.NOTIFICATION).seconds
        val response = apiClient.notificationApi.getNotifications(syncFrom)
        // Non-2xx replies come back as a plain Response, so they are raised as HttpException here.
        if (!response.isSuccessful) throw HttpException(response)
        // A null body or result gives an empty list.
        return response.body()?.result.orEmpty().map(mapper::map)
    }
}
