/*
 * Renders one habit's week as a card. It shows a tinted icon and a full ring behind a second ring,
 * both in the habit colour, with the second ring filled by the share of preferred days completed.
 * Below sit the habit name and a "days x goal" line. The only constructor takes attributes, so the
 * view comes from XML, and callers then pass a HabitWeek to setData.
 */
package velrato.android.features.habits.presentation.widget.habitweekprogress

import velrato.android.common.presentation.widget.circularprogressbar.CircularProgressBar.Companion.setProgress
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import velrato.android.common.data.Language
import velrato.android.common.presentation.color.ColorConverter
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.widget_habit_week_progress.view.*

import java.text.NumberFormat

import kotlin.math.min

class HabitWeekProgressWidget(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        // Inflating with this as root attaches the layout's children to this view, and the
        // synthetic view properties used below rely on that.
        View.inflate(context, R.layout.widget_habit_week_progress, this)
    }

    private fun setIcon(habitType: HabitType) {
        habit_icon.apply {
            setImageResource(habitType.iconResId)
            setColorFilter(ContextCompat.getColor(context, habitType.colorResId))
        }
    }

    private fun setBackgroundCircle(habitType: HabitType) {
        // The backdrop ring is always full, and only its colour, a ColorConverter.withAlpha
        // variant of the habit colour, changes with the habit type.
        habit_progress_bg.setProgress(100f)

        val baseColor = ContextCompat.getColor(context, habitType.colorResId)
        val colorWithAlpha = ColorConverter.withAlpha(baseColor, 30)
        habit_progress_bg.color = colorWithAlpha
    }

    private fun setProgressCircle(habitWeek: HabitWeek) {
        val days = habitWeek.habit.preferredDays.size
        val daysDone = habitWeek.days.count { it.isComplete }

        // Completed days over preferred days, capped at 100: 3 of 4 gives 75, and 5 of 4 gives
        // 100.
        val percentage = min(100f, daysDone.toFloat() / days * 100)
        habit_progress.setProgress(percentage)
        habit_progress.color = ContextCompat.getColor(context, habitWeek.habit.habitType.colorResId)
    }

    private fun setHabitText(habitWeek: HabitWeek) {
        habit_name.setText(habitWeek.habit.habitType.nameResId)
        val habit = habitWeek.habit
        val dailyGoal = habit.dailyGoal
        // As a when expression this must cover every HabitType, so adding a type needs its own
        // goal format here.
        val formattedGoal = when (habit.habitType) {
            HabitType.STEPS -> NumberFormat.getNumberInstance(Language.getDefaultLocale()).format(dailyGoal.toLong())
            HabitType.CARDIO -> resources.getQuantityString(
                R.plurals.duration_minutes_short,
                dailyGoal.toInt(),
                dailyGoal.toInt()
            )
            HabitType.STRENGTH -> resources.getQuantityString(R.plurals.sets, dailyGoal.toInt(), dailyGoal.toInt())
        }
        // Preferred day count times the goal, for example "3 x 10,000" for steps where the locale
        // groups thousands with commas.
        committed_habit_goal.text = "${habit.preferredDays.size} x $formattedGoal"
    }

    /**
     * Each call rebinds every view from the given week, so the same widget can be reused for
     * another habit.
     */
    fun setData(habitWeek: HabitWeek) {
        setIcon(habitWeek.habit.habitType)
        setBackgroundCircle(habitWeek.habit.habitType)
        setProgressCircle(habitWeek)
        setHabitText(habitWeek)
    }
}
