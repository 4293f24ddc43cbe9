/*
 * Gives the strength graph its scale for the selected metric. graphType holds an index from 0 to
 * 6, and getMaxValue returns the largest value of that metric across the adapter's items.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.graph

class ActivityHistoryGraphAdapterStrength : ActivityHistoryGraphAdapter() {

    private var type = 0
    private var selected = false

    /**
     * Each maximum is computed on first read and then kept, so it reflects the items present at
     * that moment.
     */
    private val highestStrength: Float by lazy { findMaxValue { it.strength } }
    private val highestTotalReps: Float by lazy { findMaxValue { it.totalReps } }
    private val highestTotalWeight: Float by lazy { findMaxValue { it.totalWeight } }
    private val highestTotalTime: Float by lazy { findMaxValue { it.totalTimeInSeconds } }
    private val highestMaximumReps: Float by lazy { findMaxValue { it.maximumReps } }
    private val highestMaximumWeight: Float by lazy { findMaxValue { it.maximumWeight } }
    private val highestMaximumTime: Float by lazy { findMaxValue { it.maximumTimeInSeconds } }

    private fun findMaxValue(function: (ActivityHistoryGraphItemStrength) -> Float): Float {
        // Starting at 0 means an empty list, or one whose values are all zero or below, yields 0.
        var max = 0f
        (items as List<ActivityHistoryGraphItemStrength>).forEach {
            val value = function(it)
            if (value > max) {
                max = value
            }
        }
        return max
    }

    override var graphType: Int
        get() {
            return type
        }
        set(value) {
            type = value
        }

    override fun getMaxValue(): Float =
        when (type) {
            0 -> highestTotalReps
            1 -> highestTotalWeight
            2 -> highestTotalTime
            3 -> highestMaximumReps
            4 -> highestMaximumWeight
            5 -> highestMaximumTime
            6 -> highestStrength
            else -> 0f
        }

    override fun setAnimate(value: Boolean) {
        selected = value
    }

    override fun isAnimate(): Boolean {
        return selected
    }

    companion object
}
