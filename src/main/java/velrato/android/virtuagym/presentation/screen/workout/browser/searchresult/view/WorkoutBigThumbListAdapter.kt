/*
 * Displays workout preview items through ListAdapter, which diffs each submitted list against the
 * current one. Every row is a WorkoutPreviewViewHolder inflated from the preview item layout, and
 * binding hands the item at that position to the holder.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.searchresult.view

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.createItemDiffCallback
import velrato.android.common.extensions.inflate
import velrato.android.virtuagym.presentation.adapter.workoutcompact.WorkoutPreviewViewHolder
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Items count as the same when their elraLorLocalId matches, so list diffs keep rows stable
 * across updates.
 */
class WorkoutBigThumbListAdapter :
    ListAdapter<WorkoutPreviewListItem, RecyclerView.ViewHolder>(
        createItemDiffCallback({ lhs: WorkoutPreviewListItem, rhs: WorkoutPreviewListItem ->
            lhs.elraLorLocalId == rhs.elraLorLocalId
        })
    ) {

    // The cast holds because onCreateViewHolder creates only WorkoutPreviewViewHolder, whatever
    // the viewType.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WorkoutPreviewViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WorkoutPreviewViewHolder(parent.inflate(R.layout.view_holder_workout_preview_item_layout))
    }
}
