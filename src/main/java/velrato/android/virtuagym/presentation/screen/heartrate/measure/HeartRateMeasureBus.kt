/*
 * Declares the heart-rate measurement events as seven PublishSubjects in a companion object, so
 * every instance and Java callers, through the @JvmField static fields, share the same streams. A
 * subscriber gets only the events emitted after it subscribes.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure

import velrato.android.common.data.RxBus
import velrato.android.features.heartrate.domain.model.HeartRate
import rx.subjects.PublishSubject
import javax.inject.Inject

class HeartRateMeasureBus @Inject constructor() : RxBus() {

    companion object {
        @JvmField
        val measureStarted = PublishSubject.create<Void>()
        @JvmField
        val measureStopped = PublishSubject.create<Void>()
        @JvmField
        val measureReset = PublishSubject.create<Void>()
        @JvmField
        val heartRateReceived = PublishSubject.create<HeartRate>()
        @JvmField
        val heartRatesReceived = PublishSubject.create<List<HeartRate>>()
        @JvmField
        val connectionLost = PublishSubject.create<Void>()
        @JvmField
        val measureFinished = PublishSubject.create<Void>()
    }
}
