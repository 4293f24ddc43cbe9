/*
 * Decides whether the habits week overview appears at all and, when the club has habits enabled,
 * loads this week's enabled habits in a coroutine and switches the view between the habit list and
 * the empty-state container. The view is told to show itself at once, and its content is updated
 * only once the fetch returns. `view` must be assigned before `loadHabits` runs, and each load
 * replaces the stored `habits` list.
 */
package velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.base.Presenter
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import kotlinx.coroutines.launch
import javax.inject.Inject

class HabitsWeekOverviewWidgetPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var habitWeekInteractor: HabitWeekInteractor
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var navigator: NavigatorHabits

    /**
     * Must be set before loadHabits is called, or accessing the lateinit property throws.
     */
    lateinit var view: View

    /**
     * Holds the last fetched list and stays empty until the first load finishes.
     */
    var habits = listOf<HabitWeek>()

    interface View {
        fun showHabits(habits: List<HabitWeek>)

        fun showEnabledHabits()

        fun hideEnabledHabits()

        fun show()

        fun hide()

        fun showDisabledHabits()

        fun hideDisabledHabits()
    }

    fun loadHabits() {
        if (clubFeatures.isHabitsEnabled()) {
            view.show()

            scope.launch {
                val today = Timestamp.now()
                habits = habitWeekInteractor.getEnabledHabitsForWeek(today)

                // An empty result shows the disabled container rather than an empty list, so
                // exactly one of the two containers is visible.
                if (habits.isNotEmpty()) {
                    view.showEnabledHabits()
                    view.showHabits(habits)
                    view.hideDisabledHabits()
                } else {
                    view.hideEnabledHabits()
                    view.showDisabledHabits()
                }
            }
        } else {
            view.hide()
        }
    }
}
