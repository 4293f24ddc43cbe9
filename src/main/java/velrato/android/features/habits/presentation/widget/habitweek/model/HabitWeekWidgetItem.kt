package velrato.android.features.habits.presentation.widget.habitweek.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.model.habit.Habit

/**
 * One habit's week in the week widget: its title, a subtitle with the goal, the seven days with
 * their progress, and the day the widget is opened on.
 */
class HabitWeekWidgetItem(
    val habit: Habit,
    val title: String,
    val subtitle: String,
    val days: List<Day>,
    val selectedDay: Day
) {

    /**
     * A day's progress in percent: completed towards the daily goal, and committed when the day is
     * one of the habit's preferred days.
     */
    class Day(val date: Timestamp, val percentageCompleted: Float, val percentageCommitted: Float) {
        fun isCompleted(): Boolean = percentageCompleted >= 100f
    }
}
