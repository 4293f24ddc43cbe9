/*
 * Maps each calendar item kind to a pair of drawable resources, one for the done state and one for
 * the undone state.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar._page.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class MonthCalendarItemType(val resIdDoneState: Int, val resIdUndoneState: Int) {
    CLASSES(R.drawable.ic_month_calendar_booking_done, R.drawable.ic_month_calendar_booking_undone),
    EXERCISE(R.drawable.ic_month_calendar_exercise_done, R.drawable.ic_month_calendar_exercise_undone)
}
