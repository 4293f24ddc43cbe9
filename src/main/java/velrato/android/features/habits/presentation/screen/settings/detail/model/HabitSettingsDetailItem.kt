package velrato.android.features.habits.presentation.screen.settings.detail.model

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.features.habits.domain.model.habit.Habit

/**
 * What the settings screen of one habit shows: its texts, the range and step of its daily goal,
 * the unit of that goal, and whether the habit is planned on preferred days.
 */
class HabitSettingsDetailItem(
    val habit: Habit,
    @StringRes val descriptionResId: Int,
    @StringRes val adviceText: Int,
    val minValue: Float,
    val maxValue: Float,
    val increment: Increment,
    @PluralsRes val unitPluralsResId: Int,
    val usesPreferredDays: Boolean = true
)
