package velrato.android.virtuagym.domain.coach

import velrato.android.common.domain.sync.OnSyncFinishedAction
import rx.SingleSubscriber

/** Completes the coach's club switch once the selected client sync reports that it finished. */
class SwitchClubCoachSyncUnsyncedCoachClientDataClosure1x5(private val subscriber: SingleSubscriber<in Any?>) : OnSyncFinishedAction() {
    override fun onSyncFinished() {
        subscriber.onSuccess(0L)
    }
}
