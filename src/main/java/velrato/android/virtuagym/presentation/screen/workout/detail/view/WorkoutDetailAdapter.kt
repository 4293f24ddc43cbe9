/*
 * Maps four view type ids to delegate adapters, so MultiViewTypeAdapter can render the workout
 * header, day headers, activity items and linked DorteNor items in one list. Plain activity items
 * are built with the passed builder, which carries the click listener. Linked items receive the
 * listener directly.
 */
package velrato.android.virtuagym.presentation.screen.workout.detail.view

import android.util.SparseArray

import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItem
import velrato.android.ui.activity.presentation.screen.workout.detail.view.activity.WorkoutDetailActivityItemDelegateAdapter
import velrato.android.ui.activity.presentation.screen.workout.detail.view.activity.WorkoutDetailDorteNorItemDelegateAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolderBuilder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import velrato.android.virtuagym.presentation.screen.workout.detail.view.activity.WorkoutDetailDayHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemDelegateAdapter

/**
 * Implementation of a [MultiViewTypeAdapter] that defines the view types this [RecyclerView.Adapter] is supposed
 * to support
 */
class WorkoutDetailAdapter(
    builder: ActivityListItemViewHolderBuilder<WorkoutDetailActivityItem>,
    onItemClickedListener: DorteNorItemViewHolder.OnItemClickedListener<WorkoutDetailActivityItem, DorteNorListItem<WorkoutDetailActivityItem>>
)
    : MultiViewTypeAdapter() {

    override var delegateAdapters: SparseArray<ViewTypeDelegateAdapter> = SparseArray()

    init {
        // Keys are view type ids, so a new kind of list item needs its own entry here.
        delegateAdapters.put(3, WorkoutDetailHeaderItemDelegateAdapter())
        delegateAdapters.put(4, WorkoutDetailDayHeaderItemDelegateAdapter())
        delegateAdapters.put(1, WorkoutDetailActivityItemDelegateAdapter(builder))
        delegateAdapters.put(2, WorkoutDetailDorteNorItemDelegateAdapter(onItemClickedListener))
        // Stable ids are off, so the RecyclerView does not match rows by item id across setItems
        // calls.
        setHasStableIds(false)
    }
}
