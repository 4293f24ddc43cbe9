/*
 * Shows one habit as a card that has an enabled layout and a disabled layout. The layout is
 * inflated once when the widget is built, and each later lookup finds a child of that layout.
 * setData chooses a branch from habit.enabled. The enabled branch shows the card, tints the icon
 * and writes the goal text, and it sends clicks to the listener. The disabled branch hides the
 * card and fills only the disabled icon and name.
 */
package velrato.android.features.habits.presentation.widget.habitcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import velrato.android.common.data.Language
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.NumberFormat

class HabitCardWidget(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * This is read when a click happens, so it can be set before or after setData. While it is
     * null, clicks do nothing.
     */
    var listener: OnHabitClickListener? = null

    interface OnHabitClickListener {
        fun onHabitClick(habit: Habit)
    }

    init {
        View.inflate(context, R.layout.widget_habit_card, this)
    }

    /**
     * The goal reads as "preferred days x amount". For example, 3 days with a STEPS goal of 10000
     * gives "3 x " plus 10000 formatted with the default locale's grouping. CARDIO uses the
     * minutes plural and STRENGTH uses the sets plural, each with the goal as a whole number.
     */
    private fun setHabitText(habit: Habit) {
        findViewById<TextView>(R.id.enabled_habit_name).setText(habit.habitType.nameResId)
        findViewById<TextView>(R.id.enabled_committed_habit_goal).setText(
            "${habit.preferredDays.size} x ${
                when (habit.habitType) {
                    HabitType.STEPS ->
                        NumberFormat.getNumberInstance(Language.getDefaultLocale()).format(habit.dailyGoal.toLong())
                    HabitType.CARDIO -> {
                        val minutes = habit.dailyGoal.toInt()
                        resources.getQuantityString(R.plurals.duration_minutes_short, minutes, minutes)
                    }
                    HabitType.STRENGTH -> {
                        val sets = habit.dailyGoal.toInt()
                        resources.getQuantityString(R.plurals.sets, sets, sets)
                    }
                }
            }")
    }

    /**
     * The same icon view takes the image and a tint from the habit type's color resource.
     */
    private fun setIcon(habitType: HabitType) {
        findViewById<ImageView>(R.id.enabled_habit_icon).setImageResource(habitType.iconResId)
        findViewById<ImageView>(R.id.enabled_habit_icon).setColorFilter(ContextCompat.getColor(context, habitType.colorResId))
    }

    fun setData(habit: Habit) {
        with(habit.enabled) {
            if (this) {
                findViewById<CardView>(R.id.enabled_habit_card).setVisible()
                // The click lambda holds this habit, so the listener gets the habit passed to the
                // latest enabled setData call.
                findViewById<CardView>(R.id.enabled_habit_card).setOnClickWithDefaultDelay {
                    listener?.onHabitClick(habit)
                }
                setIcon(habit.habitType)
                setHabitText(habit)
            } else {
                // No click handler is attached here, and the goal text is not written for disabled
                // habits.
                findViewById<CardView>(R.id.enabled_habit_card).setGone()
                findViewById<ImageView>(R.id.disabled_habit_icon).setImageResource(habit.habitType.iconResId)
                findViewById<TextView>(R.id.disabled_habit_name).setText(habit.habitType.nameResId)
            }
        }
    }
}
