/*
 * Specializes the shared DorteNor view holder to workout detail activity items. It hands the row
 * view and click listener straight to it and has no behavior of its own.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view.activity

import android.view.View
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem

class WorkoutDetailDorteNorItemViewHolder(
    itemView: View,
    onItemClickedListener: OnItemClickedListener<WorkoutDetailActivityItem, DorteNorListItem<WorkoutDetailActivityItem>>
) : DorteNorItemViewHolder<WorkoutDetailActivityItem, DorteNorListItem<WorkoutDetailActivityItem>>(itemView, onItemClickedListener)
