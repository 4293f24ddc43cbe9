/*
 * A SyncWorker for the full sync, built the same way as the from-background worker but with more
 * tasks. Injection in prepareSync has to happen before createSyncSingle, which reads userDetails
 * and the tasks. The chain runs FitnessFullStepFunc steps 0, 1 and 2 in turn through flatMap, each
 * receiving this worker. It then zips the collected tasks through SyncTasksZipFunc.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.activity_core.domain.sync.activitydefinition.ActivityDefinitionSyncTask
import velrato.android.activity_core.domain.sync.plan.PlanAndActivitiesSyncTask
import velrato.android.activity_core.trainingsessions.sync.SyncTaskOnSubscribe
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.task.bodymetric.BodyMetricSyncTask
import velrato.android.common.domain.sync.task.bodymetricdefinition.BodyMetricDefinitionSyncTask
import velrato.android.common.domain.sync.task.club.ClubSyncTask
import velrato.android.common.domain.sync.task.foodplan.FoodPlanSyncTask
import velrato.android.common.domain.sync.task.payment.IABPaymentSyncTask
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
import velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask
import velrato.android.virtuagym.domain.sync.task.habit.HabitSyncTask
import velrato.android.virtuagym.domain.sync.task.notification.NotificationSyncTask
import javax.inject.Inject
import rx.Single

/**
 * Full sync: payments, user and club first (FitnessFullStepFunc 0, 1, 2), then every other data
 * set zipped; coaching users get the client and permission syncs instead of the member ones.
 */
class FitnessFullSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    /**
     * Fields are lateinit and stay unset until prepareSync injects them.
     */
    @Inject lateinit var userSyncTask: UserSyncTask
    @Inject lateinit var iabPaymentSyncTask: IABPaymentSyncTask
    @Inject lateinit var clubSyncTask: ClubSyncTask
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var coachClientSyncTask: CoachClientSyncTask
    @Inject lateinit var memberPermissionsSyncTask: MemberPermissionsSyncTask
    @Inject lateinit var clubEventSyncTask: ClubEventSyncTask
    @Inject lateinit var achievementSyncTask: AchievementSyncTask
    @Inject lateinit var notificationSyncTask: NotificationSyncTask
    @Inject lateinit var deviceRegistrationSyncTask: DeviceRegistrationSyncTask
    @Inject lateinit var habitSyncTask: HabitSyncTask
    @Inject lateinit var activityDefinitionSyncTask: ActivityDefinitionSyncTask
    @Inject lateinit var bodyMetricDefinitionSyncTask: BodyMetricDefinitionSyncTask
    @Inject lateinit var bodyMetricSyncTask: BodyMetricSyncTask
    @Inject lateinit var userSettingsSyncTask: UserSettingsSyncTask
    @Inject lateinit var foodPlanSyncTask: FoodPlanSyncTask
    @Inject lateinit var googleFitSyncTask: GoogleFitSyncTask
    @Inject lateinit var planAndActivitiesSyncTask: PlanAndActivitiesSyncTask
    @Inject lateinit var videoOnDemandSyncTask: VideoOnDemandSyncTask

    /**
     * Links this worker to FitnessSyncWorkerType.FULL_SYNC, whose technical name is full_sync.
     */
    override fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType = FitnessSyncWorkerType.FULL_SYNC.type

    override fun prepareSync() {
        Injector.applicationComponent().injectFitnessFullSyncWorker(this)
    }

    override fun createSyncSingle(): Single<Number> {
        // syncTasks is filled before the chain is built and is read only by SyncTasksZipFunc.
        val syncTasks = ArrayList<Single<out Number>>()
        // The coaching branch adds 2 Singles and the member branch adds 6. With the 6 shared tasks
        // below, a coaching user's list has 8 entries and anyone else's has 12.
        if (userDetails.hasCoachingFeatures()) {
            syncTasks.add(coachClientSyncTask.createSyncSingle())
            syncTasks.add(memberPermissionsSyncTask.sync())
        } else {
            syncTasks.add(clubEventSyncTask.sync())
            syncTasks.add(achievementSyncTask.sync())
            syncTasks.add(notificationSyncTask.sync())
            // Device registration is part of this member branch; the from-background worker does
            // not add it.
            syncTasks.add(deviceRegistrationSyncTask.sync())
            syncTasks.add(habitSyncTask.sync())
            syncTasks.add(videoOnDemandSyncTask.createSync())
        }
        // Google Fit and the plans/activities run as one step (SyncTaskOnSubscribe's full-sync case).
        syncTasks.add(Single.create(SyncTaskOnSubscribe(this)).map { 0 })
        syncTasks.add(activityDefinitionSyncTask.sync())
        // This task is wrapped in SyncTaskOnSubscribe and mapped to 0 instead of having a sync
        // method called on it, so its emitted value is dropped.
        syncTasks.add(Single.create(SyncTaskOnSubscribe(bodyMetricDefinitionSyncTask)).map { 0 })
        // Here the plain bodyMetricSyncTask is used, while the from-background worker adds a
        // separate backgroundBodyMetricSyncTask.
        syncTasks.add(bodyMetricSyncTask.sync())
        syncTasks.add(foodPlanSyncTask.createSync())
        syncTasks.add(userSettingsSyncTask.createSingle())

        // Single.just(0) only starts the chain. An error in a step skips the later steps and the
        // zip, and the final cast turns any non-Number result into an error.
        return Single.just<Any?>(0)
                .flatMap(FitnessFullStepFunc(this, 0))
                .flatMap(FitnessFullStepFunc(this, 1))
                .flatMap(FitnessFullStepFunc(this, 2))
                .flatMap(SyncTasksZipFunc(syncTasks, 0))
                .map { it as Number }
    }
}
