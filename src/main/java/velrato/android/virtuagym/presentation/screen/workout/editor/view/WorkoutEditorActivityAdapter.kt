/*
 * Gives a MultiViewTypeAdapter its table of delegates, keyed by view type, for the workout
 * editor's activity list. Type 1 inflates a plain activity row and lets the given builder make the
 * holder. Type 2 is handled by WorkoutEditorDorteNorDelegateAdapter, which receives the click and
 * check box listeners. The constructor arguments are kept by these delegates and are not stored as
 * fields.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolderBuilder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectDorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.model.DorteNorWorkoutEditorListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityItem
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * View type 1 is a single activity row, 2 a group of linked activities.
 */
class WorkoutEditorActivityAdapter(
    builder: ActivityListItemViewHolderBuilder<WorkoutEditorActivityItem>,
    onItemClickedListener: DorteNorItemViewHolder.OnItemClickedListener<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem>,
    onCheckBoxChangedListener: CanSelectDorteNorItemViewHolder.OnCheckBoxChangedListener<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem>
) : MultiViewTypeAdapter() {

    /**
     * Keys must match the viewType values the list items report; an item whose type is not 1 or 2
     * has no delegate in this table.
     */
    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>().apply {
        put(1, object : ViewTypeDelegateAdapter {
            // The builder decides the concrete holder class, and the bind below assumes it is an
            // ActivityListItemViewHolder.
            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                builder.build(parent.inflate(R.layout.view_holder_activity_list_item))

            // Either cast throws ClassCastException if a type-1 item is not a
            // WorkoutEditorActivityItem or the holder is another class.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) =
                (holder as ActivityListItemViewHolder).bind(item as WorkoutEditorActivityItem)
        })
        put(2, WorkoutEditorDorteNorDelegateAdapter(onItemClickedListener, onCheckBoxChangedListener))
    }
}
