/*
 * Runs one plan instance sync pass as an RxJava Single. Subscribing to the Single from
 * createSyncSingle calls SyncPlanInstances.call, which concatenates the pushes of deleted,
 * unsynced and updated plan instances and then a download step. The download is replaced by an
 * immediate 0L unless both user and permission checks pass. The overall result is reported to the
 * subscriber through OnSuccessLogTime on completion or OnSyncError on failure. All injected fields
 * must be set before the Single is subscribed.
 */
package velrato.android.activity_core.domain.sync.planinstance

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Actions
import rx.schedulers.Schedulers

class PlanInstanceSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var sendUnsyncedPlanInstances: SendUnsyncedPlanInstances
    @Inject
    lateinit var sendDeletedPlanInstances: SendDeletedPlanInstances
    @Inject
    lateinit var sendUpdatedPlanInstances: SendUpdatedPlanInstances
    @Inject
    lateinit var downloadPlanInstances: DownloadPlanInstances

    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var syncPermissionInteractor: SyncPermissionInteractor

    /**
     * Each subscription runs call again, so every subscriber starts a fresh sync pass.
     */
    fun createSyncSingle(): Single<Number> {
        return Single.create(SyncPlanInstances())
    }

    inner class SyncPlanInstances : Single.OnSubscribe<Number> {
        override fun call(subscriber: SingleSubscriber<in Number>) {
            Logger.debug("Run plan instance sync task")
            // Passed below as the completion callback, so it fires once after all four sources
            // finish; the emitted counts are discarded by the empty onNext.
            val onSuccess = OnSuccessLogTime<Any>(subscriber, "plan instance sync task finished")
            val onError = OnSyncError(subscriber)

            // Placeholder that emits 0L at once, keeping the concat shape the same when the
            // download is skipped.
            var downloadPlanInstancesSingle: Single<out Number> = Single.just(0L)
            // Download only when the user has no coaching features and fitness club sync is
            // allowed; a user with coaching features never downloads here.
            if (!userDetails.hasCoachingFeatures() && syncPermissionInteractor.isFitnessClubSyncAllowed()) {
                downloadPlanInstancesSingle = Single.create(downloadPlanInstances)
            }

            // The send steps run one after another, the download last.
            Single.concat<Number>(
                Single.create(sendDeletedPlanInstances),
                Single.create(sendUnsyncedPlanInstances),
                Single.create(sendUpdatedPlanInstances),
                downloadPlanInstancesSingle
            ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, onError, onSuccess)
        }
    }
}
