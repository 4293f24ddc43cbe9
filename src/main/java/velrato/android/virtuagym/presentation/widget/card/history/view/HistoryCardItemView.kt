/*
 * A single bar in the history chart, built entirely in init from one HistoryCardItem. The bar
 * height is the item's calorie total scaled against maxValue into at most 84dp, then animated from
 * the bar's current measured height. The view shows the calorie value and a date label, and a
 * click publishes the item on HistoryCardBus.subject. A date range is shown when the item groups
 * several continuous days.
 */
package velrato.android.virtuagym.presentation.widget.card.history.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.presentation.screen.equipmentfilter.view.ValueScaler
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.history.HistoryCardBus
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardItem
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.SimpleDateFormat
import javax.inject.Inject

@SuppressLint("ViewConstructor") // Instantiated by calling code
class HistoryCardItemView(context: Context, item: HistoryCardItem, maxValue: Int, shouldAnimate: Boolean) : LinearLayout(context) {

    @Inject
    lateinit var bus: HistoryCardBus

    /**
     * The constructor arguments are copied into vars; init reads these copies, and the click
     * handler reads item when the click happens.
     */
    var item = item
    var maxValue = maxValue
    var shouldAnimate = shouldAnimate

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_history_card_item, this, true)
        Injector.viewComponent(this).inject(this)

        // Zero width with weight 1 makes every bar in the row take an equal share of the width.
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)

        rootView.setOnClickWithDefaultDelay {
            HistoryCardBus.subject.onNext(this.item)
        }

        val value = item.caloriesTotal
        // Converts 84dp to pixels for the screen density; for example, at density 3 this gives
        // 252px.
        val maxBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 84f, resources.displayMetrics)
        // A maxValue of 0 means there is no maximum, so no scaling is done and the bar target
        // stays 0.
        val height = if (this.maxValue != DEFAULT_VALUE) {
            val max = this.maxValue
            ValueScaler.scaleValue(value.toFloat(), max.toFloat(), maxBarHeight)
        } else {
            0
        }

        //update image view
        val valueAnimator = ValueAnimator.ofInt(findViewById<BrandAwareImageView>(R.id.bar_progress).measuredHeight,
                height)
        // A duration of 0 jumps straight to the final height.
        valueAnimator.duration = if (this.shouldAnimate) 300 else 0
        valueAnimator.addUpdateListener(AnimatorUpdateDispatcher(this@HistoryCardItemView))
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.start()

        //update value
        val barValue = findViewById<TextView>(R.id.bar_value)
        barValue.text = item.caloriesTotal.toString()

        //update text
        var date = formatDate(item.timestamp)
        // For a grouped item only the start day number is shown before the full end date; for
        // example, the 3rd to the 9th of March gives "3 - 9 Mar" in English.
        if (item.groupByContinueDate != null) {
            val startDate = item.timestamp.getDayOfMonth()
            val endDate = item.groupByContinueDate!!
            date = startDate.toString() + " - " + formatDate(endDate)
        }
        val barDate = findViewById<TextView>(R.id.date)
        barDate.text = date
    }

    /**
     * Produces the day of the month followed by the short month name in the app's default locale,
     * for example "14 Jun".
     */
    fun formatDate(timestamp: Timestamp): String {
        return String.format("%s %s",
                timestamp.getDayOfMonth().toString(),
                SimpleDateFormat("MMM", Language.getDefaultLocale()).format(timestamp.toCalendar().time)
        )
    }

    companion object {

        /**
         * A maxValue equal to this marks that there is no scale for the bar height.
         */
        const val DEFAULT_VALUE = 0
    }
}
