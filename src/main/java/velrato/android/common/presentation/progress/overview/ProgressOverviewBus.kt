package velrato.android.common.presentation.progress.overview

import velrato.android.common.data.RxBus
import rx.subjects.PublishSubject
import javax.inject.Inject

class ProgressOverviewBus @Inject constructor() : RxBus() {

    companion object {
        /**
         * Shared by every instance because it lives in the companion object, so anything emitted
         * here reaches all subscribers regardless of which bus was injected.
         */
        val refreshSignal = PublishSubject.create<Void>()

        /** The same subject, under the name the body-composition screen subscribes to. */
        val sNewBodyMetricAddedObservable: PublishSubject<Void> get() = refreshSignal
    }
}
