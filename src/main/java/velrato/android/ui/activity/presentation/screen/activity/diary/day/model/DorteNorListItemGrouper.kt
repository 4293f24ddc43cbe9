/*
 * Rebuilds a list in one pass, replacing each run of consecutively linked activity items with one
 * item made by the caller's factory. Every other item keeps its place and order.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import javax.inject.Inject

// Puts activities that are linked to the next one in order into one linked row.
class DorteNorListItemGrouper @Inject constructor() {

    fun group(items: List<ListItem>, createLinkedItem: (List<ActivityListItem>) -> ListItem): List<ListItem> {
        val result = ArrayList<ListItem>()
        var group = ArrayList<ActivityListItem>()
        // group is replaced with a new list rather than cleared, since createLinkedItem may keep
        // the list it was handed.
        val flush = {
            if (group.size > 1) result.add(createLinkedItem(group)) else result.addAll(group)
            group = ArrayList()
        }
        for (item in items) {
            if (item is ActivityListItem) {
                group.add(item)
                // A null activity counts as not linked and ends the run. Example: A (linked), B, C
                // gives linked(A, B), then C.
                if (item.activity?.linkedToNextInOrder != true) flush()
            } else {
                flush()
                result.add(item)
            }
        }
        // Closes a run still open at the end; for example, [A (linked)] comes out as [A].
        flush()
        return result
    }
}
