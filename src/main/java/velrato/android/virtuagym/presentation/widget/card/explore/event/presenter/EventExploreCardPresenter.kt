/*
 * Loads up to ten schedule events for the explore card and tells the attached view to show them or
 * an empty state. loadData decides whether to fetch from the force flag, the cached events list
 * and the lastLoaded timestamp, then fetches in the presenter's coroutine scope. The events list
 * and lastLoaded persist between calls, so repeated calls reuse the cache. view must be assigned
 * before loadData's coroutine reaches its view calls.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.event.presenter

import velrato.android.activity_core.domain.db.activity.operation.isBeforeNow
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.Presenter
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.EventExploreItemInteractor
import kotlinx.coroutines.launch
import javax.inject.Inject

class EventExploreCardPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var interactor: EventExploreItemInteractor
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    /**
     * Stays null until the first fetch completes; after that, any call where isBeforeNow reports
     * this timestamp forces a reload.
     */
    var lastLoaded: Timestamp? = null
    var events: List<ScheduleEvent> = emptyList()

    interface View {
        fun showEmptyState()
        fun showContent()
        fun showEvents(items: List<ScheduleEvent>)
    }

    /**
     * A call with forceReload false and a non-empty cache does nothing unless the lastLoaded check
     * turns reload on.
     */
    fun loadData(forceReload: Boolean) {
        var reload = forceReload
        lastLoaded?.let {
            if (Timestamp.isBeforeNow(it)) {
                reload = true
            }
        }

        if (events.isEmpty() || reload) {
            scope.launch {
                try {
                    events = interactor.getEvents(EXPLORE_EVENT_COUNT, reload)

                    // Refreshed on the first load and on every reload, so a cached load never
                    // moves the timestamp.
                    if (lastLoaded == null || reload) {
                        lastLoaded = Timestamp.now()
                    }
                } catch (e: Throwable) {
                    Logger.logException(e)
                }

                if (events.isEmpty()) {
                    view.showEmptyState()
                } else {
                    view.showContent()
                    view.showEvents(events)
                }
            }
        }
    }

    companion object {
        const val EXPLORE_EVENT_COUNT = 10
    }
}
