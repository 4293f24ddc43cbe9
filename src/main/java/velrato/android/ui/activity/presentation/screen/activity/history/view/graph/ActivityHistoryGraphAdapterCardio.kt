/*
 * Supplies the cardio maxima for the bar graph, chosen by graphType: 0 for duration, 1 for
 * distance, 2 for calories and 3 for speed. Any other type gives 0, so every bar is drawn at zero
 * height. It also stores the animation flag that the base adapter reads on each bind.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.graph

class ActivityHistoryGraphAdapterCardio : ActivityHistoryGraphAdapter() {

    /**
     * Each lazy maximum is computed once, on first access, from the items present at that moment.
     * Replacing items afterwards does not recompute it.
     */
    val highestDuration: Float by lazy { findMaxValue { it.duration } }
    val highestDistance: Float by lazy { findMaxValue { it.distance } }
    val highestCalories: Float by lazy { findMaxValue { it.calories } }
    val highestSpeed: Float by lazy { findMaxValue { it.speed } }

    override var graphType = 0
    private var animate = false

    override fun getMaxValue(): Float = when (graphType) {
        0 -> highestDuration
        1 -> highestDistance
        2 -> highestCalories
        3 -> highestSpeed

        else -> 0f
    }

    override fun setAnimate(animate: Boolean) {
        this.animate = animate
    }

    override fun isAnimate(): Boolean = animate

    // Largest value over all items, never below 0.
    private fun findMaxValue(function: (ActivityHistoryGraphItemCardio) -> Number): Float =
        (items as List<ActivityHistoryGraphItemCardio>)
            .asSequence()
            .map { function(it).toFloat() }
            .filter { it > 0 }
            .maxOrNull() ?: 0f
}
