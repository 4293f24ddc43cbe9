/*
 * Downloads the platform-wide plan definitions, stores them through InsertOrDeletePlanDefinitions
 * and records the PLAN_DEFINITION sync timestamp, signalling the subscriber with the result.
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

class DownloadPlatformPlanDefinitions @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var elraLorRequester: ElraLorRequester
    @Inject lateinit var insertOrDeletePlanDefinitions: InsertOrDeletePlanDefinitions

    /**
     * runBlocking makes call wait for the request and the store, so the success or error handler
     * has run by the time call returns.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Long>) = runBlocking {
        try {
            insertOrDeletePlanDefinitions.insertOrDelete(elraLorRequester.getPlatform())
            CommonOnSuccessUpdateSyncTimestamp(
                singleSubscriber,
                "platform plan definitions downloaded",
                CommonSyncTimestampTracker.Options.PLAN_DEFINITION,
            ).call()
        } catch (throwable: Throwable) {
            // This covers a failed request, a failed store and a failure inside the success
            // handler; if getPlatform throws, insertOrDelete is never reached.
            OnSyncError(singleSubscriber).call(throwable)
        }
    }
}
