/*
 * Wraps a history item with cardio type data and exposes four metrics by index: 0 is duration in
 * seconds, 1 distance, 2 calories and 3 speed. Each metric is available as a raw float for
 * plotting and as display text.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.graph

import velrato.android.common.extensions.formatDecimal
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryItem

class ActivityHistoryGraphItemCardio(item: ActivityHistoryItem) : ActivityHistoryGraphItem(item) {

    /**
     * The cast throws during construction if the item's type data is not cardio.
     */
    private val cardioData: ActivityHistoryItem.CardioTypeData =
        item.typeData as ActivityHistoryItem.CardioTypeData

    val duration: Float by lazy { cardioData.duration.getTotalSeconds().toFloat() }
    val distance: Float by lazy { cardioData.distance.value }
    val calories: Float by lazy { cardioData.calories.toFloat() }
    val speed: Float by lazy { cardioData.speed.value }

    override fun getFormattedValue(index: Int): String {
        // Duration text is taken ready-made from the data rather than built with formatDecimal,
        // and indices outside 0 to 3 give an empty string.
        return when (index) {
            0 -> cardioData.durationText // Formatted duration
            1 -> formatDecimal(distance)
            2 -> formatDecimal(calories)
            3 -> formatDecimal(speed)
            else -> ""
        }
    }

    override fun getValue(index: Int): Float {
        return when (index) {
            0 -> duration
            1 -> distance
            2 -> calories
            3 -> speed
            else -> 0f
        }
    }
}
