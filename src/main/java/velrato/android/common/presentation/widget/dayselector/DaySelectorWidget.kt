/*
 * Shows seven day cells ordered from the first day of the week and colours each as selected or not
 * from selectedDays, which holds Calendar DAY_OF_WEEK values from 1 to 7. Assigning selectedDays
 * rebuilds every cell through refreshDays, which also gives each cell its two-letter label and a
 * click handler.
 */
package velrato.android.common.presentation.widget.dayselector

import android.content.Context
import android.content.res.ColorStateList
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.ClickDispatcher
import velrato.android.common.extensions.inflate
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_day_selector.view.*
import java.util.Calendar
import javax.inject.Inject

class DaySelectorWidget(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    @Inject
    lateinit var accentColor: AccentColor

    /**
     * Starts with today's day of week; assigning a new set refreshes the cells, but changing the
     * set in place does not.
     */
    var selectedDays: MutableSet<Int> = hashSetOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
        set(value) {
            field = value
            refreshDays()
        }

    init {
        inflate(R.layout.widget_day_selector, true)
        // Injection must come before refreshDays because selected cells read accentColor.
        CommonInjector.getViewComponent(this).injectDaySelectorWidget(this)
        refreshDays()
    }

    private fun setDeselectedState(child: View) {
        applyDayColors(child, ContextCompat.getColor(context, R.color.day_light_grey), R.color.primary_dark_material_light)
    }

    private fun setSelectedState(child: View) {
        applyDayColors(child, accentColor.getColor(), R.color.white)
    }

    fun updateDayState(isSelected: Boolean, child: View) {
        if (isSelected) {
            setSelectedState(child)
        } else {
            setDeselectedState(child)
        }
    }

    /**
     * bgColor arrives as a resolved colour int, while headerColorResId is still a resource id and
     * is resolved here.
     */
    fun applyDayColors(child: View, bgColor: Int, headerColorResId: Int) {
        child.findViewById<AppCompatImageView>(R.id.circle).imageTintList = ColorStateList.valueOf(bgColor)
        child.findViewById<TextView>(R.id.day_label)
                .setTextColor(ContextCompat.getColor(context, headerColorResId))
    }

    fun refreshDays() {
        val newTimestamp = Timestamp.now()
        val firstDayOfWeek = newTimestamp.toCalendar().firstDayOfWeek
        for (i in 0..6) {
            // Rotates the Sunday-based numbering so it starts at firstDayOfWeek: with Monday (2),
            // i = 0 gives 2, and i = 6 gives (6 + 1) % 7 + 1 = 1, Sunday.
            val day = (i + firstDayOfWeek - 1) % 7 + 1 // calendar-days are indexed starting at 1

            val dayOfWeekString = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_LONG)
            // Labels keep only the first two characters of the long weekday name.
            val dayName = dayOfWeekString.substring(0, 2)

            // Expects workout_days to hold at least seven children, one for each position i.
            val child = workout_days.getChildAt(i)
            child.isSelected = selectedDays.contains(day)

            updateDayState(child.isSelected, child)

            val textView = child.findViewById<View>(R.id.day_label) as TextView

            textView.text = dayName
            child.setOnClickListener(ClickDispatcher(this, child, day))
        }
    }

    companion object {

        const val DEFAULT_DAY = 0
    }
}
