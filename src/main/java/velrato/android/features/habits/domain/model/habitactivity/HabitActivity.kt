package velrato.android.features.habits.domain.model.habitactivity

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.Type

/**
 * An activity of a habit week with its definition's type and met value, and its day as
 * "yyyy-MM-dd".
 */
class HabitActivity(
    val activity: Activity,
    val type: Type,
    val met: Float,
    val date: String
) {
    /** The duration in minutes. */
    val duration: Float get() = activity.duration.getTotalSeconds() / 60f
}
