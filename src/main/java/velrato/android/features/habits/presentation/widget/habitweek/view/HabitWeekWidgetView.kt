/*
 * A custom RelativeLayout card that shows one habit across a week: a header with icon, title and
 * subtitle, and one cell per day with a weekday label, a completion check and three stacked
 * circular progress bars. Construction inflates the layout and injects the navigator. bind must
 * run before the title is tapped, because that click handler reads the lateinit widget. bind
 * stores the item and listener, styles the header from the selected day, walks the day cells
 * alongside the item's days list, then sets the step-habit call-to-action and divider margin.
 */
package velrato.android.features.habits.presentation.widget.habitweek.view

import velrato.android.common.presentation.widget.circularprogressbar.CircularProgressBar.Companion.setProgress
import android.content.Context
import android.graphics.PorterDuff
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.color.ColorConverter
import velrato.android.common.presentation.navigation.IConnectionDevicesNavigator
import velrato.android.common.presentation.widget.circularprogressbar.CircularProgressBar
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_habit_week.view.*

import javax.inject.Inject

class HabitWeekWidgetView(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @Inject
    lateinit var navigator: IConnectionDevicesNavigator

    /**
     * Callbacks get the bound item's habit or the tapped day's date.
     */
    interface Listener {
        fun onHabitClicked(habit: Habit)
        fun onDateClicked(date: Timestamp)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_habit_week, this, true)
        val component = CommonInjector.getComponent(HabitViewComponent::class, this) as HabitViewComponent
        component.inject(this)

        // The lambda reads widget and listener at tap time, so it always uses whatever bind set
        // last; a tap before the first bind throws because widget is uninitialized.
        title_button.setOnClickListener { listener?.onHabitClicked(widget.habit) }
    }

    lateinit var widget: HabitWeekWidgetItem
    var listener: Listener? = null

    fun bind(widgetItem: HabitWeekWidgetItem, listener: Listener) {
        widget = widgetItem
        this.listener = listener

        // Only the first entry of days decides clickability: the title is clickable when that date
        // is today or earlier. An empty days list makes first() throw.
        val logDate = widgetItem.days.first().date
        val logDateIsInPast = logDate.isInPast()
        val habitIsClickable = logDateIsInPast || logDate.isToday()

        title_button.isClickable = habitIsClickable

        val habitType = widgetItem.habit.habitType
        val color = ContextCompat.getColor(context, habitType.colorResId)

        icon.setImageResource(habitType.iconResId)
        icon.setColorFilter(color)

        // SRC_ATOP tints only the circle's opaque pixels with the habit color.
        habit_completed_circle.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

        // reset visibilities
        if (widgetItem.selectedDay.isCompleted()) {
            habit_completed_check.setVisible()
            habit_completed_circle.setVisible()
            // INVISIBLE rather than gone keeps the icon's space, so the check and circle sit where
            // the icon was.
            icon.visibility = View.INVISIBLE
        } else {
            habit_completed_check.setGone()
            habit_completed_circle.setGone()
            icon.setVisible()
        }

        // set titles
        title.text = widgetItem.title
        val subtitleText = if (widgetItem.selectedDay.isCompleted()) {
            resources.getString(R.string.habit_completed_subtitle)
        } else {
            widgetItem.subtitle
        }
        subtitle.text = subtitleText

        val today = Timestamp.now()
        val calendar = today.toCalendar()
        val firstDayOfWeek = calendar.firstDayOfWeek

        // The loop count comes from the number of child views in days, not from the list, so
        // widgetItem.days needs at least that many entries or indexing throws.
        for (i in 0 until days.childCount) {
            val day = widgetItem.days[i]

            val dayCell = days.getChildAt(i)

            val completedCheck = dayCell.findViewById<ImageView>(R.id.completed_check)
            val completedCircle = dayCell.findViewById<ImageView>(R.id.completed_circle)

            if (day.isCompleted()) {
                completedCircle.setColorFilter(ContextCompat.getColor(context, widget.habit.habitType.colorResId), PorterDuff.Mode.SRC_ATOP)
                completedCheck.setVisible()
                completedCircle.setVisible()
            } else {
                completedCheck.setGone()
                completedCircle.setGone()
            }

            // Calendar numbers SUNDAY as 1 and MONDAY as 2. With firstDayOfWeek 2, i=0 gives
            // (0+2-1)%7+1 = 2 (Monday) and i=6 gives (6+1)%7+1 = 1 (Sunday). The first two
            // characters of the long name become the label.
            val label = days.getChildAt(i).findViewById<TextView>(R.id.label)

            // `getDayOfWeekString` is 1-indexed
            val dayOfWeek = DateUtils.getDayOfWeekString((i + firstDayOfWeek - 1) % 7 + 1, DateUtils.LENGTH_LONG).substring(0, 2)
            label.text = dayOfWeek

            // Past days and today use the primary text color, and future days use the
            // habit_day_label color.
            if (!day.date.isInFuture() || day.date.isToday()) {
                label.setTextColor(ContextCompat.getColor(context, R.color.fg_text_primary))
            } else {
                label.setTextColor(ContextCompat.getColor(context, R.color.habit_day_label))
            }

            showAnimatedProgress(widgetItem, i)
            // The captured index i reads the date from the list when the cell is tapped.
            days.getChildAt(i).setOnClickListener { this.listener?.onDateClicked(widgetItem.days[i].date) }
        }

        // For step habits the call-to-action opens the device overview and is hidden once the
        // stored Google Fit flag is true. The divider gets the expanded top margin when the button
        // is hidden and 0 when it is shown. Other habit types always hide the button and use the
        // expanded margin.
        if (widgetItem.habit.habitType == HabitType.STEPS) {
            call_to_action.setOnClickWithDefaultDelay {
                navigator.gotoDeviceOverview()
            }
            val googleFitIsEnable = VelratoAppBase.prefs.getBoolean("google_fit.connection_enabled", false)
            if (googleFitIsEnable) {
                call_to_action.setGone()
            }else{
                call_to_action.setVisible()
            }
            val params = divider.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = if (googleFitIsEnable){
                resources.getDimension(R.dimen.habit_widget_divider_margin_top_expanded).toInt()
            }else{
                 0
            }
            divider.layoutParams = params
        } else {
            call_to_action.setGone()
            val params = divider.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = resources.getDimension(R.dimen.habit_widget_divider_margin_top_expanded).toInt()
            divider.layoutParams = params
        }
    }

    /**
     * Fills three stacked bars in one day cell. The background bar is set to 100 on the habit's
     * preferred weekdays and to 0 otherwise. The committed bar shows percentageCommitted in the
     * habit color with alpha 30. The completed bar shows percentageCompleted in the full color.
     */
    private fun showAnimatedProgress(widgetItem: HabitWeekWidgetItem, index: Int) {
        val day = widgetItem.days[index]
        val dayCell = days.getChildAt(index)
        val color = ContextCompat.getColor(context, widgetItem.habit.habitType.colorResId)

        val progressbar = dayCell.findViewById<CircularProgressBar>(R.id.habit_progress_bg)
        val cachedDays = widgetItem.habit.preferredDays.map { it.dayIndex }
        // This assumes the preferred days' dayIndex values and getDayOfWeek use the same
        // numbering; otherwise no day matches.
        if (cachedDays.contains(day.date.getDayOfWeek())){
            progressbar.setProgress(100f)
        }else{
            progressbar.setProgress(0f)
        }
        val progressbarCommitted = dayCell.findViewById<CircularProgressBar>(R.id.habit_progress_committed)
        progressbarCommitted.setProgress(day.percentageCommitted)
        progressbarCommitted.color = ColorConverter.withAlpha(color, 30)
        val progressbarCompleted = dayCell.findViewById<CircularProgressBar>(R.id.habit_progress)
        progressbarCompleted.color = color
        progressbarCompleted.setProgress(day.percentageCompleted)
    }

}
