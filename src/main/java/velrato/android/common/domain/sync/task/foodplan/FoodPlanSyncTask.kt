/*
 * Syncs food plans by uploading local changes, then downloading the server's plans when the user
 * may access them.
 */
package velrato.android.common.domain.sync.task.foodplan

import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers
import javax.inject.Inject

class FoodPlanSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var sendUnSyncedFoodPlans: SendUnSyncedFoodPlans

    @Inject
    lateinit var downloadFoodPlans: DownloadFoodPlans

    @Inject
    lateinit var syncPermissionInteractor: SyncPermissionInteractor

    /**
     * Each subscription runs a fresh SyncFoodPlans, so the permission is checked at subscribe
     * time, not when createSync is called.
     */
    public override fun createSync(): Single<Number> {
        return Single.create(SyncFoodPlans())
    }

    inner class SyncFoodPlans : Single.OnSubscribe<Number> {

        override fun call(singleSubscriber: SingleSubscriber<in Number>) {
            val downloadFoodPlansSingle: Single<Long>
            // Without access, the download step is a Single of 0L, so the chain still emits two
            // values and completes.
            downloadFoodPlansSingle = if (syncPermissionInteractor.hasAccessToFoodPlans()) {
                Single.create(downloadFoodPlans)
            } else {
                Single.just(0L)
            }

            val onSyncError = OnSyncError(singleSubscriber)
            val onSuccessLogTime = OnSuccessLogTime<Any>(singleSubscriber, "food plan sync task finished")
            // concat subscribes to the download only after the upload Single succeeds, so an
            // upload error stops the chain before any download. Emitted values are ignored, and
            // completion goes to onSuccessLogTime.
            Single.concat(Single.create(sendUnSyncedFoodPlans), downloadFoodPlansSingle)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(FunctionActionAdapter {
                    // do nothing
                }, onSyncError, onSuccessLogTime)
        }
    }

}
