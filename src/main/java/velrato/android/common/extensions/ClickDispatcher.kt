/*
 * Routes a view click to one of three behaviours chosen by an integer kind that is fixed at
 * construction: a throttled callback, a day toggle in a day selector, or forwarding a date from a
 * habit week view. Each public constructor picks the kind and packs its arguments into the untyped
 * view, value and payload fields. onClick casts those fields back, so each field only makes sense
 * together with the kind that stored it.
 */
package velrato.android.common.extensions

import android.view.View
import velrato.android.common.presentation.widget.dayselector.DaySelectorWidget
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItem
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Click listener shared by several views.
 * kind: 0=setOnClickListenerWithClickGuard, 1=DaySelectorWidget day toggle, 2=HabitWeekWidgetView day click
 */
class ClickDispatcher private constructor(private val kind: Int, private val view: Any, private val value: Int, private val payload: Any) : View.OnClickListener {
    constructor(view: View, value: Int, function: (View) -> Unit) : this(0, view, value, function)
    constructor(widget: DaySelectorWidget, view: View, value: Int) : this(1, view, value, widget)
    constructor(view: HabitWeekWidgetView, item: HabitWeekWidgetItem, value: Int) : this(2, view, value, item)

    override fun onClick(clicked: View?) {
        when (kind) {
            0 -> {
                val view = this.view as View
                // For kind 0 the value is the minimum gap in milliseconds, and the view's
                // click-guard tag holds the time of the last accepted click.
                val time = value
                val onClick = payload as (View) -> Unit
                val timeNow = System.currentTimeMillis()
                // Ignore clicks that come within the guard interval of the previous one
                with(view.getTag(R.id.tag_click_guard) as Long?) {
                    // The comparison is strict: with a 500 ms gap after a click at 1000, a click
                    // at 1500 is dropped and one at 1501 runs. A view with no stored time always
                    // accepts its first click.
                    if (this == null || timeNow - this > time) {
                        view.setTag(R.id.tag_click_guard, timeNow)
                        // Passes the clicked view rather than the stored one, and throws if the
                        // platform hands in null.
                        onClick(clicked!!)
                    }
                }
                return
            }
            1 -> {
                val widget = payload as DaySelectorWidget
                val view = this.view as View
                val day = value
                if (widget.selectedDays.contains(day)) {
                    // The last selected day can't be deselected, so this path never empties the
                    // set, and a click on that day does nothing.
                    if (widget.selectedDays.size > 1) {
                        widget.selectedDays.remove(day)
                        view.isSelected = false
                        widget.updateDayState(false, view)
                    }
                } else {
                    widget.selectedDays.add(day)
                    view.isSelected = true
                    widget.updateDayState(true, view)
                }
                return
            }
            else -> {
                val view = this.view as HabitWeekWidgetView
                val item = payload as HabitWeekWidgetItem
                val dayIndex = value
                // The value indexes item.days, and an index outside the list throws. Nothing
                // happens when no listener is set.
                view.listener?.onDateClicked(item.days[dayIndex].date)
                return
            }
        }
    }
}
