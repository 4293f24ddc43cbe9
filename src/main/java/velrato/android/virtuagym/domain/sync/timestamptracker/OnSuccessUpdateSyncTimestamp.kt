package velrato.android.virtuagym.domain.sync.timestamptracker

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.timestamptracker.BaseSyncTimestampTracker
import rx.SingleSubscriber

/**
 * On success stores the sync timestamp of [option] (taken when this action is built), then logs
 * the time and completes the subscriber.
 */
class OnSuccessUpdateSyncTimestamp(
        subscriber: SingleSubscriber<in Long>,
        processName: String?,
        val option: SyncTimestampTracker.Options
) : OnSuccessLogTime<Any>(subscriber, processName) {

    val timestamp: Timestamp = Timestamp.now()

    override fun call() {
        BaseSyncTimestampTracker.setTimestamp(option.key, timestamp)
        super.call()
    }
}
