/*
 * A WorkManager SyncWorker for the from-background sync. prepareSync injects every field through
 * the application component, and createSyncSingle reads userDetails and the tasks, so injection
 * has to come first. The returned Single runs FitnessFromBackgroundStepFunc steps 0, 1 and 2 one
 * after another through flatMap, each given this worker. It then runs SyncTasksZipFunc over the
 * task list, whose content depends on whether the user has coaching features.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.activity_core.domain.sync.activitydefinition.ActivityDefinitionSyncTask
import velrato.android.activity_core.domain.sync.plan.PlanAndActivitiesSyncTask
import velrato.android.activity_core.trainingsessions.sync.SyncTaskOnSubscribe
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.task.bodymetric.BodyMetricSyncTask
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
import velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask
import velrato.android.virtuagym.domain.sync.task.habit.HabitSyncTask
import velrato.android.virtuagym.domain.sync.task.notification.NotificationSyncTask
import javax.inject.Inject
import rx.Single

/**
 * Sync when the app comes to the foreground: payments, user and club first
 * (FitnessFromBackgroundStepFunc 0, 1, 2), then the data sets zipped.
 */
class FitnessFromBackgroundSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    /**
     * All fields are lateinit, so reading one before prepareSync has injected it throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var userSyncTask: UserSyncTask
    @Inject lateinit var iabPaymentSyncTask: IABPaymentSyncTask
    @Inject lateinit var clubSyncTask: ClubSyncTask
    @Inject lateinit var coachClientSyncTask: CoachClientSyncTask
    @Inject lateinit var memberPermissionsSyncTask: MemberPermissionsSyncTask
    @Inject lateinit var clubEventSyncTask: ClubEventSyncTask
    @Inject lateinit var achievementSyncTask: AchievementSyncTask
    @Inject lateinit var notificationSyncTask: NotificationSyncTask
    @Inject lateinit var habitSyncTask: HabitSyncTask
    @Inject lateinit var activityDefinitionSyncTask: ActivityDefinitionSyncTask
    @Inject lateinit var planAndActivitiesSyncTask: PlanAndActivitiesSyncTask
    @Inject lateinit var bodyMetricSyncTask: BodyMetricSyncTask
    /**
     * This is a second BodyMetricSyncTask instance; createSyncSingle adds this one, not
     * bodyMetricSyncTask.
     */
    @Inject lateinit var backgroundBodyMetricSyncTask: BodyMetricSyncTask
    @Inject lateinit var googleFitSyncTask: GoogleFitSyncTask
    @Inject lateinit var foodPlanSyncTask: FoodPlanSyncTask
    @Inject lateinit var userSettingsSyncTask: UserSettingsSyncTask
    @Inject lateinit var videoOnDemandSyncTask: VideoOnDemandSyncTask
    @Inject lateinit var userDetails: UserDetails

    /**
     * Ties this worker to FitnessSyncWorkerType.FROM_BACKGROUND_SYNC, whose technical name is
     * from_background_sync.
     */
    override fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType = FitnessSyncWorkerType.FROM_BACKGROUND_SYNC.type

    override fun prepareSync() {
        Injector.applicationComponent().injectFitnessFromBackgroundSyncWorker(this)
    }

    override fun createSyncSingle(): Single<Number> {
        // Tasks are collected first and handed as one list to SyncTasksZipFunc at the end of the
        // chain.
        val syncTasks = ArrayList<Single<out Number>>()
        // Coaching users sync clients and member permissions, while others sync club events,
        // achievements, notifications, habits and video on demand. With the five shared tasks
        // below, the list holds 7 Singles for a coaching user and 10 for anyone else.
        if (userDetails.hasCoachingFeatures()) {
            syncTasks.add(coachClientSyncTask.createSyncSingle())
            syncTasks.add(memberPermissionsSyncTask.sync())
        } else {
            syncTasks.add(clubEventSyncTask.sync())
            syncTasks.add(achievementSyncTask.sync())
            syncTasks.add(notificationSyncTask.sync())
            syncTasks.add(habitSyncTask.sync())
            syncTasks.add(videoOnDemandSyncTask.createSync())
        }
        // Google Fit and the plans/activities run as one step (SyncTaskOnSubscribe's background case).
        syncTasks.add(Single.create(SyncTaskOnSubscribe(this)).map { 0 })
        syncTasks.add(activityDefinitionSyncTask.sync())
        syncTasks.add(backgroundBodyMetricSyncTask.sync())
        syncTasks.add(foodPlanSyncTask.createSync())
        syncTasks.add(userSettingsSyncTask.createSingle())

        // Single.just(0) only seeds the chain. Each flatMap step takes the previous step's value,
        // so a failing step ends the chain before the zip. The last map casts the zipped value to
        // Number, and any other value makes the Single fail.
        return Single.just<Any?>(0)
                .flatMap(FitnessFromBackgroundStepFunc(this, 0))
                .flatMap(FitnessFromBackgroundStepFunc(this, 1))
                .flatMap(FitnessFromBackgroundStepFunc(this, 2))
                .flatMap(SyncTasksZipFunc(syncTasks, 0))
                .map { it as Number }
    }
}
