/*
 * Wraps one of many sync tasks, workers and helpers as an Rx Single.OnSubscribe, so each can run
 * as a Single and report back to one SingleSubscriber. Each constructor records a case constant
 * and the object it was given. When the Single is subscribed, call switches on that constant and
 * casts the object back. It then does one of three things: subscribes the subscriber to the
 * object's own Single, hands the subscriber to the object, or runs a private helper that builds a
 * chain and completes the subscriber at the end. The overload chosen at construction decides the
 * cast, so case and object must always match; nothing else is kept between calls.
 */
package velrato.android.activity_core.trainingsessions.sync

import com.google.firebase.messaging.FirebaseMessaging
import velrato.android.activity_core.domain.sync.elralor.download.DownloadActionHandler
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.common.domain.db.user.UserRepository
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.bodymetric.BodyMetricSyncTask
import velrato.android.common.domain.sync.task.bodymetric.SendBodyMetricSyncTask
import velrato.android.common.domain.sync.task.bodymetricdefinition.BodyMetricDefinitionSyncTask
import velrato.android.common.domain.sync.task.club.ClubSyncStep
import velrato.android.common.domain.sync.task.club.ClubSyncTask
import velrato.android.common.domain.sync.task.club.ClubSyncTaskSyncClubsOnSuccessClosure
import velrato.android.features.achievements.domain.sync.AchievementSyncTask
import velrato.android.features.vod.domain.sync.VideoOnDemandSyncTask
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.location.LocationSettingsController
import velrato.android.virtuagym.domain.coach.SingleSubscriberAction
import velrato.android.virtuagym.domain.coach.SwitchClubCoach
import velrato.android.virtuagym.domain.coach.SwitchClubCoachSyncUnsyncedCoachClientDataClosure1x5
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.domain.sync.task.coach.activity.CoachClientActivitySyncTask
import velrato.android.virtuagym.domain.sync.task.coach.bodymetric.CoachClientBodyMetricSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.event.CoachClientClubEventSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.foodplan.CoachClientFoodPlanSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.medical.CoachClientMedicalInfoSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.note.CoachClientMemberNoteSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.permissions.MemberPermissionsSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.planinstance.CoachClientPlanInstanceSyncTask
import velrato.android.virtuagym.domain.sync.task.fcm.deviceregistration.DeviceRegistrationSyncTask
import velrato.android.virtuagym.domain.sync.task.habit.HabitSyncTask
import velrato.android.virtuagym.domain.sync.worker.FitnessActivitySyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessFromBackgroundSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessFullSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers

class SyncTaskOnSubscribe : Single.OnSubscribe<Any?> {

    /**
     * One of the companion constants, fixed by whichever constructor ran and read only in call to
     * pick the branch and the cast.
     */
    val caseId: Int
    /**
     * The constructor argument kept untyped; call casts it back to the type that belongs to
     * caseId, so a mismatch would surface as a ClassCastException there.
     */
    val target: Any

    /**
     * The lambda is stored as is; trainingSessionSync later runs it with runBlocking, blocking the
     * subscribing thread until it returns.
     */
    constructor(function: suspend () -> Unit) {
        this.caseId = TRAINING_SESSION
        this.target = function
    }

    constructor(databaseOperation: AsyncDatabaseOperation<*>) {
        this.caseId = DATABASE_OPERATION
        this.target = databaseOperation
    }

    /**
     * Resolved through getUser, which can emit null instead of a user.
     */
    constructor(getUserRepository: UserRepository) {
        this.caseId = USER_REPOSITORY
        this.target = getUserRepository
    }

    constructor(bodyMetricSyncTask: BodyMetricSyncTask) {
        this.caseId = BODY_METRIC
        this.target = bodyMetricSyncTask
    }

    constructor(sendBodyMetricSyncTask: SendBodyMetricSyncTask) {
        this.caseId = SEND_BODY_METRIC
        this.target = sendBodyMetricSyncTask
    }

    constructor(bodyMetricDefinitionSyncTask: BodyMetricDefinitionSyncTask) {
        this.caseId = BODY_METRIC_DEFINITION
        this.target = bodyMetricDefinitionSyncTask
    }

    constructor(clubSyncTask: ClubSyncTask) {
        this.caseId = CLUB
        this.target = clubSyncTask
    }

    constructor(achievementSyncTask: AchievementSyncTask) {
        this.caseId = ACHIEVEMENT
        this.target = achievementSyncTask
    }

    constructor(videoOnDemandSyncTask: VideoOnDemandSyncTask) {
        this.caseId = VOD
        this.target = videoOnDemandSyncTask
    }

    constructor(locationSettingsController: LocationSettingsController) {
        this.caseId = LOCATION
        this.target = locationSettingsController
    }

    constructor(switchClubCoach: SwitchClubCoach) {
        this.caseId = COACH
        this.target = switchClubCoach
    }

    /**
     * This mapper goes with DEVICE_REGISTRATION, the token refresh, not with
     * DEVICE_REGISTRATION_SYNC, which takes a DeviceRegistrationSyncTask.
     */
    constructor(dataMapper: DeviceRegistrationDataMapper) {
        this.caseId = DEVICE_REGISTRATION
        this.target = dataMapper
    }

    constructor(coachClientActivitySyncTask: CoachClientActivitySyncTask) {
        this.caseId = COACH_CLIENT_ACTIVITY
        this.target = coachClientActivitySyncTask
    }

    constructor(coachClientBodyMetricSyncTask: CoachClientBodyMetricSyncTask) {
        this.caseId = COACH_CLIENT_BODY_METRIC
        this.target = coachClientBodyMetricSyncTask
    }

    constructor(coachClientClubEventSyncTask: CoachClientClubEventSyncTask) {
        this.caseId = COACH_CLIENT_CLUB_EVENT
        this.target = coachClientClubEventSyncTask
    }

    constructor(coachClientFoodPlanSyncTask: CoachClientFoodPlanSyncTask) {
        this.caseId = COACH_CLIENT_FOOD_PLAN
        this.target = coachClientFoodPlanSyncTask
    }

    constructor(coachClientMedicalInfoSyncTask: CoachClientMedicalInfoSyncTask) {
        this.caseId = COACH_CLIENT_MEDICAL_INFO
        this.target = coachClientMedicalInfoSyncTask
    }

    constructor(coachClientMemberNoteSyncTask: CoachClientMemberNoteSyncTask) {
        this.caseId = COACH_CLIENT_MEMBER_NOTE
        this.target = coachClientMemberNoteSyncTask
    }

    constructor(memberPermissionsSyncTask: MemberPermissionsSyncTask) {
        this.caseId = MEMBER_PERMISSIONS
        this.target = memberPermissionsSyncTask
    }

    constructor(coachClientPlanInstanceSyncTask: CoachClientPlanInstanceSyncTask) {
        this.caseId = COACH_CLIENT_PLAN_INSTANCE
        this.target = coachClientPlanInstanceSyncTask
    }

    constructor(deviceRegistrationSyncTask: DeviceRegistrationSyncTask) {
        this.caseId = DEVICE_REGISTRATION_SYNC
        this.target = deviceRegistrationSyncTask
    }

    constructor(habitSyncTask: HabitSyncTask) {
        this.caseId = HABITS
        this.target = habitSyncTask
    }

    constructor(fitnessActivitySyncWorker: FitnessActivitySyncWorker) {
        this.caseId = FITNESS_ACTIVITY_SYNC_WORKER
        this.target = fitnessActivitySyncWorker
    }

    constructor(fitnessFromBackgroundSyncWorker: FitnessFromBackgroundSyncWorker) {
        this.caseId = FITNESS_FROM_BACKGROUND_SYNC_WORKER
        this.target = fitnessFromBackgroundSyncWorker
    }

    /**
     * FITNESS_FULL_SYNC_WORKER is not named in call; this case reaches fitnessFullSync through the
     * else branch.
     */
    constructor(fitnessFullSyncWorker: FitnessFullSyncWorker) {
        this.caseId = FITNESS_FULL_SYNC_WORKER
        this.target = fitnessFullSyncWorker
    }

    /**
     * Runs once per subscription, on the subscribing thread; only the medical info and fitness
     * helpers move their chains to Schedulers.io().
     */
    override fun call(singleSubscriber: SingleSubscriber<in Any?>) {
        when (caseId) {
            TRAINING_SESSION -> trainingSessionSync(target as suspend () -> Unit, singleSubscriber)
            DATABASE_OPERATION -> {
                @Suppress("UNCHECKED_CAST")
                val databaseOperation = target as AsyncDatabaseOperation<Any?>
                // compute runs synchronously here, and its result goes together with the
                // subscriber to the operation's own onSuccess, which decides what is emitted.
                databaseOperation.onSuccess(databaseOperation.compute(), singleSubscriber)
            }
            USER_REPOSITORY -> getUser(target as UserRepository, singleSubscriber)
            // Branches of this form subscribe the caller's subscriber directly to the task's
            // Single, so its value and error pass through unchanged.
            BODY_METRIC -> (target as BodyMetricSyncTask).sync().subscribe(singleSubscriber)
            SEND_BODY_METRIC -> (target as SendBodyMetricSyncTask).sync().subscribe(singleSubscriber)
            // Tasks called this way receive the subscriber itself and must complete it on their
            // own.
            BODY_METRIC_DEFINITION -> (target as BodyMetricDefinitionSyncTask).runIfPermitted(singleSubscriber)
            CLUB -> clubSync(target as ClubSyncTask, singleSubscriber)
            ACHIEVEMENT -> (target as AchievementSyncTask).sync().subscribe(singleSubscriber)
            VOD -> (target as VideoOnDemandSyncTask).sync().subscribe(singleSubscriber)
            LOCATION -> (target as LocationSettingsController).enableLocation().subscribe(singleSubscriber)
            COACH -> coachSync(target as SwitchClubCoach, singleSubscriber)
            DEVICE_REGISTRATION -> refreshDeviceRegistration(target as DeviceRegistrationDataMapper, singleSubscriber)
            COACH_CLIENT_ACTIVITY -> (target as CoachClientActivitySyncTask).sync().subscribe(singleSubscriber)
            COACH_CLIENT_BODY_METRIC -> (target as CoachClientBodyMetricSyncTask).launchSync(singleSubscriber)
            COACH_CLIENT_CLUB_EVENT -> (target as CoachClientClubEventSyncTask).runSync(singleSubscriber)
            COACH_CLIENT_FOOD_PLAN -> (target as CoachClientFoodPlanSyncTask).sync().subscribe(singleSubscriber)
            COACH_CLIENT_MEDICAL_INFO -> medicalInfoSync(target as CoachClientMedicalInfoSyncTask, singleSubscriber)
            COACH_CLIENT_MEMBER_NOTE -> (target as CoachClientMemberNoteSyncTask).sync().subscribe(singleSubscriber)
            MEMBER_PERMISSIONS -> (target as MemberPermissionsSyncTask).sync().subscribe(singleSubscriber)
            COACH_CLIENT_PLAN_INSTANCE -> (target as CoachClientPlanInstanceSyncTask).sync().subscribe(singleSubscriber)
            DEVICE_REGISTRATION_SYNC -> (target as DeviceRegistrationSyncTask).sync().subscribe(singleSubscriber)
            HABITS -> (target as HabitSyncTask).sync().subscribe(singleSubscriber)
            FITNESS_ACTIVITY_SYNC_WORKER -> fitnessActivitySync(target as FitnessActivitySyncWorker, singleSubscriber)
            // Only FITNESS_FULL_SYNC_WORKER falls to the else below, because the constructors
            // assign no other value. A new case added without its own branch above would be cast
            // to FitnessFullSyncWorker and fail.
            FITNESS_FROM_BACKGROUND_SYNC_WORKER -> fitnessFromBackgroundSync(target as FitnessFromBackgroundSyncWorker, singleSubscriber)
            else -> fitnessFullSync(target as FitnessFullSyncWorker, singleSubscriber)
        }
    }

    /**
     * The emitted 0L is a fixed marker, not a result of the function. If the function throws, the
     * exception leaves runBlocking before onSuccess or the log line run.
     */
    private fun trainingSessionSync(function: suspend () -> Unit, singleSubscriber: SingleSubscriber<in Any?>) {
        runBlocking(block = TrainingSessionSyncTaskExecuteAsSingleClosure1x1(function))
        Logger.debug("Run TrainingSession task finished")
        singleSubscriber.onSuccess(0L)
    }

    /**
     * Emits null when the stored id is below 1, for example 0, so subscribers of this case must
     * accept a null value.
     */
    private fun getUser(getUserRepository: UserRepository, singleSubscriber: SingleSubscriber<in Any?>) {
        // Only resolve the current user when a real user id is stored
        if (VelratoAppBase.prefs.userId >= 1) {
            // The lookup runs on the subscribing thread; nothing here moves it to another
            // scheduler.
            singleSubscriber.onSuccess(getUserRepository.userMapper.getCurrentUser())
        } else {
            singleSubscriber.onSuccess(null)
        }
    }

    /**
     * Downloads clubs, then runs ClubSyncStep with index 0 and then with index 1. flatMap starts
     * each step only after the previous one has emitted. The final value goes to the success
     * closure together with the subscriber and the CLUB timestamp option, and an error from any
     * stage goes to OnSyncError.
     */
    private fun clubSync(clubSyncTask: ClubSyncTask, singleSubscriber: SingleSubscriber<in Any?>) {
        val onSuccess = ClubSyncTaskSyncClubsOnSuccessClosure(clubSyncTask, singleSubscriber, CommonSyncTimestampTracker.Options.CLUB)
        val onError = OnSyncError(singleSubscriber)
        val downloadClubs = clubSyncTask.downloadClubs
        // downloadClubs is itself an OnSubscribe, so the download starts only when subscribe is
        // called at the end of this chain.
        Single.create(downloadClubs)
                .flatMap(ClubSyncStep(clubSyncTask, 0))
                .flatMap(ClubSyncStep(clubSyncTask, 1))
                .subscribe(onSuccess, onError)
    }

    /**
     * coachSync never completes the subscriber itself; completion is left to whichever listener
     * registered here fires first. Indexes 0 to 3 let the SingleSubscriberAction instances tell
     * apart HTTP error, cancel, no connection and not-allowed, and a normal finish goes to a
     * separate closure.
     */
    private fun coachSync(switchClubCoach: SwitchClubCoach, singleSubscriber: SingleSubscriber<in Any?>) {
        switchClubCoach.syncBus.subscribeHttpError(SingleSubscriberAction(singleSubscriber, 0))
        switchClubCoach.syncBus.subscribe(SyncBus.sCancelSyncObservable, SingleSubscriberAction(singleSubscriber, 1))
        switchClubCoach.syncBus.subscribeNoConnectionError(SingleSubscriberAction(singleSubscriber, 2))
        switchClubCoach.syncBus.subscribe(SyncBus.sNotAllowedToSyncObservable, SingleSubscriberAction(singleSubscriber, 3))
        switchClubCoach.syncBus.subscribeSyncFinished(SwitchClubCoachSyncUnsyncedCoachClientDataClosure1x5(singleSubscriber))
        // Enqueued only after all five listeners are attached, so they are already in place when
        // the queued work starts reporting on the bus.
        switchClubCoach.syncWorkerManager.enqueueSync(FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type)
    }

    /**
     * The new token is stored in the registration and the subscriber completes.
     */
    private fun refreshDeviceRegistration(deviceRegistrationDataMapper: DeviceRegistrationDataMapper, singleSubscriber: SingleSubscriber<in Any?>) {
        // getToken returns a Task whose listeners fire later, so this method returns before the
        // subscriber is completed.
        Logger.debug("Refresh device registration token")
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener { token ->
            val dataSet = deviceRegistrationDataMapper.getRegistration()
            // The stored registration is changed in place and saved back, so its other fields keep
            // their values; the save comes before onSuccess so downstream code sees the new token.
            dataSet.token = token
            deviceRegistrationDataMapper.saveRegistration(dataSet)
            singleSubscriber.onSuccess(null)
        }.addOnFailureListener { e ->
            singleSubscriber.onError(e)
        }
    }

    /**
     * Four steps run strictly one after another: send deleted, send unsynced, send updated, then
     * download. concat subscribes each step only after the previous one has emitted, and an error
     * stops the remaining steps.
     */
    private fun medicalInfoSync(task: CoachClientMedicalInfoSyncTask, singleSubscriber: SingleSubscriber<in Any?>) {
        Logger.debug("Run medical info sync task")
        val sendDeleted = Single.create(task.sendDeletedMedicalInfo)
        val sendUnsynced = Single.create(task.sendUnsyncedMedicalInfo)
        val sendUpdated = Single.create(task.sendUpdatedMedicalInfo)
        // concat yields an Observable, not a Single, which is why the subscribe below takes
        // separate item, error and completion handlers.
        val observable = Single.concat(sendDeleted, sendUnsynced, sendUpdated, Single.create(task.downloadMedicalInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        val onError = OnSyncError(singleSubscriber)
        val onSuccessLog = OnSuccessLogTime<Any>(singleSubscriber, "medical info sync task finished")
        // Items go to a no-op handler; the third argument runs on completion after all four steps,
        // and it alone completes the subscriber with the log message.
        observable.subscribe(DownloadActionHandler.FIRST_VALUE_NO_OP, onError, onSuccessLog)
    }

    /**
     * Runs the Google Fit sync and then the plan and activities sync in sequence on the io
     * scheduler. Each emitted item goes to FIRST_NUMBER_NO_OP, an error from either stops the
     * chain at OnSyncError, and completion goes to OnSuccessLogTime.
     */
    private fun fitnessActivitySync(worker: FitnessActivitySyncWorker, singleSubscriber: SingleSubscriber<in Any?>) {
        val onSuccessLog = OnSuccessLogTime<Any>(singleSubscriber, "google fit + plan and activities sync task finished")
        val onError = OnSyncError(singleSubscriber)
        // Both Singles are obtained before concat; concat subscribes the second only after the
        // first has emitted.
        val googleFit = worker.googleFitSyncTask.sync()
        val planAndActivities = worker.planAndActivitiesSyncTask.syncPlanAndActivities()
        Single.concat(googleFit, planAndActivities)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(DownloadActionHandler.FIRST_NUMBER_NO_OP, onError, onSuccessLog)
    }

    /**
     * The same chain as fitnessActivitySync, with the same log message. The only difference is the
     * item handler, SECOND_NUMBER_NO_OP, so a change to one of these helpers does not carry over
     * to the others.
     */
    private fun fitnessFromBackgroundSync(worker: FitnessFromBackgroundSyncWorker, singleSubscriber: SingleSubscriber<in Any?>) {
        val onSuccessLog = OnSuccessLogTime<Any>(singleSubscriber, "google fit + plan and activities sync task finished")
        val onError = OnSyncError(singleSubscriber)
        val googleFit = worker.googleFitSyncTask.sync()
        val planAndActivities = worker.planAndActivitiesSyncTask.syncPlanAndActivities()
        Single.concat(googleFit, planAndActivities)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(DownloadActionHandler.SECOND_NUMBER_NO_OP, onError, onSuccessLog)
    }

    /**
     * The same chain again, reached through the else branch of call, with THIRD_NUMBER_NO_OP as
     * the item handler.
     */
    private fun fitnessFullSync(worker: FitnessFullSyncWorker, singleSubscriber: SingleSubscriber<in Any?>) {
        val onSuccessLog = OnSuccessLogTime<Any>(singleSubscriber, "google fit + plan and activities sync task finished")
        val onError = OnSyncError(singleSubscriber)
        val googleFit = worker.googleFitSyncTask.sync()
        val planAndActivities = worker.planAndActivitiesSyncTask.syncPlanAndActivities()
        Single.concat(googleFit, planAndActivities)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(DownloadActionHandler.THIRD_NUMBER_NO_OP, onError, onSuccessLog)
    }

    /**
     * The values 0 to 24 are used only inside this class. Each constructor assigns exactly one of
     * them, and call compares by value, so they must stay distinct. Adding a case needs a
     * constant, a constructor and a branch in call placed before the else.
     */
    companion object {
        private const val TRAINING_SESSION = 0
        private const val DATABASE_OPERATION = 1
        private const val USER_REPOSITORY = 2
        private const val BODY_METRIC = 3
        private const val SEND_BODY_METRIC = 4
        private const val BODY_METRIC_DEFINITION = 5
        private const val CLUB = 6
        private const val ACHIEVEMENT = 7
        private const val VOD = 8
        private const val LOCATION = 9
        private const val COACH = 10
        private const val DEVICE_REGISTRATION = 11
        private const val COACH_CLIENT_ACTIVITY = 12
        private const val COACH_CLIENT_BODY_METRIC = 13
        private const val COACH_CLIENT_CLUB_EVENT = 14
        private const val COACH_CLIENT_FOOD_PLAN = 15
        private const val COACH_CLIENT_MEDICAL_INFO = 16
        private const val COACH_CLIENT_MEMBER_NOTE = 17
        private const val MEMBER_PERMISSIONS = 18
        private const val COACH_CLIENT_PLAN_INSTANCE = 19
        private const val DEVICE_REGISTRATION_SYNC = 20
        private const val HABITS = 21
        private const val FITNESS_ACTIVITY_SYNC_WORKER = 22
        private const val FITNESS_FROM_BACKGROUND_SYNC_WORKER = 23
        private const val FITNESS_FULL_SYNC_WORKER = 24
    }
}
