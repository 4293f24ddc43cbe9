/*
 * Holds the habit POST body; unlike HabitJsonModel, enabled is an Int and a version is included.
 */
package velrato.android.common.domain.api.habit.requestbody

class HabitRequestBody(
        val habit_type: String,
        val daily_goal: Float,
        val preferred_days: String,
        val enabled: Int,
        val version: Int,
        val timestamp_start: Long
)
