/*
 * A ConstraintLayout that shows calorie, time and distance totals beside their circles.
 * setActivityStatistics takes the diary day items out of the list, prefers the selected ones and
 * has the presenter compute totals. The setters write single values into their TextViews through
 * string resources.
 */
package velrato.android.ui.activity.presentation.widget.activity.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.extensions.formatDecimal
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.circle.BrandAwareCircle
import velrato.android.ui.activity.extensions.extractDiaryDayItems
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ActivityStatisticsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), ActivityStatisticsPresenter.View {

    @Inject
    lateinit var presenter: ActivityStatisticsPresenter
    @Inject
    lateinit var distanceUnit: DistanceUnit

    /**
     * A getter, so each access looks all six views up again. The order pairs each circle with its
     * value text.
     */
    private val metricViews: Array<View>
        get() = arrayOf(
            findViewById<BrandAwareCircle>(R.id.calories_circle),
            findViewById<TextView>(R.id.amount_calories),
            findViewById<BrandAwareCircle>(R.id.time_circle),
            findViewById<TextView>(R.id.minutes_of_exercise),
            findViewById<BrandAwareCircle>(R.id.distance_circle),
            findViewById<TextView>(R.id.distance_value)
        )

    fun setActivityStatistics(listItems: List<ListItem>) {
        val listItemArrayList = listItems.extractDiaryDayItems()
        // Only the selected items count when there are any.
        val listItemSelectedArrayList = listItemArrayList.filter { it.isSelected }

        if (listItemSelectedArrayList.isNotEmpty()) {
            presenter.calculateTotals(listItemSelectedArrayList)
        } else {
            presenter.calculateTotals(listItemArrayList)
        }

        // The presenter's view is never set, so the totals cannot be shown
        throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
    }

    fun setCalories(calories: Int) {
        // The calorie count fills the amount_kcal format string.
        findViewById<TextView>(R.id.amount_calories).text = resources.getString(R.string.amount_kcal, calories)
    }

    fun setDistance(distance: Distance) {
        // The formatted number and the localized unit name are joined with a single space below.
        val distanceMeasurement = formatDecimal(distance.value)
        val units = resources.getString(distance.unit.nameResId)

        findViewById<TextView>(R.id.distance_value).text = "$distanceMeasurement $units"
    }

    fun setTime(time: Int) {
        // Minutes fill the duration_minute_short format string.
        findViewById<TextView>(R.id.minutes_of_exercise).text = resources.getString(R.string.duration_minute_short, time)
    }

    companion object
}
