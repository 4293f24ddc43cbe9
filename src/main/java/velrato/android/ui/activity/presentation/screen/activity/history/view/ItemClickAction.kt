/*
 * Keeps the graph and the list in step when either one is clicked. The two adapters list the same
 * entries in opposite order, so position p in one maps to (count − 1) − p in the other. Kind 0
 * handles graph clicks and any other kind handles list clicks.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder
import rx.functions.Action1

class ItemClickAction(
    private val activity: ActivityHistoryActivity,
    private val kind: Int
) : Action1<Any> {
    override fun call(o: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the subject delivers another event type.
                val data = o as ActivityHistoryGraphItemViewHolder.GraphItemClicked
                // With 10 list items, graph position 2 maps to list position 9 − 2 = 7.
                val position = (activity.listAdapter.itemCount - 1) - data.position
                activity.scrollToSelectedItem(
                    graphPosition = data.position,
                    listPosition = position
                )
            }

            else -> {
                val data = o as ActivityHistoryListItemViewHolder.ListItemClicked
                // Uses the graph adapter's count, so this mapping holds only while both adapters
                // have the same size.
                val position = (activity.graphAdapter.itemCount - 1) - data.position
                activity.scrollToSelectedItem(
                    graphPosition = position,
                    listPosition = data.position
                )
            }
        }
    }
}
