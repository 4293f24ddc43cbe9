/*
 * Turns a habit week into a widget item: each day's completion and commitment become percentages,
 * and the title and subtitle come from resources through the injected retriever.
 */
package velrato.android.features.habits.presentation.widget.habitweek.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HabitWeekWidgetItemFactory @Inject constructor() {

    @Inject lateinit var resourceRetriever: ResourceRetriever

    /**
     * The selected day is the week's day that falls on selectedDate, or its first day.
     */
    fun create(habitWeek: HabitWeek, selectedDate: Timestamp): HabitWeekWidgetItem {
        val habit = habitWeek.habit
        val preferredDayIndexes = habit.preferredDays.map { it.dayIndex }
        val days = habitWeek.days.map { day ->
            val completed = if (day.goal > 0f) minOf(100f, day.completed / day.goal * 100f) else 0f
            // All or nothing: a preferred weekday counts as fully committed.
            val committed = if (day.timestamp.getDayOfWeek() in preferredDayIndexes) 100f else 0f
            HabitWeekWidgetItem.Day(day.timestamp, completed, committed)
        }
        // first throws if the week has no days.
        val selectedDay = days.firstOrNull { it.date.isSameDay(selectedDate) } ?: days.first()
        val title = resourceRetriever.getString(habit.habitType.nameResId)
        val subtitle = resourceRetriever.getString(R.string.habit_daily_goal, habit.formattedDailyGoal)
        return HabitWeekWidgetItem(habit, title, subtitle, days, selectedDay)
    }
}
