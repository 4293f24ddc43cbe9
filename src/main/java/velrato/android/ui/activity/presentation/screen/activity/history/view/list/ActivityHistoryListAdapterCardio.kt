/*
 * Summarizes a cardio history row as its duration text, plus the distance when the activity has
 * one.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.list

import velrato.android.common.extensions.formatDecimal
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryItem

// Duration, and the distance when the activity has one.
class ActivityHistoryListAdapterCardio : ActivityHistoryListAdapter() {

    override fun getSummary(item: ActivityHistoryListItem): String {
        // Items must carry cardio type data; any other type makes this cast throw.
        val data = item.activity.typeData as ActivityHistoryItem.CardioTypeData
        return if (data.hasDistance) "${data.durationText} | ${formatDecimal(data.distance.value)} ${data.distance.unit.initial}" else data.durationText
    }
}
