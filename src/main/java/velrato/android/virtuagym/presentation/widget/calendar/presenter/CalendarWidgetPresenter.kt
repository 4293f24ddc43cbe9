/*
 * Drives a calendar widget view. loadDay records the chosen day and pushes its title, date and
 * activities to the View. It then fetches indicator states for that day's week from the
 * interactor, pushes them, and finally marks the day as selected. The view property must be
 * assigned before loadDay runs, since every step calls it. A loading flag drops further loadDay
 * calls until the running coroutine finishes.
 */
package velrato.android.virtuagym.presentation.widget.calendar.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.widget.calendar.model.CalendarWidgetInteractor
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView
import velrato.android.virtuagym.pro.lasalle45.R
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import javax.inject.Inject

class CalendarWidgetPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var calendarWidgetInteractor: CalendarWidgetInteractor
    @Inject
    lateinit var dateFormatter: DateFormatter
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    /**
     * Callbacks invoked by loadDay in this order: setWidgetTitle, setDay, setActivities,
     * setWeekDayIndicatorStates, setSelectedDay; showLoading and refresh are not called by this
     * presenter.
     */
    interface View {
        fun showLoading()
        fun setWidgetTitle(title: String)
        fun setDay(day: Timestamp)
        fun setActivities(timestamp: Timestamp, modifiedActivitiesData: DiaryModifiedActivitiesData?)
        fun setWeekDayIndicatorStates(weekDayIndicatorStates: Map<Long, WeekPagerDayView.WeekDayIndicatorState>)
        fun refresh()
        fun setSelectedDay(day: Timestamp)
    }

    lateinit var view: View
    /**
     * Set inside the coroutine and cleared in finally, so a failed or cancelled load still lets
     * later loadDay calls through.
     */
    private var loading = false
    /**
     * Starts as the current time and is replaced by each day passed to loadDay.
     */
    var selectedDay: Timestamp = Timestamp.now()

    /**
     * Yesterday, today and tomorrow get fixed resource strings; any other day gets a localized
     * day-and-month date, with a space and getYear() appended only when the day is outside the
     * current year.
     */
    private fun getDayTitle(timestamp: Timestamp): String {
        var title = if (timestamp.isYesterday()) {
            resourceRetriever.getString(R.string.yesterday)
        } else if (timestamp.isToday()) {
            resourceRetriever.getString(R.string.today)
        } else if (timestamp.isTomorrow()) {
            resourceRetriever.getString(R.string.tomorrow)
        } else {
            var date = dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._1_JANUARY, timestamp)
            if (!timestamp.isCurrentYear()) {
                date += " " + timestamp.getYear()
            }
            date
        }

        return title
    }

    fun loadDayWithoutActivities(day: Timestamp) {
        // The null activities data reaches View.setActivities unchanged.
        loadDay(day, null)
    }

    fun loadDay(timestamp: Timestamp, modifiedActivitiesData: DiaryModifiedActivitiesData?) {
        // A call that arrives while a load is running is dropped, not queued.
        if (loading) {
            return
        }

        scope.launch {
            try {
                loading = true
                selectedDay = timestamp

                // These day-level updates happen before the week query suspends, so they appear
                // without waiting for it.
                view.setWidgetTitle(getDayTitle(timestamp))
                view.setDay(timestamp)
                view.setActivities(timestamp, modifiedActivitiesData)

                // The query spans from startOfWeek to endOfWeek of the given day.
                val weekDaysIndicatorStateDeferred = async { calendarWidgetInteractor.getWeekDayIndicatorStates(timestamp.startOfWeek(), timestamp.endOfWeek()) }
                val weekDaysIndicatorStates = weekDaysIndicatorStateDeferred.await()
                view.setWeekDayIndicatorStates(weekDaysIndicatorStates)

                view.setSelectedDay(selectedDay)
            } catch (e: Throwable) {
                // Cancellation is rethrown so the scope can still cancel this coroutine; only
                // other failures are logged.
                if (e is CancellationException) {
                    throw e
                }
                // Other failures while loading are logged; the indicators keep their previous state
                Log.e("CalendarWidgetPresenter", "Failed to load day", e)
            } finally {
                loading = false
            }
        }
    }
}
