/*
 * Fetches the habits for the current moment on the presenter's coroutine scope and passes them to
 * the view. The view must be assigned before loadHabits is called because it is lateinit. The
 * navigator is exposed so the view can start navigation.
 */
package velrato.android.features.habits.presentation.widget.habitplanoverview.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.Presenter
import velrato.android.features.habits.domain.HabitInteractor
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import kotlinx.coroutines.launch
import javax.inject.Inject

class HabitPlanOverviewWidgetPresenter @Inject constructor() : Presenter() {
    @Inject
    lateinit var navigator: NavigatorHabits

    @Inject
    lateinit var habitInteractor: HabitInteractor

    lateinit var view: View

    interface View {
        fun showHabits(habits: List<Habit>)
    }

    fun loadHabits() {
        scope.launch {
            // The time is read inside the coroutine, so it is the time at which the load runs.
            val timestamp = Timestamp.now()
            habitInteractor.getAllHabitsForDate(timestamp).also {
                view.showHabits(it)
            }
        }
    }
}
