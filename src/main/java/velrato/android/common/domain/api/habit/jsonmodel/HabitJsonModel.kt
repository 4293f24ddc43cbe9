/*
 * Holds one habit as the habit GET returns it, keyed by guid, with property names matching the
 * JSON keys.
 */
package velrato.android.common.domain.api.habit.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class HabitJsonModel(
        val guid: String,
        val user_id: Long,
        val habit_type: String,
        val enabled: Boolean,
        val daily_goal: Float,
        val preferred_days: String,
        val timestamp_start: Long,
        val timestamp_edit: Long
) : JsonModel
