/*
 * Background sync worker that hands its whole sync to one coach client task. prepareSync fills
 * coachClientSyncTask through the application component, and createSyncSingle returns that task's
 * Single unchanged, so the field must be injected first. finishSync logs through onSuccessAction
 * before returning the base result.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.coach.CoachClientSyncTask
import javax.inject.Inject
import rx.Single

class CoachClientsSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    @Inject lateinit var coachClientSyncTask: CoachClientSyncTask

    private val syncType: SyncWorkerManager.SyncWorkerType by lazy {
        FitnessSyncWorkerType.COACH_CLIENTS_SYNC.type
    }

    override fun getSyncWorkerType() = syncType

    /**
     * Created during construction; it reads syncType, so it carries the coach clients worker
     * type's technical name.
     */
    private val onSuccessAction: OnSuccessLogTime<Any> = createOnSuccessAction()

    private fun createOnSuccessAction(): OnSuccessLogTime<Any> {
        return object : OnSuccessLogTime<Any>(syncType.technicalName) {}
    }

    override fun createSyncSingle(): Single<Number> {
        return coachClientSyncTask.createSyncSingle()
    }

    override fun prepareSync() {
        Injector.applicationComponent().injectCoachClientsSyncWorker(this)
    }

    override fun finishSync(): Result {
        onSuccessAction.call()
        return super.finishSync()
    }

    /**
     * Overrides the base answer so this worker always allows automatic sync.
     */
    override fun canAutoSync(): Boolean {
        return true
    }
}
