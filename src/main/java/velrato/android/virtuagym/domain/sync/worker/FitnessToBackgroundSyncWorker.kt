/*
 * Sends plan and activities, body metrics and the device registration as one zipped single, gated
 * by isSyncEnabled. That check allows a run only if at least two minutes have passed since the
 * timestamp stored under the TO_BACKGROUND_SYNC option. The same option is passed to the action
 * that finishSync calls, so each finished run restarts the two-minute wait.
 */
package velrato.android.virtuagym.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.activity_core.domain.sync.plan.SendPlanAndActivitiesSyncTask
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.task.bodymetric.SendBodyMetricSyncTask
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.fcm.deviceregistration.DeviceRegistrationSyncTask
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Single

class FitnessToBackgroundSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {

    @Inject
    lateinit var sendPlanAndActivitySyncTask: SendPlanAndActivitiesSyncTask

    @Inject
    lateinit var sendBodyMetricSyncTask: SendBodyMetricSyncTask

    @Inject
    lateinit var deviceRegistrationSyncTask: DeviceRegistrationSyncTask

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var userDetails: UserDetails

    private val syncType: SyncWorkerManager.SyncWorkerType by lazy { FitnessSyncWorkerType.TO_BACKGROUND_SYNC.type }

    override fun getSyncWorkerType() = syncType

    /**
     * Leaves the base class's high load check decision to a flag on the user details.
     */
    override fun skipsHighLoadCheck() = userDetails.isSkipHighLoadCheck()

    override fun prepareSync() {
        Injector.applicationComponent().injectFitnessToBackgroundSyncWorker(this)
    }

    override fun isSyncEnabled(): Boolean {

        val clockTime = System.currentTimeMillis()
        val lastSyncTimestamp = CommonSyncTimestampTracker.getTimestamp(CommonSyncTimestampTracker.Options.TO_BACKGROUND_SYNC)

        // Example: a last sync at 1,000,000 ms and a current time of 1,100,000 give a gap of
        // 100,000, which is below 120,000, so there is no sync. At 1,120,000 the gap is exactly
        // 120,000, and the >= lets it pass.
        val isOldEnough = clockTime - lastSyncTimestamp.millis >= TimeUnit.MINUTES.toMillis(2)

        // Non-coaching users only need the time gap, while coaching users also need hasCoachClubs
        // to be true.
        val shouldSync = isOldEnough &&
                (!userDetails.hasCoachingFeatures() || userDetails.hasCoachClubs())

        // The start event is logged during the check, once for each call that returns true.
        if (shouldSync) {
            // track in Firebase Analytics
            analyticsInteractor.logSyncStarted("app_to_background")
        }

        return shouldSync
    }

    override fun createSyncSingle(): Single<out Number> {
        val syncTasks = ArrayList<Single<out Number>>()
        syncTasks.add(sendPlanAndActivitySyncTask.sendPlanAndActivities())
        syncTasks.add(sendBodyMetricSyncTask.sync())
        syncTasks.add(deviceRegistrationSyncTask.sync())
        return Single.create(ZipSinglesAction(syncTasks))
    }

    override fun finishSync(): Result {
        onSuccessToBackgroundUpdateTimestampAction.call()
        return super.finishSync()
    }

    /**
     * This is created during construction like any property initializer, so it exists before
     * finishSync can run even though it is declared below it.
     */
    private val onSuccessToBackgroundUpdateTimestampAction: OnSuccessLogTime<Any> = createOnSuccessToBackgroundUpdateTimestampAction()

    private fun createOnSuccessToBackgroundUpdateTimestampAction(): OnSuccessLogTime<Any> {
        return CommonOnSuccessUpdateSyncTimestamp("app to background sync", CommonSyncTimestampTracker.Options.TO_BACKGROUND_SYNC)
    }

}
