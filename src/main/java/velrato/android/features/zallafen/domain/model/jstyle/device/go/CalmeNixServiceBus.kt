/*
 * Forwards the JStyleServiceBus events into PublishSubjects held in the companion object. These
 * subjects are shared by every instance and by any code that reads the companion fields. A
 * PublishSubject delivers only to current subscribers, so events emitted before a subscription are
 * lost.
 */
package velrato.android.features.zallafen.domain.model.jstyle.device.go

import velrato.android.features.zallafen.domain.model.jstyle.common.response.model.ActivityForDay
import velrato.android.features.zallafen.domain.model.jstyle.common.response.model.DetailedActivityForDay
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleServiceBus
import javax.inject.Inject
import rx.Subscription
import rx.functions.Action1
import rx.subjects.PublishSubject

class CalmeNixServiceBus @Inject constructor() : JStyleServiceBus() {

    companion object {
        /**
         * The Void subjects emit null purely as a signal and carry no payload.
         */
        val syncStarted = PublishSubject.create<Void>()
        val syncEnded = PublishSubject.create<Void>()
        val syncProgress = PublishSubject.create<Int>()
        val sCalmeNixActivityForDayReceivedObservable = PublishSubject.create<ActivityForDay>()
        val sCalmeNixDetailedActivityForDayReceivedObservable = PublishSubject.create<DetailedActivityForDay>()
        val sCalmeNixPacketQueueEmptyObservable = PublishSubject.create<Void>()
        val sCalmeNixDeviceNotFoundObservable = PublishSubject.create<Void>()
    }

    override fun onSyncStarted() {
        syncStarted.onNext(null)
    }

    override fun onSyncEnded() {
        syncEnded.onNext(null)
    }

    override fun onSyncProgress(progress: Int?) {
        syncProgress.onNext(progress)
    }

    override fun onActivityForDayReceived(day: ActivityForDay) {
        sCalmeNixActivityForDayReceivedObservable.onNext(day)
    }

    override fun onDetailedActivityForDayReceived(day: DetailedActivityForDay) {
        sCalmeNixDetailedActivityForDayReceivedObservable.onNext(day)
    }

    /**
     * Shares its subject with onPacketQueueEmpty, so subscribers cannot tell the two events apart.
     */
    override fun onPacketQueueCleared() {
        sCalmeNixPacketQueueEmptyObservable.onNext(null)
    }

    override fun onDeviceNotFound() {
        sCalmeNixDeviceNotFoundObservable.onNext(null)
    }

    override fun onPacketQueueEmpty() {
        sCalmeNixPacketQueueEmptyObservable.onNext(null)
    }

    /**
     * The cast to Action1<Void> is unchecked, so the caller's action must accept the null emitted
     * by this subject.
     */
    override fun observePacketQueueEmpty(action: Action1<*>): Subscription {
        @Suppress("UNCHECKED_CAST")
        return subscribe(sCalmeNixPacketQueueEmptyObservable, action as Action1<Void>)
    }

    override fun observeActivityForDayReceived(action: Action1<ActivityForDay>): Subscription {
        return subscribe(sCalmeNixActivityForDayReceivedObservable, action)
    }

    override fun observeDetailedActivityForDayReceived(action: Action1<DetailedActivityForDay>): Subscription {
        return subscribe(sCalmeNixDetailedActivityForDayReceivedObservable, action)
    }
}
