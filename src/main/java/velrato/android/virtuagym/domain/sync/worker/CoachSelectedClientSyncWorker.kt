/*
 * Runs the sync for the client a coach has selected. When the client is not local, the whole run
 * goes to coachClientSyncTask. Otherwise two CoachSelectedClientStepFunc steps run one after the
 * other, and their result feeds SyncTasksZipFunc together with the client sync tasks and the body
 * metric send. prepareSync must have run before canAutoSync or createSyncSingle, because they read
 * lateinit fields that only the injector fills. finishSync records the success time before handing
 * back the base result, and afterSync then uploads and downloads training sessions.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import velrato.android.activity_core.domain.sync.plan.SendPlanAndActivitiesSyncTask
import velrato.android.activity_core.trainingsessions.sync.SyncTaskOnSubscribe
import velrato.android.activity_core.trainingsessions.sync.TrainingSessionsSync
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.task.bodymetric.SendBodyMetricSyncTask
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.coach.CoachClientSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.activity.CoachClientActivitySyncTask
import velrato.android.virtuagym.domain.sync.task.coach.bodymetric.CoachClientBodyMetricSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.event.CoachClientClubEventSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.foodplan.CoachClientFoodPlanSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.medical.CoachClientMedicalInfoSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.note.CoachClientMemberNoteSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.planinstance.CoachClientPlanInstanceSyncTask
import javax.inject.Inject
import rx.Single

/**
 * The worker created to run the coach selected client sync
 */
class CoachSelectedClientSyncWorker(context: Context, workerParams: WorkerParameters) : SyncWorker(context, workerParams) {

    /**
     * Resolved on first access and reused by getSyncWorkerType and by the success logger's name.
     */
    private val syncType: SyncWorkerManager.SyncWorkerType by lazy {
        FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type
    }

    /**
     * Built during construction and reads syncType, so syncType must stay declared above this
     * line: property initializers run in order, and the lazy delegate must already exist when this
     * one runs.
     */
    private val onSuccessAction: OnSuccessLogTime<Any> = createOnSuccessAction()

    @Inject
    lateinit var coachClientActivitySyncTask: CoachClientActivitySyncTask

    @Inject
    lateinit var coachClientBodyMetricSyncTask: CoachClientBodyMetricSyncTask

    @Inject
    lateinit var coachClientFoodPlanSyncTask: CoachClientFoodPlanSyncTask

    @Inject
    lateinit var coachClientPlanInstanceSyncTask: CoachClientPlanInstanceSyncTask

    @Inject
    lateinit var coachClientMedicalInfoSyncTask: CoachClientMedicalInfoSyncTask

    @Inject
    lateinit var coachClientMemberNoteSyncTask: CoachClientMemberNoteSyncTask

    @Inject
    lateinit var coachClientClubEventSyncTask: CoachClientClubEventSyncTask

    @Inject
    lateinit var coachClientSyncTask: CoachClientSyncTask

    @Inject
    lateinit var sendPlanAndActivitiesSyncTask: SendPlanAndActivitiesSyncTask

    @Inject
    lateinit var sendBodyMetricSyncTask: SendBodyMetricSyncTask

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var trainingSessionsSync: TrainingSessionsSync

    override fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType {
        return syncType
    }

    override fun prepareSync() {
        Injector.applicationComponent().injectCoachSelectedClientSyncWorker(this)
    }

    /**
     * Auto sync needs both checks to pass, so a coach with no client is skipped.
     */
    override fun canAutoSync(): Boolean = userDetails.hasCoachingFeatures() && userDetails.hasCoachClient()

    override fun createSyncSingle(): Single<Number> {
        // A client that is not local takes the single-task path, and none of the per-area tasks
        // below run.
        return if (!userDetails.isCoachClientLocal()) {
            coachClientSyncTask.createSyncSingle()
        } else {
            // Single.just(0) only seeds the chain; each flatMap waits for the previous emission,
            // so step 1 starts only after step 0 has emitted.
            var coachSelectedClientSyncSingle =
                    Single.just(0)
                            .flatMap(CoachSelectedClientStepFunc(this, 0))
                            .flatMap(CoachSelectedClientStepFunc(this, 1))

            // The Single.create entries defer their SyncTaskOnSubscribe work until subscription,
            // but sendBodyMetricSyncTask.sync() is called right here, while the list is being
            // built.
            coachSelectedClientSyncSingle = coachSelectedClientSyncSingle.flatMap(SyncTasksZipFunc(listOf(
                    Single.create(SyncTaskOnSubscribe(coachClientActivitySyncTask)),
                    Single.create(SyncTaskOnSubscribe(coachClientBodyMetricSyncTask)),
                    Single.create(SyncTaskOnSubscribe(coachClientPlanInstanceSyncTask)),
                    Single.create(SyncTaskOnSubscribe(coachClientMedicalInfoSyncTask)),
                    coachClientMemberNoteSyncTask.let {
                        // Logs when createSyncSingle builds the list, not when the member note
                        // task actually runs.
                        Logger.log("Run coach client member note sync task", null)
                        Single.create(SyncTaskOnSubscribe(it))
                    },
                    Single.create(SyncTaskOnSubscribe(coachClientClubEventSyncTask)),
                    Single.create(SyncTaskOnSubscribe(coachClientFoodPlanSyncTask)),
                    sendBodyMetricSyncTask.sync()
            ), 0))

            // Casts the zipped value to Number; a value of any other type would fail the stream
            // with a ClassCastException.
            coachSelectedClientSyncSingle.map { it as Number }
        }
    }

    override fun finishSync(): ListenableWorker.Result {
        // The success time is logged before the base class produces the Result.
        onSuccessAction.call()
        return super.finishSync()
    }

    override suspend fun afterSync() {
        // Suspends until training sessions are uploaded and downloaded.
        trainingSessionsSync.uploadAndDownloadTrainingSessions()
    }

    private fun createOnSuccessAction(): OnSuccessLogTime<Any> {
        // An anonymous subclass keyed by the worker type's technicalName, so each worker type logs
        // under its own name.
        return object : OnSuccessLogTime<Any>(syncType.technicalName) {}
    }
}
