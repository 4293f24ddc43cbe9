package velrato.android.virtuagym.domain.sync.timestamptracker.coach

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import rx.SingleSubscriber

/**
 * On success stores the sync timestamp of [option] for one coach client (taken when this action
 * is built), then logs the time and completes the subscriber, if any.
 */
class CoachClientOnSuccessUpdateSyncTimestamp<T> : OnSuccessLogTime<T> {

    val timestamp: Timestamp = Timestamp.now()
    val memberId: Long
    val option: CoachClientSyncTimestampTracker.Options

    constructor(subscriber: SingleSubscriber<in Long>, processName: String?, memberId: Long, option: CoachClientSyncTimestampTracker.Options) : super(subscriber, processName) {
        this.memberId = memberId
        this.option = option
    }

    constructor(processName: String?, memberId: Long, option: CoachClientSyncTimestampTracker.Options) : super(processName) {
        this.memberId = memberId
        this.option = option
    }

    override fun call() {
        CoachClientSyncTimestampTracker.setTimestamp(option, memberId, timestamp)
        super.call()
    }
}
