/*
 * Worker whose whole sync is the notification task. prepareSync injects notificationSyncTask, and
 * createSyncSingle returns that task's single unchanged, with no other step before or after it.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.notification.NotificationSyncTask
import javax.inject.Inject
import rx.Single

class FitnessNotificationSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {

    @Inject
    lateinit var notificationSyncTask: NotificationSyncTask

    private val syncType: SyncWorkerManager.SyncWorkerType by lazy { FitnessSyncWorkerType.NOTIFICATION_SYNC.type }

    override fun getSyncWorkerType() = syncType

    override fun prepareSync() {
        Injector.applicationComponent().injectFitnessNotificationSyncWorker(this)
    }

    /**
     * Uses the injected lateinit field, so prepareSync must have run first or the access throws.
     */
    override fun createSyncSingle(): Single<out Number> = notificationSyncTask.sync()
}
