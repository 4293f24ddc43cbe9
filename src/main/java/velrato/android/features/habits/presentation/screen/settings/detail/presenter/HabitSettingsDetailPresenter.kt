/*
 * Decides, when the settings detail screen is left, whether a habit's daily goal or preferred days
 * were edited, and if so stores a rebuilt copy of the habit. The screen implements View and sets
 * view, settingsDetailItem and goalOverride before anything else. It also routes its own finish
 * through onFinish. onFinish reads the chosen days back through the view and compares them and the
 * goal with the stored habit. It then either closes at once, or replaces the habit inside a
 * coroutine and closes afterwards.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.db.habit.HabitDataMapper
import velrato.android.features.habits.domain.db.habit.operation.ReplaceHabits
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailInteractor
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailItem
import javax.inject.Inject
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class HabitSettingsDetailPresenter @Inject constructor() : ScreenPresenter() {

    /**
     * Assigned by the screen itself. Both onFinish and the screen's own show calls go through it,
     * so it must be set before either runs.
     */
    lateinit var view: View

    @Inject lateinit var habitFactory: HabitFactory

    @Inject lateinit var habitDataMapper: HabitDataMapper
    @Inject lateinit var detailInteractor: HabitSettingsDetailInteractor
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * The screen clears this on every pause.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Holds the habit being edited plus its per-type picker limits. Reading it before the screen
     * assigns it throws.
     */
    lateinit var settingsDetailItem: HabitSettingsDetailItem

    /**
     * Will be set whenever the user picks a new daily goal.
     */
    var goalOverride: Float? = null

    fun onFinish() {
        val newGoal = goalOverride ?: settingsDetailItem.habit.dailyGoal

        val selectedDays = view.getSelectedDayIndices()

        /* Compares the selected days with the habit's preferred days, when the habit uses them. */
        val hasChanged = when (settingsDetailItem.usesPreferredDays) {
            // Both values are sets, so equal size plus containment means equal. Stored {1,3}
            // against selected {3,1} counts as unchanged, and against {1,3,5} as changed.
            true -> {
                val preferredDayIndices = settingsDetailItem.habit.preferredDays.map { it.dayIndex }.toSet()
                preferredDayIndices.size != selectedDays.size ||
                    !selectedDays.containsAll(preferredDayIndices)
            }
            // Without preferred days the day selector is hidden, so only the goal can differ.
            false -> false
        }

        // This is a Float equality check. With a stored goal of 30, goalOverride still 30 and no
        // day change, the screen just closes and nothing is written.
        if (newGoal == settingsDetailItem.habit.dailyGoal && !hasChanged) {
            view.close()
        } else {
            scope.launch {

                settingsDetailItem.run {
                    // Builds a fresh habit rather than editing the stored one. The goal expression
                    // repeats the fallback used for newGoal.
                    val habit = habitFactory.createHabit(
                        type = settingsDetailItem.habit.habitType,
                        goal = goalOverride ?: settingsDetailItem.habit.dailyGoal,
                        preferredDays = if (settingsDetailItem.usesPreferredDays) {
                            /* Convert view's dayIndices set to Day set so we can create a habit */
                            val selectedDayIndices = view.getSelectedDayIndices()
                            // Indices from the view with no matching Day are dropped by
                            // mapNotNull, so an unknown index never reaches the new habit.
                            val daysByIndex = Habit.Day.values().map { it.dayIndex to it }.toMap()
                            selectedDayIndices
                                .mapNotNull { daysByIndex[it] }
                                .toSet()
                        } else {
                            settingsDetailItem.habit.preferredDays
                        },
                        // The replacement keeps the stored habit's completion marks.
                        lastDayCompleted = settingsDetailItem.habit.timestampLatestDayCompleted,
                        lastWeekCompleted = settingsDetailItem.habit.timestampLatestWeekCompleted
                    )
                    // The habit is flagged dirty and stamped with the current time before
                    // ReplaceHabits writes it over the stored habit.
                    habit.isDirty = true
                    habit.modified = Timestamp.now()

                    ReplaceHabits(listOf(habit)).execute()
                }

                // Inside the coroutine, closing is reached only after execute returns, so the
                // screen stays open until then.
                view.close()
            }
        }
    }

    /**
     * Implemented by the settings detail screen. The presenter reads the chosen days through
     * getSelectedDayIndices and leaves through close.
     */
    interface View {
        fun hidePreferredDays()
        fun showIcon(settingsDetailItem: HabitSettingsDetailItem)
        fun showAdvice(settingsDetailItem: HabitSettingsDetailItem)
        fun showGoalPicker(settingsDetailItem: HabitSettingsDetailItem, simpleGoal: Float)
        fun showDaySelector()
        fun showDescription(itemObject: HabitSettingsDetailItem)
        fun getHabit(): Habit
        fun showDailyGoal(simpleSettings: HabitSettingsDetailItem, simpleGoal: Float)
        fun getSelectedDayIndices(): Set<Int>
        fun setSelectedDays(days: Set<Habit.Day>)

        fun close()
    }
}
