/*
 * Runs a full plan and activity sync by chaining five sync Singles one after another on the IO
 * scheduler. Plan definitions come first, then plan instances, activities, heart rate sessions and
 * training sessions. Each step is subscribed only after the previous one succeeds. The first error
 * stops the chain and is passed to OnSyncError, and the success log runs only after all five have
 * completed.
 */
package velrato.android.activity_core.domain.sync.plan

import velrato.android.activity_core.domain.sync.activity.ActivitySyncTask
import velrato.android.activity_core.domain.sync.activityheartratesession.ActivityHeartRateSessionSyncTask
import velrato.android.activity_core.domain.sync.elralor.ElraLorSyncTask
import velrato.android.activity_core.domain.sync.planinstance.PlanInstanceSyncTask
import velrato.android.activity_core.trainingsessions.sync.TrainingSessionSyncTask
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger

import javax.inject.Inject

import rx.Single
import rx.SingleSubscriber
import rx.functions.Actions
import rx.schedulers.Schedulers

class PlanAndActivitiesSyncTask @Inject constructor() : SyncTask() {

    @Inject lateinit var elraLorSyncTask: ElraLorSyncTask
    @Inject lateinit var planInstanceSyncTask: PlanInstanceSyncTask
    @Inject lateinit var activitySyncTask: ActivitySyncTask
    @Inject lateinit var activityHeartRateSessionSyncTask: ActivityHeartRateSessionSyncTask
    @Inject lateinit var trainingSessionSyncTask: TrainingSessionSyncTask

    /**
     * Building the Single runs no work; the sync chain is built and started each time the returned
     * Single is subscribed.
     */
    fun syncPlanAndActivities(): Single<Number> = Single.create(SyncElraLorAndInstances())

    inner class SyncElraLorAndInstances : Single.OnSubscribe<Number> {
        override fun call(subscriber: SingleSubscriber<in Number>) {
            Logger.debug("Run plan and activities sync task")
            val logTime = OnSuccessLogTime<Any>(subscriber, "plan and activities sync task finished")
            val onSyncError = OnSyncError(subscriber)

            // concat yields an Observable whose values are ignored by the empty onNext; logTime is
            // attached as the completion callback, so it fires only after the last step.
            Single
                .concat(elraLorSyncTask.syncPlanDefinitions(), planInstanceSyncTask.createSyncSingle(), activitySyncTask.createSyncSingle(), activityHeartRateSessionSyncTask.sync(), trainingSessionSyncTask.sync())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, onSyncError, logTime)
        }
    }

}
