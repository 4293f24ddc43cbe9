/*
 * Lists the habit types, each pairing the technical string stored on a Habit with Android resource
 * IDs for its icon, color, name and long description.
 */
package velrato.android.features.habits.domain.model.habit

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * The kind of activity a habit tracks, with its icon, color, name and description.
 */
enum class HabitType(val technicalValue: String, @DrawableRes val iconResId: Int, @ColorRes val colorResId: Int, @StringRes val nameResId: Int, @StringRes val summaryResId: Int) {
    STEPS("steps", R.drawable.ic_steps, R.color.habit_steps, R.string.habit_steps_name, R.string.habit_steps_description_long),
    CARDIO("cardio", R.drawable.ic_heart_outlined, R.color.habit_cardio, R.string.habit_cardio_name, R.string.habit_cardio_description_long),
    STRENGTH("strength", R.drawable.ic_kettlebell_blue, R.color.habit_strength, R.string.habit_strength_name, R.string.habit_strength_description_long);

    companion object {
        /**
         * Linear search over every constant; matching is exact and case-sensitive, so "Steps" or
         * an unknown value returns null.
         */
        fun fromTechnicalValue(value: String): HabitType? = values().firstOrNull { value == it.technicalValue }
    }
}
