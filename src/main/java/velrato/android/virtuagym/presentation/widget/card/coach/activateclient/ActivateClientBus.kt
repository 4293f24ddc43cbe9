/*
 * Three process-wide Void subjects for the client activation card: two carry button taps and one
 * announces a sent invitation. Each reaches only the subscribers present when it emits.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.activateclient

import velrato.android.common.data.RxBus
import rx.subjects.PublishSubject
import javax.inject.Inject

class ActivateClientBus @Inject constructor() : RxBus() {
    companion object {
        val sSendInvitationClicked: PublishSubject<Void> = PublishSubject.create()
        val sActivateManuallyClicked: PublishSubject<Void> = PublishSubject.create()
        val sInviteSent: PublishSubject<Void> = PublishSubject.create()
    }
}
