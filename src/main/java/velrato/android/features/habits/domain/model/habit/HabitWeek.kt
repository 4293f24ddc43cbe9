/*
 * Completes once completed days are at least the habit's preferred-day count.
 */
package velrato.android.features.habits.domain.model.habit

class HabitWeek(
    val habit: Habit,
    val days: List<HabitDay>
) {

    val isComplete get() = days.count { it.isComplete } >= habit.preferredDays.size
}
