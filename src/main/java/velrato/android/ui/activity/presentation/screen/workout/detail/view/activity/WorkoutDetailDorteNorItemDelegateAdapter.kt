/*
 * Creates and binds list rows for groups of linked workout activities, inflating the linked
 * activities layout and giving each holder the listener passed in at construction. Only
 * DorteNorListItem rows may be routed here, because binding casts both the holder and the item.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view.activity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutDetailDorteNorItemDelegateAdapter(
    val onItemClickedListener: DorteNorItemViewHolder.OnItemClickedListener<WorkoutDetailActivityItem, DorteNorListItem<WorkoutDetailActivityItem>>
) : ViewTypeDelegateAdapter {

    /**
     * A fresh holder is built on each call, but every holder shares one listener, so that listener
     * receives clicks from every linked row.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_linked_activities_item)

        return WorkoutDetailDorteNorItemViewHolder(view, onItemClickedListener)
    }

    /**
     * The generic argument is erased at runtime, so only DorteNorListItem itself is
     * checked; a wrong element type fails later when an element is used.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as WorkoutDetailDorteNorItemViewHolder)
            .bind(item as DorteNorListItem<WorkoutDetailActivityItem>)
    }
}
