/*
 * Holder for a DorteNor group in the workout editor. It adds a separate selector object to the
 * binding done by DorteNorItemViewHolder, and each bind passes the same item to the base class and
 * then to the selector.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.View
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectDorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.model.DorteNorWorkoutEditorListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityItem

class WorkoutEditorDorteNorItemViewHolder(
    itemView: View,
    onItemClickedListener: OnItemClickedListener<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem>,
    private val selector: CanSelectDorteNorItemViewHolder<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem>
) : DorteNorItemViewHolder<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem>(itemView, onItemClickedListener) {

    override fun bind(item: DorteNorWorkoutEditorListItem) {
        super.bind(item)
        // The selector receives the item right after the base bind, so both stay on the same item
        // for a recycled holder.
        selector.bind(item)
    }
}
