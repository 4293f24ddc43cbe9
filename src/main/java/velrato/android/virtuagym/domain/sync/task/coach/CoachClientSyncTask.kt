/*
 * Runs the coach client sync as one RxJava Single. When the user has coaching features, it runs
 * three steps in a fixed order: it sends clients the server lacks, then sends edited clients, then
 * downloads the server's list. Otherwise it emits 0 at once. Sending first means local additions
 * and edits reach the server before the downloaded list is written back.
 */
package velrato.android.virtuagym.domain.sync.task.coach

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers
import javax.inject.Inject

class CoachClientSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var sendUnsyncedCoachClients: SendUnsyncedCoachClients

    @Inject
    lateinit var sendUpdatedCoachClients: SendUpdatedCoachClients

    @Inject
    lateinit var downloadCoachClients: DownloadCoachClients

    fun createSyncSingle(): Single<Number> {
        Logger.debug("Run CoachClientSyncTask")
        return if (userDetails.hasCoachingFeatures()) {
            Single.create(SyncClientCoaches())
        } else {
            Single.just(0)
        }
    }

    inner class SyncClientCoaches: Single.OnSubscribe<Number> {

        override fun call(singleSubscriber: SingleSubscriber<in Number>) {
            // concat subscribes each step only after the previous one succeeds, so an error stops
            // the remaining steps. The empty onNext ignores the steps' values, and
            // OnSuccessLogTime runs as the completion action.
            Single.concat(Single.create(sendUnsyncedCoachClients),
                    Single.create(sendUpdatedCoachClients),
                    Single.create(downloadCoachClients))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ }, OnSyncError(singleSubscriber), OnSuccessLogTime<Any>(singleSubscriber, "coach client sync task finished"))
        }
    }
}
