/*
 * Builds an Rx Single that runs one activity sync pass. When it is subscribed, SyncActivities
 * picks the download step. For users without coaching features, a zero ACTIVITY sync timestamp
 * clears planned activities and force-inserts the download. Otherwise the normal download runs
 * only if fitness club sync is allowed. That step is then merged with the three send steps on the
 * io scheduler.
 */
package velrato.android.activity_core.domain.sync.activity

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
import velrato.android.activity_core.domain.db.activity.operation.DeleteAllPlannedActivities
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import rx.functions.Actions
import rx.schedulers.Schedulers

class ActivitySyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var sendDeletedActivities: SendDeletedActivities
    @Inject
    lateinit var sendUnSyncedActivities: SendUnSyncedActivities
    @Inject
    lateinit var downloadActivities: DownloadActivities
    @Inject
    lateinit var sendUpdatedActivities: SendUpdatedActivities
    @Inject
    lateinit var syncBus: SyncBus
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var activityDataMapper: ActivityDataMapper
    @Inject
    lateinit var downloadForceInsertActivities: DownloadForceInsertActivities
    @Inject
    lateinit var syncPermissionInteractor: SyncPermissionInteractor

    /**
     * Each emitted value goes through CaseDispatchFunc1 built with this task and is cast to
     * Number; a non-Number result throws ClassCastException inside map and reaches the subscriber
     * as an error.
     */
    fun createSyncSingle(): rx.Single<Number> {
        return rx.Single.create<Number>(SyncActivities())
                .map { CaseDispatchFunc1(this).call(it) as Number }
    }

    inner class SyncActivities : rx.Single.OnSubscribe<Number> {
        override fun call(singleSubscriber: SingleSubscriber<in Number>) {
            Logger.debug("Run activity sync task")

            // This placeholder stays in place for coaching users, or when fitness club sync is not
            // allowed, so the merge still gets a download step that emits at once.
            var downloadSingle: Single<*> = rx.Single.just(0L)

            // For clients don't download activities if they are not allowed to
            if (!userDetails.hasCoachingFeatures()) {
                // If timestamp is 0, user is trying to download this for the first time.
                // The downloadActivities method doesn't use this timestamp, that's why
                // we'll use the downloadForceInsertActivities here in order to always download them
                // on first time sync
                if (CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY).millis == 0L) {
                    // runBlocking holds the subscribing thread until every planned activity is
                    // deleted, before the force-insert Single is even created.
                    runBlocking {
                        activityDataMapper
                        DeleteAllPlannedActivities().execute()
                    }
                    // DownloadForceInsertActivities inserts without comparing against stored rows,
                    // which is why the table was cleared first.
                    downloadSingle = rx.Single.create(downloadForceInsertActivities)
                } else if (syncPermissionInteractor.isFitnessClubSyncAllowed()) {
                    downloadSingle = rx.Single.create(downloadActivities)
                }
            }

            val sendDeletedSingle = rx.Single.create(sendDeletedActivities)
            val sendUnSyncedSingle = rx.Single.create(sendUnSyncedActivities)
            val sendUpdatedSingle = rx.Single.create(sendUpdatedActivities)

            // Emitted items are ignored. The first error from any of the four sources goes to
            // OnSyncError. OnSuccessLogTime fires only after all four complete.
            Single.merge<Any?>(sendDeletedSingle, sendUnSyncedSingle, downloadSingle, sendUpdatedSingle)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { },
                    OnSyncError(singleSubscriber),
                    OnSuccessLogTime<Any>(singleSubscriber, "activity sync task finished"))

        }
    }
}
