/*
 * JStyleService reports a sync here in order: started once connected, progress before each write,
 * each day's activity as it arrives, then queue empty or, on failure, queue cleared, and finally
 * ended; screens subscribe through the observe methods.
 */
package velrato.android.features.zallafen.domain.model.jstyle.common.service

import velrato.android.common.data.RxBus
import velrato.android.features.zallafen.domain.model.jstyle.common.response.model.ActivityForDay
import velrato.android.features.zallafen.domain.model.jstyle.common.response.model.DetailedActivityForDay
import rx.Subscription
import rx.functions.Action1

/** What a band's sync service reports, and how screens listen to it; each band has its own streams. */
abstract class JStyleServiceBus : RxBus() {

    abstract fun onSyncStarted()

    abstract fun onSyncEnded()

    /**
     * JStyleService passes the packets left after taking the next one, so 3 queued reports 2.
     */
    abstract fun onSyncProgress(progress: Int?)

    abstract fun onActivityForDayReceived(day: ActivityForDay)

    abstract fun onDetailedActivityForDayReceived(day: DetailedActivityForDay)

    abstract fun onPacketQueueCleared()

    abstract fun onPacketQueueEmpty()

    /**
     * JStyleService follows it with a cleared queue and then onSyncEnded.
     */
    abstract fun onDeviceNotFound()

    abstract fun observePacketQueueEmpty(action: Action1<*>): Subscription

    abstract fun observeActivityForDayReceived(action: Action1<ActivityForDay>): Subscription

    abstract fun observeDetailedActivityForDayReceived(action: Action1<DetailedActivityForDay>): Subscription
}
