/*
 * Downloads the user's notifications as an RxJava Single source and mirrors them into the local
 * database. call blocks on a coroutine and treats a stored notification timestamp of zero as the
 * first sync. It then fetches the list from requester and passes a non-empty list to
 * insertOrDeleteNotifications, which splits it into rows to replace and rows to delete. Success,
 * including an empty download, goes through OnSuccessUpdateSyncTimestamp. Any throwable from the
 * fetch, the database writes or that success step goes to OnSyncError.
 */
package velrato.android.virtuagym.domain.sync.task.notification

import velrato.android.common.domain.sync.OnSyncError
import velrato.android.virtuagym.domain.api.notification.requester.NotificationRequester
import velrato.android.virtuagym.domain.db.notification.NotificationDataMapper
import velrato.android.virtuagym.domain.db.notification.operation.DeleteNotifications
import velrato.android.virtuagym.domain.db.notification.operation.ReplaceNotifications
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.domain.sync.timestamptracker.OnSuccessUpdateSyncTimestamp
import velrato.android.virtuagym.domain.sync.timestamptracker.SyncTimestampTracker
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

/**
 * Task for downloading user notifications.
 */
class DownloadNotifications @Inject constructor() : Single.OnSubscribe<Number> {
    @Inject lateinit var requester: NotificationRequester
    @Inject lateinit var dataMapper: NotificationDataMapper

    /**
     * Example: a first sync of three notifications, one with isDeleted set, gives two replaced and
     * one deleted, and all three end up read and not dirty. The flags are set on the same objects
     * the lists hold, so the writes after the loop see them.
     */
    private suspend fun insertOrDeleteNotifications(notifications: List<Notification>, isFirstSync: Boolean) {
        val toDelete = mutableListOf<Notification>()
        val toInsert = mutableListOf<Notification>()

        notifications.forEach { notification ->
            if (notification.isDeleted) {
                toDelete.add(notification)
            } else {
                toInsert.add(notification)
            }

            if (isFirstSync) {
                // On the first sync every downloaded notification is marked as synced and read.
                notification.isDirty = false
                notification.isRead = true
            }
        }

        // Replace already downloaded notifications or insert new ones.
        ReplaceNotifications(toInsert).execute()
        // Remove notifications that are flagged as deleted.
        DeleteNotifications(toDelete).execute()
    }

    override fun call(subscriber: SingleSubscriber<in Number>) {
        // runBlocking lets the suspend fetch and database calls run inside the synchronous
        // OnSubscribe callback, holding the subscribing thread until they finish.
        runBlocking {
            // This is read before the try, so a failure here is not passed to OnSyncError.
            val isFirstSync = SyncTimestampTracker
                    .getTimestamp(SyncTimestampTracker.Options.NOTIFICATION)
                    .millis == 0L
            try {
                val notifications = requester.getNotifications()
                if (notifications.isNotEmpty()) {
                    insertOrDeleteNotifications(notifications, isFirstSync)
                }

                OnSuccessUpdateSyncTimestamp(
                        subscriber,
                        "notifications downloaded",
                        SyncTimestampTracker.Options.NOTIFICATION).call()
            } catch (throwable: Throwable) {
                OnSyncError(subscriber).call(throwable)
            }
        }
    }
}
