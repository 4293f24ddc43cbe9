/*
 * Sends plans and activities when there are dirty activities to push. It requires prepareSync to
 * inject the fields first. The work runs only for users with coach clubs or with the food tracker
 * package installed, and only when the repository reports activities with instance ids. In every
 * other case the worker emits 0. Auto sync is always allowed, and coaching users bypass the
 * high-load check.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.sync.plan.SendPlanAndActivitiesSyncTask
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject
import rx.Single

/**
 * The worker created to run the Fitness activity dirty sync
 */
class FitnessActivityDirtySyncWorker(context: Context, workerParams: WorkerParameters) : SyncWorker(context, workerParams) {

    private val syncType: SyncWorkerManager.SyncWorkerType by lazy {
        FitnessSyncWorkerType.ACTIVITY_DIRTY_SYNC.type
    }

    /**
     * Kept so that createSyncSingle can query installed packages.
     */
    private val appContext = context

    @Inject
    lateinit var sendPlanAndActivitiesSyncTask: SendPlanAndActivitiesSyncTask

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var externalActionHandler: ExternalActionHandler

    @Inject
    lateinit var userDetails: UserDetails

    override fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType {
        return syncType
    }

    override fun prepareSync() {
        Injector.applicationComponent().injectFitnessActivityDirtySyncWorker(this)
    }

    override fun skipsHighLoadCheck(): Boolean = userDetails.hasCoachingFeatures()

    override fun canAutoSync(): Boolean = true

    override fun createSyncSingle(): Single<Number> {
        // Because && short-circuits, the package lookup runs only when hasCoachClubs is false;
        // with no clubs and no package, the repository is never queried.
        return if (!userDetails.hasCoachClubs() && !externalActionHandler.isPackageInstalled(appContext, "velrato.virtuagym.foodtracker")) {
            Single.just(0)
        } else {
            // The plans and activities are sent only when hasActivitiesWithInstanceIds finds some.
            activityRepository
                    .hasActivitiesWithInstanceIds()
                    .flatMap { if (it) sendPlanAndActivitiesSyncTask.sendPlanAndActivities() else Single.just<Number>(0) }
        }
    }
}
