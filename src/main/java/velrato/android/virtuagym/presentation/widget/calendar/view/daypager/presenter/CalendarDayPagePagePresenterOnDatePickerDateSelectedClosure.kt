/*
 * Carries out the option chosen after a date is picked. MOVE moves the current item to the chosen
 * timestamp. DUPLICATE copies it there. Any other option does nothing.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsOptionItem
import kotlinx.coroutines.CoroutineScope

internal class CalendarDayPagePagePresenterOnDatePickerDateSelectedClosure(
    private val item: CalendarActionsOptionItem,
    private val presenter: CalendarDayPagePagePresenter,
    private val timestamp: Timestamp
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The option and timestamp are fixed when the closure is built, so each launch acts on the
        // choice made at that moment.
        when(item) {
            CalendarActionsOptionItem.MOVE -> presenter.moveItemTo(timestamp)
            CalendarActionsOptionItem.DUPLICATE -> presenter.copyItemTo(timestamp)
            else -> {}
        }
    }
}
