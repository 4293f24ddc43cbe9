package velrato.android.features.habits.domain.model.habit

import velrato.android.common.data.unit.Timestamp

/**
 * One day of a habit week: the progress counted towards the daily goal and the progress of
 * activities that do not count (extra).
 */
class HabitDay(
    val timestamp: Timestamp,
    val goal: Float,
    val completed: Float,
    val extra: Float
) {
    val isComplete get() = goal > 0f && completed >= goal
}
