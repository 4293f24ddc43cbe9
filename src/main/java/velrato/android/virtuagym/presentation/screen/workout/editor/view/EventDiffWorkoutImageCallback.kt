/*
 * DiffUtil callback for image items. idNumber decides whether two items are the same row, and
 * equals decides whether that row's content has changed and needs a rebind.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import androidx.recyclerview.widget.DiffUtil
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorImageItem

class EventDiffWorkoutImageCallback : DiffUtil.ItemCallback<WorkoutEditorImageItem>() {

    override fun areItemsTheSame(oldItem: WorkoutEditorImageItem, newItem: WorkoutEditorImageItem) = oldItem.idNumber == newItem.idNumber

    override fun areContentsTheSame(oldItem: WorkoutEditorImageItem, newItem: WorkoutEditorImageItem) = oldItem == newItem
}
