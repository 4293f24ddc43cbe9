/*
 * Pushes pending local data when challenges update. It builds two Singles: one sends plans and
 * activities only if activities with instance ids exist, and the other sends body metrics. Both
 * are handed to ZipSinglesAction. prepareSync must have injected the fields before
 * createSyncSingle runs. Auto sync is always allowed, and coaching users skip the high-load check.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.sync.plan.SendPlanAndActivitiesSyncTask
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.task.bodymetric.SendBodyMetricSyncTask
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject
import rx.Single

/**
 * The worker created to run the Fitness challenge update sync
 */
class FitnessChallengeUpdateSyncWorker(context: Context, workerParams: WorkerParameters) : SyncWorker(context, workerParams) {

    private val syncType: SyncWorkerManager.SyncWorkerType by lazy {
        FitnessSyncWorkerType.CHALLENGE_UPDATE_SYNC.type
    }

    @Inject
    lateinit var sendPlanAndActivitiesSyncTask: SendPlanAndActivitiesSyncTask

    @Inject
    lateinit var sendBodyMetricSyncTask: SendBodyMetricSyncTask

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var activityRepository: ActivityRepository

    override fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType {
        return syncType
    }

    override fun prepareSync() {
        Injector.applicationComponent().injectFitnessChallengeUpdateSyncWorker(this)
    }

    override fun skipsHighLoadCheck(): Boolean = userDetails.hasCoachingFeatures()

    override fun canAutoSync(): Boolean = true

    override fun createSyncSingle(): Single<out Number> {
        // Both entries are built immediately: hasActivitiesWithInstanceIds() and sync() are called
        // here, and the list is typed Single<*> because the two Singles emit different types.
        val syncTaskList = listOf<Single<*>>(
                activityRepository
                        .hasActivitiesWithInstanceIds()
                        .flatMap { if (it) sendPlanAndActivitiesSyncTask.sendPlanAndActivities() else Single.just<Number>(0) },
                sendBodyMetricSyncTask.sync()
        )
        // Single.create runs ZipSinglesAction over the list only on subscription, which is why the
        // return type is the looser Single<out Number>.
        return Single.create(ZipSinglesAction(syncTaskList))
    }
}
