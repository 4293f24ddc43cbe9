/*
 * Shows four totals in a row, taking activities and calories as they are and leaving duration and
 * distance to the presenter.
 */
package velrato.android.virtuagym.presentation.widget.activitystatisticstotal

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Row of a user's all-time totals.
 */
class ActivityStatisticsTotalView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    @Inject lateinit var presenter: ActivityStatisticsTotalPresenter

    init {
        inflate(context, R.layout.widget_activity_statistics_total, this)
        // Inflated and injected in the constructor, so setData works as soon as the view exists.
        Injector.viewComponent(this).inject(this)
    }

    fun setData(item: ActivityStatisticsTotalItem) {
        findViewById<TextView>(R.id.total_activities).text = item.activities.toString()
        findViewById<TextView>(R.id.total_duration).text = presenter.formatDuration(item)
        // Calories are cut to a whole number: 1234.9 shows as "1234".
        findViewById<TextView>(R.id.total_calories).text = item.calories.toInt().toString()
        findViewById<TextView>(R.id.total_distance).text = presenter.formatDistance(item)
    }
}
