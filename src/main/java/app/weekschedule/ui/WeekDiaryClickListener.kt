package app.weekschedule.ui

import android.view.View

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus
import velrato.android.virtuagym.presentation.widget.weekschedule.view.WeekDiaryWidget

class WeekDiaryClickListener : View.OnClickListener {

    val mode: Int
    val widget: WeekDiaryWidget

    constructor(widget: WeekDiaryWidget, mode: Int) {
        this.mode = mode
        this.widget = widget
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // the presenter's bus must be injected before an event is published
                widget.presenter.weekDiaryBus
                // The subject is reached statically on WeekDiaryBus, so all of its current
                // subscribers receive the null event, not only this widget's presenter.
                WeekDiaryBus.subject.onNext(null)
            }
            else -> widget.presenter.navigator.openDiaryForDay(Timestamp.today())
        }
    }
}
