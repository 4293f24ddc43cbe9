/*
 * Signals that the scanner dialog was cancelled: sendEvent emits null on a PublishSubject held in
 * the companion, so every instance shares one stream.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen

import velrato.android.common.data.RxBus

import javax.inject.Inject

import rx.subjects.PublishSubject

class ZallaFenBus @Inject constructor() : RxBus() {

    companion object {
        val scannerDialogCancelledObservable: PublishSubject<Void> = PublishSubject.create<Void>()
    }

    fun sendEvent() {
        scannerDialogCancelledObservable.onNext(null)
    }
}
