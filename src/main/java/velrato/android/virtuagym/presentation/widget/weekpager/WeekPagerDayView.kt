/*
 * Shows one day cell of the week pager, with an unselected copy and a selected copy of the day
 * name and number. Creation inflates the layout, injects the formatter and brand color, fills both
 * copies and colors the text. Clicks go to a Listener that must be assigned first.
 * showSelectedState swaps to the tinted selected copy, and setIndicatorState sets an empty dot, a
 * filled dot or no dot on both copies.
 */
package velrato.android.virtuagym.presentation.widget.weekpager

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOutAndGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_schedule_timeline_day.view.*
import javax.inject.Inject

/**
 *  A single item in the week pager.
 */
class WeekPagerDayView(context: Context, dayTimestamp: Timestamp, usesIndicators: Boolean) : LinearLayout(context) {

    /**
     * Assigned from outside after construction; the click handler reads it only at click time, so
     * a click before assignment throws UninitializedPropertyAccessException.
     */
    interface Listener {
        fun onDayClicked()
    }

    /**
     * OPEN and CLOSED pick the empty or filled indicator drawable; INVISIBLE hides the indicator.
     */
    enum class WeekDayIndicatorState {
        INVISIBLE,
        OPEN,
        CLOSED
    }

    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var dateFormatter: DateFormatter

    /**
     * The day shown by this view
     */
    lateinit var dayTimestamp: Timestamp

    /**
     * The listener which we notify when the day is clicked
     */
    lateinit var listener: Listener

    /**
     * `true` if it's selected, `false` otherwise (the default)
     */
    var daySelected = false

    /**
     * Builds the short label shared by both the unselected and the selected name views.
     */
    private fun formatDayName(timestamp: Timestamp): String {
        val day = dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._THU, timestamp)

        // Keeps at most two characters: a five-character name becomes its first two, and a
        // one-character name stays whole because min caps the end index at the length.
        return day.substring(0, Math.min(2, day.length))
    }

    init {
        View.inflate(context, R.layout.view_schedule_timeline_day, this)
        // Injection has to run before formatDayName and updateTextColors below, since both read
        // the lateinit injected fields.
        Injector.viewComponent(this).inject(this@WeekPagerDayView)

        this.dayTimestamp = dayTimestamp

        // Without indicators the indicator views are left as the layout defines them.
        if (usesIndicators) {
            setIndicatorState(WeekDayIndicatorState.INVISIBLE)
        }

        val dayName = formatDayName(dayTimestamp)

        day_name.text = dayName
        day_number.text = dateFormatter.formatDate(DateFormatter.DateFormat._1, dayTimestamp)

        // The selected copy gets the same text so the swap in showSelectedState shows the same
        // day.
        selected_day_name.text = dayName
        selected_day_number.text = dateFormatter.formatDate(DateFormatter.DateFormat._1, dayTimestamp)

        // Runs after dayTimestamp is assigned, because the colors depend on which day this is.
        updateTextColors()

        day_container.setOnClickWithDefaultDelay {
            listener.onDayClicked()
        }
    }

    fun showSelectedState() {
        daySelected = true

        // The selected copy's alpha is set to 0 before its fade-in, so the two 100 ms fades cross
        // over.
        unselected_state.fadeOutAndGone(100)
        selected_state.alpha = 0f
        selected_state.background = ContextCompat.getDrawable(context, R.drawable.rounded_corners_oval_layout)
        // The tint is read at call time, so it uses the current primary color rather than the
        // color at creation.
        selected_state.backgroundTintList = ColorStateList.valueOf(primaryColor.currentColor())
        selected_state.fadeIn(100)
    }

    /**
     * Only the unselected copy's views are recolored.
     */
    fun updateTextColors() {
        when {
            dayTimestamp.isToday() -> {
                val colorKey = primaryColor.currentColor()
                day_name.setTextColor(colorKey)
                day_number.setTextColor(colorKey)
            }
            else -> {
                val secondaryTextColor = ContextCompat.getColor(context, R.color.fg_text_secondary)

                // A weekend day that is not today gets the primary text color for its number,
                // while a weekday gets the secondary color; the name uses the secondary color on
                // both.
                val dayNumberColor = if (dayTimestamp.toCalendar().get(java.util.Calendar.DAY_OF_WEEK).let { it == java.util.Calendar.SATURDAY || it == java.util.Calendar.SUNDAY }) {
                    ContextCompat.getColor(context, R.color.fg_text_primary)
                } else {
                    secondaryTextColor
                }

                day_name.setTextColor(secondaryTextColor)
                day_number.setTextColor(dayNumberColor)
            }
        }
    }

    fun setIndicatorState(indicatorState: WeekDayIndicatorState) {
        // The font size is reset on every call, whatever the state.
        val fontSize = resources.getDimension(R.dimen.text_body_1)
        day_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        selected_day_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

        // Both copies are updated, so the dot looks the same in the unselected and the selected
        // state.
        when (indicatorState) {
            WeekDayIndicatorState.INVISIBLE -> {
                day_indicator.setInvisible()
                selected_day_indicator.setInvisible()
            }
            WeekDayIndicatorState.OPEN -> {
                day_indicator.setImageResource(R.drawable.empty_indicator)
                selected_day_indicator.setImageResource(R.drawable.empty_indicator)

                day_indicator.setVisible()
                selected_day_indicator.setVisible()
            }
            WeekDayIndicatorState.CLOSED -> {
                day_indicator.setImageResource(R.drawable.filled_indicator)
                selected_day_indicator.setImageResource(R.drawable.filled_indicator)

                day_indicator.setVisible()
                selected_day_indicator.setVisible()
            }
        }
    }
}
