/*
 * Builds strength history summaries, one part per set.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.list

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.common.extensions.formatDecimal
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryItem

// Each set as reps or seconds, with its weight when the activity uses weights: "10 x 50 | 8 x 60".
class ActivityHistoryListAdapterStrength : ActivityHistoryListAdapter() {

    override fun getSummary(item: ActivityHistoryListItem): String {
        val data = item.activity.typeData as ActivityHistoryItem.StrengthTypeData
        // Seconds-based sets list seconds; every other set type lists reps.
        val amounts = if (data.setType == SetType.SECONDS) data.secondsInSets else data.repsInSets
        // Weights pair by index: reps [10, 8, 6] with weights [50, 60] give "10 x 50 | 8 x 60 |
        // 6". No sets give an empty string.
        return amounts.indices.joinToString(" | ") { index ->
            if (data.usesWeights && index < data.weights.size) "${amounts[index]} x ${formatDecimal(data.weights[index])}" else amounts[index].toString()
        }
    }
}
