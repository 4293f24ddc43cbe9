/*
 * Clears notification state: it clears the stored device registration, deletes every notification,
 * then resets the NOTIFICATION timestamp.
 */
package velrato.android.virtuagym.domain.cleaner.task.user

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.domain.db.notification.NotificationDataMapper
import velrato.android.virtuagym.domain.db.notification.operation.DeleteAllNotifications
import velrato.android.virtuagym.domain.sync.timestamptracker.SyncTimestampTracker
import javax.inject.Inject

class NotificationCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject lateinit var notificationDataMapper: NotificationDataMapper
    @Inject lateinit var deviceRegistrationDataMapper: DeviceRegistrationDataMapper

    /**
     * The three steps run in order inside one suspend call, so a throw in an earlier step stops
     * the later ones.
     */
    override suspend fun clean() {
        deviceRegistrationDataMapper.clearRegistration()
        DeleteAllNotifications().execute()
        // This reset goes through the app-level SyncTimestampTracker object rather than the
        // inherited resetSyncTimestamp used by the plan definition tasks.
        SyncTimestampTracker.resetTimestamp(SyncTimestampTracker.Options.NOTIFICATION)
    }
}
