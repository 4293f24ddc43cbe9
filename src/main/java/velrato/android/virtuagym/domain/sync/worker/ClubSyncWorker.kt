/*
 * Background sync worker that runs the club sync chain. prepareSync fills the lateinit task fields
 * through the application component, so it has to run before createSyncSingle uses them. The chain
 * runs the in-app payment sync, then the user sync, then the club sync, each starting only after
 * the previous Single succeeds; its value is the club sync's number, and an error from any step
 * ends the chain. finishSync logs through onSuccessAction, then returns the base result.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.task.club.ClubSyncTask
import velrato.android.common.domain.sync.task.payment.IABPaymentSyncTask
import velrato.android.common.domain.sync.task.user.UserSyncTask
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject
import rx.Single

class ClubSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    @Inject lateinit var userSyncTask: UserSyncTask
    @Inject lateinit var iabPaymentSyncTask: IABPaymentSyncTask
    @Inject lateinit var clubSyncTask: ClubSyncTask

    /**
     * Lazy, so it is resolved on first read, which happens while onSuccessAction is initialised
     * during construction.
     */
    private val syncType: SyncWorkerManager.SyncWorkerType by lazy {
        FitnessSyncWorkerType.CLUB_SYNC.type
    }

    override fun getSyncWorkerType() = syncType

    /**
     * Built at construction with the worker type name; it logs when finishSync is called.
     */
    private val onSuccessAction: OnSuccessLogTime<Any> = createOnSuccessAction()

    private fun createOnSuccessAction(): OnSuccessLogTime<Any> {
        return object : OnSuccessLogTime<Any>(syncType.technicalName) {}
    }

    override fun createSyncSingle(): Single<Number> =
            iabPaymentSyncTask
                    .sync()
                    .flatMap { userSyncTask.runUserSync() }
                    .flatMap { clubSyncTask.sync() }

    override fun prepareSync() {
        Injector.applicationComponent().injectClubSyncWorker(this)
    }

    override fun finishSync(): Result {
        onSuccessAction.call()
        return super.finishSync()
    }
}
