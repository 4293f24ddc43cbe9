/*
 * Loads one day's schedule events and tells a passive View what to show. loadItems first checks
 * connectivity. It then launches a coroutine that shows the loader, asks the View to load events
 * for its own timestamp, and picks one outcome: the items, a filtered or plain empty state, or a
 * network error. Both view and networkDetector must be set before loadItems runs.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.presenter

import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterModel
import kotlinx.coroutines.launch
import javax.inject.Inject

class ScheduleDayPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var networkDetector: NetworkDetector

    lateinit var view: View

    /**
     * When offline, the error is shown at once and no coroutine is started.
     */
    fun loadItems() {
        if (!networkDetector.isConnected()) {
            view.showNetworkError()
            return
        }

        scope.launch {
            try {
                view.showLoading()
                val result = view.loadEvents(view.getTimestamp())
                if (result.items.isNotEmpty()) {
                    view.showItems(result.items)
                } else {
                    // For an empty day, the filter returned with the items picks the message:
                    // active filters get the filtered empty text, otherwise the plain one.
                    if (result.filter.hasActiveFilters()) {
                        view.showFilteredEmptyState()
                    } else {
                        view.showEmptyState()
                    }
                }
            } catch (e: Throwable) {
                // Any throw from loading or from the show calls ends up here as a network error.
                view.showNetworkError()
            }
        }
    }

    /**
     * Carries the filter beside the items so the empty-state choice can use it.
     */
    class EventDayResults(val items: List<ListItem>, val filter: ScheduleFilterModel)

    interface View {
        suspend fun loadEvents(timestamp: Timestamp): EventDayResults
        fun getTimestamp(): Timestamp
        fun showItems(items: List<ListItem>)
        fun showFilteredEmptyState()
        fun showEmptyState()
        fun showLoading()
        fun showNetworkError()
    }
}
