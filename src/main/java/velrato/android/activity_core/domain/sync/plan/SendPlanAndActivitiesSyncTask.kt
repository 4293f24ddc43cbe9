/*
 * Pushes local plan and activity changes to the backend by running a fixed list of send steps
 * strictly in sequence on the IO scheduler. User plan definitions go first. Then come deleted,
 * unsynced and updated plan instances, then deleted, unsynced and updated activities, and finally
 * the heart rate session sync and the training session update send. A failing step cancels the
 * remaining ones and reports through OnSyncError. The success log runs only when every step has
 * completed. Unlike PlanAndActivitiesSyncTask, this task downloads no plan definitions, plan
 * instances or activities.
 */
package velrato.android.activity_core.domain.sync.plan

import velrato.android.activity_core.domain.sync.activity.SendDeletedActivities
import velrato.android.activity_core.domain.sync.activity.SendUnSyncedActivities
import velrato.android.activity_core.domain.sync.activity.SendUpdatedActivities
import velrato.android.activity_core.domain.sync.activityheartratesession.ActivityHeartRateSessionSyncTask
import velrato.android.activity_core.domain.sync.elralor.send.SendAllUserPlanDefinitions
import velrato.android.activity_core.domain.sync.planinstance.SendDeletedPlanInstances
import velrato.android.activity_core.domain.sync.planinstance.SendUnsyncedPlanInstances
import velrato.android.activity_core.domain.sync.planinstance.SendUpdatedPlanInstances
import velrato.android.activity_core.trainingsessions.sync.TrainingSessionSyncTask
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger

import javax.inject.Inject

import rx.Observable
import rx.Single
import rx.SingleSubscriber
import rx.functions.Actions
import rx.schedulers.Schedulers

class SendPlanAndActivitiesSyncTask @Inject constructor() : SyncTask() {

    @Inject lateinit var sendAllUserPlanDefinitions: SendAllUserPlanDefinitions
    @Inject lateinit var activityHeartRateSessionSyncTask: ActivityHeartRateSessionSyncTask
    @Inject lateinit var sendUnsyncedPlanInstances: SendUnsyncedPlanInstances
    @Inject lateinit var sendDeletedPlanInstances: SendDeletedPlanInstances
    @Inject lateinit var sendUpdatedPlanInstances: SendUpdatedPlanInstances
    @Inject lateinit var sendDeletedActivities: SendDeletedActivities
    @Inject lateinit var sendUnSyncedActivities: SendUnSyncedActivities
    @Inject lateinit var sendUpdatedActivities: SendUpdatedActivities
    @Inject lateinit var trainingSessionSyncTask: TrainingSessionSyncTask

    /**
     * Each subscription to the returned Single builds and runs a fresh send chain.
     */
    fun sendPlanAndActivities(): Single<Number> = Single.create(SyncElraLorAndInstances())

    inner class SyncElraLorAndInstances : Single.OnSubscribe<Number> {
        override fun call(subscriber: SingleSubscriber<in Number>) {
            Logger.debug("Run send plan and activities sync task")
            val logTime = OnSuccessLogTime<Any>(subscriber, "send plan and activities sync task finished")
            val onSyncError = OnSyncError(subscriber)

            // Observable.concat over Observable.from subscribes to the sources one at a time in
            // array order. Sources built with Single.create are lazy, so each sender does its work
            // only when concat reaches it. Emitted values are discarded by the empty onNext.
            Observable.concat(Observable.from(arrayOf(
                Single.create(sendAllUserPlanDefinitions).toObservable(),
                Single.create(sendDeletedPlanInstances).toObservable(),
                Single.create(sendUnsyncedPlanInstances).toObservable(),
                Single.create(sendUpdatedPlanInstances).toObservable(),
                Single.create(sendDeletedActivities).toObservable(),
                Single.create(sendUnSyncedActivities).toObservable(),
                Single.create(sendUpdatedActivities).toObservable(),
                activityHeartRateSessionSyncTask.sync().toObservable(),
                trainingSessionSyncTask.sendUpdated().toObservable()
            )))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, onSyncError, logTime)
        }
    }
}
