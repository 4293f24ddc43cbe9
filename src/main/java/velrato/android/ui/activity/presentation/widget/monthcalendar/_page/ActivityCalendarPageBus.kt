/*
 * Keeps the day-click subject in the companion, so every injected bus instance shares one stream,
 * and subscribers receive only the clicks emitted after they subscribe.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar._page

import velrato.android.common.data.RxBus
import velrato.android.common.data.unit.Timestamp
import rx.subjects.PublishSubject
import javax.inject.Inject

/**
 * Bus that publishes the clicked calendar days.
 */
class ActivityCalendarPageBus @Inject constructor() : RxBus() {

    companion object {
        @JvmField
        val dayClickedSubject: PublishSubject<Timestamp> = PublishSubject.create()
    }
}
