/*
 * Downloads the club's plan definitions, stores them through InsertOrDeletePlanDefinitions and
 * then records the PLAN_DEFINITION_CLUB sync timestamp, reporting success or failure to the given
 * subscriber.
 */
package velrato.android.activity_core.domain.sync.elralor.download

import velrato.android.activity_core.domain.api.elralor.requester.ElraLorRequester
import velrato.android.activity_core.domain.sync.elralor.InsertOrDeletePlanDefinitions
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

class DownloadClubPlanDefinitions @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var elraLorRequester: ElraLorRequester
    @Inject lateinit var insertOrDeletePlanDefinitions: InsertOrDeletePlanDefinitions

    /**
     * runBlocking makes call wait for the request and the store, so the success or error handler
     * has run by the time call returns.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Long>) = runBlocking {
        try {
            insertOrDeletePlanDefinitions.insertOrDelete(elraLorRequester.getClub())
            CommonOnSuccessUpdateSyncTimestamp(
                singleSubscriber,
                "club plan definitions sync task finished",
                CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB,
            ).call()
        } catch (throwable: Throwable) {
            // Any throwable is routed here, whether it comes from the request, the store or the
            // success handler itself; if getClub throws, insertOrDelete is never reached.
            OnSyncError(singleSubscriber).call(throwable)
        }
    }
}
