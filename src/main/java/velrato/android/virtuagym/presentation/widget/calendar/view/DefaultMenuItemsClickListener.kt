/*
 * Handles taps on the calendar widget's default menu icons. The history icon opens the diary for
 * the presenter's selected day, the calendar icon opens the month bottom sheet through refresh,
 * and any other icon is ignored.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view

import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.virtuagym.pro.lasalle45.R

class DefaultMenuItemsClickListener(private val widget: CalendarWidget)
    : ContentBaseWidget.OnImageMenuClickedListener {
    override fun onImageMenuClicked(menuIcon: Int) {
        when (menuIcon) {
            R.drawable.ic_history -> {
                widget.presenter.run {
                    navigator.openDiaryForDay(selectedDay)
                }
            }
            R.drawable.ic_calendar -> widget.presenter.view.refresh()
        }
    }
}
