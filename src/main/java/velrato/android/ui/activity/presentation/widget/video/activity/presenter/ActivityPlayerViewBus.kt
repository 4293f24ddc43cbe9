/*
 * Passes ActivityInfo to subscribers through a companion-level subject, so every injected instance
 * publishes to the same stream, and exposes pause and clear signal subjects beside it.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.presenter

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.RxBus
import javax.inject.Inject
import rx.subjects.PublishSubject

/**
 * An injectable activity player view bus that passes [ActivityInfo] information
 * to its subscribers.
 */
class ActivityPlayerViewBus @Inject
constructor() : RxBus() {

    fun publish(activityInfo: ActivityInfo) {
        activityInfoSubject.onNext(activityInfo)
    }

    companion object {
        /**
         * These subjects live in the companion, so all bus instances share them. PublishSubject
         * delivers only to observers subscribed at the time of each emission.
         */
        val activityInfoSubject: PublishSubject<ActivityInfo> = PublishSubject.create()
        val pauseSubject: PublishSubject<Void> = PublishSubject.create()
        val clearSubject: PublishSubject<Void> = PublishSubject.create()
    }
}
