/*
 * Runs the joined-groups download as a sync task. sync resets the GROUPS timestamp and returns a
 * Single whose inner OnSubscribe subscribes to the injected DownloadJoinedGroups and relays its
 * count or error to the outer subscriber.
 */
package velrato.android.virtuagym.domain.sync.task.group

import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.SyncTask
import rx.Single
import rx.SingleSubscriber
import rx.functions.Action1
import javax.inject.Inject

class JoinedGroupsSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var downloadJoinedGroups: DownloadJoinedGroups

    @Inject
    lateinit var syncBus: SyncBus

    override fun sync(): Single<Number> {
        // The reset happens when sync() is called, before any subscription, so the timestamp is
        // cleared even if the returned Single is never subscribed.
        CommonSyncTimestampTracker.resetSyncTimestamp(CommonSyncTimestampTracker.Options.GROUPS)
        val syncJoinedGroups = SyncJoinedGroups()
        return Single.create(syncJoinedGroups)
    }

    inner class SyncJoinedGroups : Single.OnSubscribe<Number> {

        override fun call(subscriber: SingleSubscriber<in Number>) {
            val onSuccess = object : Action1<Number> {
                override fun call(result: Number) {
                    subscriber.onSuccess(result)
                }
            }
            val onError = OnSyncError(subscriber)
            // Each subscription to the returned Single starts a new download through the same
            // injected instance.
            Single.create(downloadJoinedGroups).subscribe(onSuccess, onError)
        }
    }
}
