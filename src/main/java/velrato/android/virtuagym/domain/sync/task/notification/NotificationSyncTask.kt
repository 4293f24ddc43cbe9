package velrato.android.virtuagym.domain.sync.task.notification

import velrato.android.common.domain.sync.task.SyncTask
import javax.inject.Inject
import rx.Single

/** Downloads the user's notifications; each subscription runs a new download. */
class NotificationSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var downloadNotifications: DownloadNotifications

    override fun sync(): Single<Number> = Single.create(downloadNotifications)
}
