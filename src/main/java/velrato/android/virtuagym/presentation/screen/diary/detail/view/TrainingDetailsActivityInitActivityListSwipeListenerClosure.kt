/*
 * Bridges swipe gestures on the activity list to the presenter. A select swipe finds the item at
 * the adapter position in displayedItems, selects it as either an activity item or a linked item
 * depending on its type, and then puts the view into select action mode. An action swipe passes
 * the position straight to the presenter.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsListItemSwipeTouchHelperCallback
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem

class TrainingDetailsActivityInitActivityListSwipeListenerClosure(
    private val activity: TrainingDetailsActivity
) : TrainingDetailsListItemSwipeTouchHelperCallback.OnSwipeListener {
    override fun onSwipeSelect(adapterPosition: Int) {
        with(activity.presenter) {
            // The adapter position indexes displayedItems directly, so the list and the adapter
            // must stay in step; a position out of range throws.
            val item = displayedItems[adapterPosition]
            if (item is ActivityDiaryDayItem) {
                onActivityItemSelected(item)
            } else if (item is DorteNorDiaryDayListItem) {
                onLinkedItemSelected(item, true)
            }
            // Select mode is shown even when the item matched neither type and nothing was
            // selected.
            view.showActionMode(ActivityDiaryDayItem.ActionMode.SELECT)
        }
    }

    override fun onSwipeAction(adapterPosition: Int) {
        activity.presenter.onActivityItemRightSwiped(adapterPosition)
    }
}
