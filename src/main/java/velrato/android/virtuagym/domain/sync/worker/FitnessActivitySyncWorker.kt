/*
 * Runs the fitness activity sync along one of two paths, chosen by the user's coaching features.
 * Coaching users get planAndActivitiesSyncTask.syncPlanAndActivities(). Everyone else runs the
 * worker itself as a sync task, wrapped in SyncTaskOnSubscribe. The injected fields must be filled
 * by prepareSync before createSyncSingle reads userDetails.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.activity_core.domain.sync.plan.PlanAndActivitiesSyncTask
import velrato.android.activity_core.trainingsessions.sync.SyncTaskOnSubscribe
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask
import javax.inject.Inject
import rx.Single

/**
 * The worker created to run the Fitness activity sync
 */
class FitnessActivitySyncWorker(context: Context, workerParams: WorkerParameters) : SyncWorker(context, workerParams) {

    private val syncType: SyncWorkerManager.SyncWorkerType by lazy {
        FitnessSyncWorkerType.ACTIVITY_SYNC.type
    }

    @Inject
    lateinit var googleFitSyncTask: GoogleFitSyncTask

    @Inject
    lateinit var planAndActivitiesSyncTask: PlanAndActivitiesSyncTask

    @Inject
    lateinit var userDetails: UserDetails

    override fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType {
        return syncType
    }

    override fun prepareSync() {
        Injector.applicationComponent().injectFitnessActivitySyncWorker(this)
    }

    override fun createSyncSingle(): Single<Number> {
        return if (userDetails.hasCoachingFeatures()) {
            planAndActivitiesSyncTask.syncPlanAndActivities()
        } else {
            // Passes this worker as the task, so the work starts only when the Single is
            // subscribed; the emitted value is cast to Number and fails the stream if it is
            // anything else.
            Single.create(SyncTaskOnSubscribe(this)).map { it as Number }
        }
    }
}
