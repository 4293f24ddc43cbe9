package velrato.android.features.habits.presentation.dialog

import androidx.annotation.StringRes
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Describes what title and description strings, and what Habit type to display in the dialog being shown.
 * This allows the dialog to be reused for multiple different confirmations.
 */
enum class HabitCompletedDialogState (@StringRes val titleId: Int, @StringRes val descriptionId: Int, val habitType: HabitType) {
    /**
     * Each state pairs a day or week title with a habit-specific description. The icon comes from
     * habitType, so states of one type share an icon.
     */
    CARDIO_WEEK(R.string.habit_congratulations_week, R.string.habit_cardio_weekly_reached, HabitType.CARDIO),
    CARDIO_DAY(R.string.habit_congratulations_day, R.string.habit_cardio_daily_reached, HabitType.CARDIO),
    STRENGTH_WEEK(R.string.habit_congratulations_week, R.string.habit_strength_weekly_reached, HabitType.STRENGTH),
    STRENGTH_DAY(R.string.habit_congratulations_day, R.string.habit_strength_daily_reached, HabitType.STRENGTH),
    STEPS_WEEK(R.string.habit_congratulations_week, R.string.habit_steps_weekly_reached, HabitType.STEPS),
    STEPS_DAY(R.string.habit_congratulations_day, R.string.habit_steps_daily_reached, HabitType.STEPS);
}
