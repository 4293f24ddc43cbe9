/*
 * Sends the user's locally changed plan definitions in three steps, in this order: deleted ones,
 * then ones never sent, then ones already sent. Single.concat subscribes to each step only after
 * the step before it has succeeded, and all steps run on the io scheduler. An error in any step
 * ends the chain and goes to OnSyncError, so the later steps do not run.
 */
package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError

import javax.inject.Inject

import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers

class SendAllUserPlanDefinitions @Inject constructor() : Single.OnSubscribe<Number> {

    @Inject lateinit var sendDeletedPlanDefinitions: SendDeletedPlanDefinitions
    @Inject lateinit var sendUnSyncedPlanDefinitions: SendUnSyncedPlanDefinitions
    @Inject lateinit var sendUpdatedPlanDefinitions: SendUpdatedPlanDefinitions

    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        // Each injected step is wrapped as a Single, so its work starts only when concat
        // subscribes to it.
        val sendDeletedSingle = Single.create(sendDeletedPlanDefinitions)
        val sendUnsyncedSingle = Single.create(sendUnSyncedPlanDefinitions)
        val sendUpdatedSingle = Single.create(sendUpdatedPlanDefinitions)
        // Emitted items are ignored; completion is reported through OnSuccessLogTime
        Single.concat(sendDeletedSingle, sendUnsyncedSingle, sendUpdatedSingle)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, OnSyncError(singleSubscriber), OnSuccessLogTime<Any>(singleSubscriber, "user plan definitions sent"))
    }
}
