package velrato.android.common.domain.sync.task.club

import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import rx.SingleSubscriber
import rx.functions.Action1

/**
 * Ends a club sync: stores the club sync timestamp, tells the subscriber and posts the option on
 * the task's SyncBus.
 */
class ClubSyncTaskSyncClubsOnSuccessClosure(
        val task: ClubSyncTask,
        subscriber: SingleSubscriber<in Any?>,
        val option: CommonSyncTimestampTracker.Options
) : Action1<Any?> {

    private val onSuccess = CommonOnSuccessUpdateSyncTimestamp(subscriber, "club sync task finished", option)

    override fun call(result: Any?) {
        onSuccess.call()
        task.syncBus.sendSyncFinished(option)
    }
}
