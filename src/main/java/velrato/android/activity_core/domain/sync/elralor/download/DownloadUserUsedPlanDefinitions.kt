/*
 * Fetches the plan definitions the user has used and marks each one as deleted. Any plan not found
 * locally by its remote id is inserted with that flag. Items are handled through forEachParallel
 * inside runBlocking. After the loop it signals success and updates the PLAN_DEFINITION_USED sync
 * timestamp, while any throwable goes to OnSyncError.
 */
package velrato.android.activity_core.domain.sync.elralor.download

import velrato.android.activity_core.domain.api.elralor.requester.ElraLorRequester
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.db.elralor.operation.InsertPlanDefinitions
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.runSingleAsync
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadUserUsedPlanDefinitions @Inject constructor() : Single.OnSubscribe<Long> {
    @Inject lateinit var elraLorRequester: ElraLorRequester
    @Inject lateinit var elraLorRepository: ElraLorRepository
    @Inject lateinit var elraLorDataMapper: ElraLorDataMapper

    override fun call(subscriber: SingleSubscriber<in Long>) = runBlocking {
        try {
            // Used plans that are not stored locally are inserted marked as deleted
            elraLorRequester.getUsed().forEachParallel { elraLor ->
                elraLor.deleted = true
                // The !! throws for an item whose remoteId is null, because the local lookup needs
                // that id.
                elraLor.remoteId!!.let { remoteId ->
                    val existingPlan = elraLorRepository.findByPlanId(remoteId).runSingleAsync()
                    // Only plans missing locally are inserted, and an existing local row is left
                    // untouched, so the deleted flag set above is never written for it.
                    if (existingPlan == null) {
                        elraLorDataMapper.let {
                            InsertPlanDefinitions(listOf(elraLor)).toSingle().runSingleAsync()
                        }
                    }
                }
            }
            // This runs only after the loop returns without throwing; otherwise the catch reports
            // the error and this timestamp option is not updated.
            CommonOnSuccessUpdateSyncTimestamp(
                subscriber,
                "user used plan definitions downloaded",
                CommonSyncTimestampTracker.Options.PLAN_DEFINITION_USED
            ).call()
        } catch (e: Throwable) {
            OnSyncError(subscriber).call(e)
        }
    }
}
