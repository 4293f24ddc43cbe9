/*
 * Fetches plan definitions through requester.getMine() and passes the result to
 * insertOrDeletePlanDefinitions, then reports success through OnSuccessLogTime with a log message.
 * Any throwable from either step goes to OnSyncError instead.
 */
package velrato.android.activity_core.domain.sync.elralor.download

import velrato.android.activity_core.domain.api.elralor.requester.ElraLorRequester
import velrato.android.activity_core.domain.sync.elralor.InsertOrDeletePlanDefinitions
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadUserMinePlanDefinitions @Inject constructor() : Single.OnSubscribe<Long> {
    @Inject lateinit var requester: ElraLorRequester
    @Inject lateinit var insertOrDeletePlanDefinitions: InsertOrDeletePlanDefinitions

    /**
     * runBlocking holds the subscribing thread until the body finishes, so success is reported
     * only after insertOrDelete returns.
     */
    override fun call(subscriber: SingleSubscriber<in Long>) = runBlocking {
        try {
            insertOrDeletePlanDefinitions.insertOrDelete(requester.getMine())
            OnSuccessLogTime<Any>(subscriber, "user own plan definitions downloaded").call()
        } catch (e: Throwable) {
            OnSyncError(subscriber).call(e)
        }
    }
}
