/*
 * The shown day is the presenter's only screen state: the week buttons move it by seven days,
 * showDay updates the title and week text, and fetchData loads that week in the presenter's scope.
 * Each load captures the day it started for and drops its result if showDay has replaced the shown
 * day meanwhile, so a slow earlier load does not overwrite a later week. Sync subscriptions live
 * from onResume to onPause, and view must be set before any call.
 */
package velrato.android.features.habits.presentation.screen.history.presenter

import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.OnSyncFinishedAction
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.habits.domain.HabitCompletedDialogInteractor
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItem
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItemFactory
import javax.inject.Inject

/**
 * Shows the enabled habits week by week, starting at the current week; a finished sync reloads
 * the shown week.
 */
class HabitsOverviewPresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var navigatorHabits: NavigatorHabits
    @Inject lateinit var habitWeekInteractor: HabitWeekInteractor
    @Inject lateinit var habitWeekWidgetItemFactory: HabitWeekWidgetItemFactory
    @Inject lateinit var habitCompletedDialogInteractor: HabitCompletedDialogInteractor
    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    /**
     * Starts at now and is changed only by showDay, so a fetchData before any button press loads
     * the current week.
     */
    private var shownDay: Timestamp = Timestamp.now()
    private val subscriptions = CompositeSubscription()

    /**
     * Shows the loader at once; only a load whose day is still shown hides it, so a stale load
     * leaves the loader to the newer one.
     */
    fun fetchData() {
        view.showLoader()
        val day = shownDay
        scope.launch {
            val habitWeeks = habitWeekInteractor.getEnabledHabitsForWeek(day.startOfWeek())
            // Compared by identity, which checks whether showDay has replaced the shown day since
            // this load began; e.g. pressing next twice quickly starts two newer loads, and only
            // the newest reaches the view.
            if (day !== shownDay) return@launch
            view.hideLoader()
            // An empty list counts as an error: the habit list is hidden and the error message
            // shown instead.
            if (habitWeeks.isEmpty()) {
                view.hideHabits()
                view.showErrorMessage()
            } else {
                view.removeErrorMessage()
                view.showHabits()
                // Every week becomes a widget item whose selected day is the captured day.
                view.showWeek(habitWeeks.map { habitWeekWidgetItemFactory.create(it, day) })
            }
            // Editing is offered for the current week only.
            if (day.isSameWeek(Timestamp.now())) view.enableEditingHabits() else view.disableEditingHabits()
            // Runs for every load that is not stale, after the view is updated, with the full list
            // of weeks, even when it is empty.
            habitCompletedDialogInteractor.shouldShowConfirmationDialog(habitWeeks)
        }
    }

    /**
     * Keeps the weekday; e.g. a shown Wednesday moves to the following Wednesday.
     */
    fun onNextWeekButtonClicked() = showDay(shownDay.plusDays(7))

    fun onPreviousWeekButtonClicked() = showDay(shownDay.plusDays(-7))

    fun onTodayButtonClicked() = showDay(Timestamp.now())

    fun onEditHabitsButtonClicked() {
        navigatorHabits.navigateToHabitSettings()
    }

    fun onHabitButtonClicked(habit: Habit) {
        navigatorHabits.navigateToHabitDetail(habit)
    }

    /**
     * Going to a day closes the overview, handing back the Monday of that day's week.
     */
    fun onDayButtonClicked(day: Timestamp) {
        view.endActivity(day.startOfWeek())
    }

    /**
     * Subscribes again on each resume; onPause clears the set, so each resume holds one
     * subscription and a finished sync reloads once. Resuming alone does not reload.
     */
    override fun onResume() {
        analyticsInteractor.logScreen(AnalyticsScreen.HABITS_OVERVIEW)
        subscriptions.add(syncBus.subscribeSyncFinished(object : OnSyncFinishedAction() {
            override fun onSyncFinished() = fetchData()
        }))
    }

    fun onPause() {
        // clear unsubscribes and empties the set but keeps it usable, so the next onResume can add
        // to it.
        subscriptions.clear()
    }

    /**
     * Title and week text change at once; the habits follow when the load returns.
     */
    private fun showDay(day: Timestamp) {
        shownDay = day
        view.setMonthInTitle(day)
        view.setWeekInformation(day)
        fetchData()
    }

    interface View {
        fun setMonthInTitle(timestamp: Timestamp)
        fun showWeek(widgets: List<HabitWeekWidgetItem>)
        fun setWeekInformation(timestamp: Timestamp)
        fun endActivity(backToMonday: Timestamp)
        fun showLoader()
        fun hideLoader()
        fun enableEditingHabits()
        fun disableEditingHabits()
        fun showHabits()
        fun hideHabits()
        fun showErrorMessage()
        fun removeErrorMessage()
        fun finish()
    }
}
