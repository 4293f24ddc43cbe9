/*
 * Wraps a history item with strength type data and derives seven metrics, each computed lazily
 * once. They are reached by index 0 to 6 through getValue for plotting and getFormattedValue for
 * display. Rep-based metrics are nonzero only for REPS sets, and time-based ones only for SECONDS
 * sets.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.graph

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.common.extensions.formatDecimal
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryItem

class ActivityHistoryGraphItemStrength(item: ActivityHistoryItem) : ActivityHistoryGraphItem(item) {

    /**
     * The cast throws during construction if the item's type data is not strength.
     */
    private val strengthData: ActivityHistoryItem.StrengthTypeData =
        item.typeData as ActivityHistoryItem.StrengthTypeData

    val totalReps: Float by lazy {
        if (strengthData.setType === SetType.REPS) strengthData.repsInSets.sum().toFloat() else 0f
    }
    val totalWeight: Float by lazy {
        var weight = 0f
        when (strengthData.setType) {
            SetType.REPS -> {
                // Volume for rep sets is each set's reps times its weight, so sets of 10×20 and
                // 8×25 give 400. The loop runs over the weights' indices, so repsInSets must be at
                // least as long.
                for (i in strengthData.weights.indices) {
                    weight += strengthData.repsInSets[i] * strengthData.weights[i]
                }
            }
            // For timed sets the weights are simply summed, with no time factor.
            SetType.SECONDS -> weight = strengthData.weights.sum()
            else -> {}
        }
        weight
    }
    val totalTimeInSeconds: Float by lazy {
        if (strengthData.setType === SetType.SECONDS) strengthData.secondsInSets.sum().toFloat() else 0f
    }
    val maximumReps: Float by lazy {
        if (strengthData.setType === SetType.REPS) (strengthData.repsInSets.maxOrNull() ?: 0).toFloat() else 0f
    }
    /**
     * Unlike the other maxima, this one ignores set type, and with no weights it is 0.
     */
    val maximumWeight: Float by lazy { strengthData.weights.maxOrNull() ?: 0f }
    val maximumTimeInSeconds: Float by lazy {
        if (strengthData.setType === SetType.SECONDS) (strengthData.secondsInSets.maxOrNull() ?: 0).toFloat() else 0f
    }

    // Highest estimated one-rep max over all sets
    val strength: Float by lazy {
        var maxStrength = 0f
        if (strengthData.weights.isNotEmpty() && strengthData.setType === SetType.REPS) {
            for (index in strengthData.weights.indices) {
                val repetitionsFactor = strengthData.repsInSets[index]
                val weight = strengthData.weights[index]
                // This is an Epley-style estimate: weight 100 at 10 reps gives 100 × (1 + 10/30) ≈
                // 133.3, and the 30f keeps the division in floating point.
                val strength = weight * (1 + repetitionsFactor / 30f)

                if (strength > maxStrength) {
                    maxStrength = strength
                }
            }
        }
        maxStrength
    }

    override fun getFormattedValue(index: Int): String {
        return when (index) {
            // Counts are shown as whole numbers, while weights and strength go through
            // formatDecimal.
            0 -> totalReps.toInt().toString()
            1 -> formatDecimal(totalWeight)
            2 -> totalTimeInSeconds.toInt().toString()
            3 -> maximumReps.toInt().toString()
            4 -> formatDecimal(maximumWeight)
            5 -> maximumTimeInSeconds.toInt().toString()
            6 -> formatDecimal(strength)
            else -> ""
        }
    }

    override fun getValue(index: Int): Float {
        return when (index) {
            0 -> totalReps
            1 -> totalWeight
            2 -> totalTimeInSeconds
            3 -> maximumReps
            4 -> maximumWeight
            5 -> maximumTimeInSeconds
            6 -> strength
            else -> 0f
        }
    }
}
