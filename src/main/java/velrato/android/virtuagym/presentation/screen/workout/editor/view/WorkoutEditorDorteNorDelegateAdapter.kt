package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectDorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.model.DorteNorWorkoutEditorListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityItem
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutEditorDorteNorDelegateAdapter(private val onItemClickedListener: DorteNorItemViewHolder.OnItemClickedListener<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem>,
                                                   onCheckBoxChangedListener: CanSelectDorteNorItemViewHolder.OnCheckBoxChangedListener<WorkoutEditorActivityItem, in DorteNorWorkoutEditorListItem>) : ViewTypeDelegateAdapter {

    /**
     * The cast drops the 'in' projection so the listener can be passed to
     * CanSelectDorteNorItemViewHolder; it does no check at runtime, so a listener of a
     * supertype is accepted.
     */
    private val onCheckBoxChangedListener = onCheckBoxChangedListener as CanSelectDorteNorItemViewHolder.OnCheckBoxChangedListener<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem>

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_linked_activities_item)
        // Both view holders are built on the same inflated view, so the checkbox handling and the
        // click handling act on one row.
        return WorkoutEditorDorteNorItemViewHolder(view, onItemClickedListener, CanSelectDorteNorItemViewHolder(view, onCheckBoxChangedListener))
    }

    /**
     * The adapter is only handed DorteNorWorkoutEditorListItem rows of its own view type;
     * any other item would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as WorkoutEditorDorteNorItemViewHolder).bind(item as DorteNorWorkoutEditorListItem)
    }
}
