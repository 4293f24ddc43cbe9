/*
 * Runs the login sync for the fitness app. After prepareSync injects every lateinit task field,
 * createSyncSingle syncs the user, then the club, and only then zips a list of further sync
 * singles whose content depends on whether the user has coaching features. finishSync overwrites
 * the stored latest_api_error preference and then returns the base class result. Reading any task
 * field before prepareSync has run throws, because a lateinit property has no value until it is
 * injected.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.activity_core.domain.sync.activity.ActivitySyncTask
import velrato.android.activity_core.domain.sync.activitydefinition.ActivityDefinitionSyncTask
import velrato.android.activity_core.domain.sync.elralor.ElraLorSyncTask
import velrato.android.activity_core.domain.sync.planinstance.PlanInstanceSyncTask
import velrato.android.activity_core.trainingsessions.sync.SyncTaskOnSubscribe
import velrato.android.activity_core.trainingsessions.sync.TrainingSessionSyncTask
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.task.bodymetric.BodyMetricSyncTask
import velrato.android.common.domain.sync.task.bodymetricdefinition.BodyMetricDefinitionSyncTask
import velrato.android.common.domain.sync.task.club.ClubSyncTask
import velrato.android.common.domain.sync.task.foodplan.FoodPlanSyncTask
import velrato.android.common.domain.sync.task.user.UserSyncTask
import velrato.android.common.domain.sync.task.usersettings.UserSettingsSyncTask
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.features.achievements.domain.sync.AchievementSyncTask
import velrato.android.features.vod.domain.sync.VideoOnDemandSyncTask
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.clubevent.ClubEventSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.CoachClientSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.permissions.MemberPermissionsSyncTask
import velrato.android.virtuagym.domain.sync.task.fcm.deviceregistration.DeviceRegistrationSyncTask
import velrato.android.virtuagym.domain.sync.task.habit.HabitSyncTask
import velrato.android.virtuagym.domain.sync.task.notification.NotificationSyncTask
import javax.inject.Inject
import rx.Single

class FitnessLoginSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {

    @Inject
    lateinit var userSyncTask: UserSyncTask

    @Inject
    lateinit var clubSyncTask: ClubSyncTask

    @Inject
    lateinit var coachClientSyncTask: CoachClientSyncTask

    @Inject
    lateinit var memberPermissionsSyncTask: MemberPermissionsSyncTask

    @Inject
    lateinit var clubEventSyncTask: ClubEventSyncTask

    @Inject
    lateinit var achievementSyncTask: AchievementSyncTask

    @Inject
    lateinit var notificationSyncTask: NotificationSyncTask

    @Inject
    lateinit var habitSyncTask: HabitSyncTask

    @Inject
    lateinit var trainingSessionSyncTask: TrainingSessionSyncTask

    @Inject
    lateinit var activityDefinitionSyncTask: ActivityDefinitionSyncTask

    @Inject
    lateinit var bodyMetricDefinitionSyncTask: BodyMetricDefinitionSyncTask

    @Inject
    lateinit var bodyMetricSyncTask: BodyMetricSyncTask

    @Inject
    lateinit var foodPlanSyncTask: FoodPlanSyncTask

    @Inject
    lateinit var userSettingsSyncTask: UserSettingsSyncTask

    @Inject
    lateinit var deviceRegistrationSyncTask: DeviceRegistrationSyncTask

    @Inject
    lateinit var activitySyncTask: ActivitySyncTask

    @Inject
    lateinit var elraLorSyncTask: ElraLorSyncTask

    @Inject
    lateinit var planInstanceSyncTask: PlanInstanceSyncTask

    @Inject
    lateinit var videoOnDemandSyncTask: VideoOnDemandSyncTask

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Resolved once, on the first getSyncWorkerType call, and reused afterwards.
     */
    private val syncType: SyncWorkerManager.SyncWorkerType by lazy { FitnessSyncWorkerType.LOGIN_SYNC.type }

    override fun getSyncWorkerType() = syncType

    override fun prepareSync() {
        // Fills every @Inject field of this worker, which createSyncSingle reads.
        Injector.applicationComponent().injectFitnessLoginSyncWorker(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createSyncSingle(): Single<out Number> {
        // The seed value 0 is ignored. Each flatMap starts the next step only after the previous
        // one succeeds, so club sync waits for user sync and an error in either ends the chain.
        val single = Single.just(0)
                .flatMap { userSyncTask.runUserSync() }
                .flatMap { clubSyncTask.sync() }

        // The remaining sync singles are created right away and zipped once user and club are synced
        val syncTasks = ArrayList<Single<*>>()

        // Coaching users get only the coach client and member permission syncs here, while others
        // get seven member syncs. With the eight shared singles added below, the zip holds 10
        // singles for a coach and 15 otherwise.
        if (userDetails.hasCoachingFeatures()) {
            syncTasks.add(coachClientSyncTask.createSyncSingle())
            syncTasks.add(memberPermissionsSyncTask.sync())
        } else {
            syncTasks.add(clubEventSyncTask.sync())
            syncTasks.add(achievementSyncTask.sync())
            syncTasks.add(notificationSyncTask.sync())
            syncTasks.add(deviceRegistrationSyncTask.sync())
            syncTasks.add(habitSyncTask.sync())
            syncTasks.add(trainingSessionSyncTask.sync())
            syncTasks.add(videoOnDemandSyncTask.createSync())
        }

        // From here on the singles are added for every user, coaching or not.
        syncTasks.add(activitySyncTask.createSyncSingle())
        syncTasks.add(activityDefinitionSyncTask.sync())
        syncTasks.add(elraLorSyncTask.syncPlanDefinitions())
        syncTasks.add(planInstanceSyncTask.createSyncSingle())
        // Unlike its neighbours, this single comes from wrapping the task itself in
        // SyncTaskOnSubscribe rather than from a method on the task.
        syncTasks.add(Single.create(SyncTaskOnSubscribe(bodyMetricDefinitionSyncTask)))
        syncTasks.add(bodyMetricSyncTask.sync())

        syncTasks.add(foodPlanSyncTask.createSync())
        syncTasks.add(userSettingsSyncTask.createSingle())

        // The zip is created inside flatMap, so it is built and subscribed only after club sync
        // succeeds. If user or club sync fails, none of the listed singles is subscribed.
        return single.flatMap { Single.create(ZipSinglesAction(syncTasks)) }
    }

    override fun finishSync(): Result {
        // Overwrites the stored latest_api_error string before the base class builds the result.
        VelratoAppBase.prefs.putString("latest_api_error", "")
        return super.finishSync()
    }
}
