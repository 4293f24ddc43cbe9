/*
 * Turns a preview item into its local ElraLor id as text, so a list of items can be joined into a
 * comma-separated id string.
 */
package velrato.android.virtuagym.presentation.widget.discoverworkouts.model

import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem

internal object DiscoverWorkoutsPlanIdFunc : (WorkoutPreviewListItem) -> CharSequence {
    override fun invoke(item: WorkoutPreviewListItem): CharSequence {
        return item.elraLorLocalId.toString()
    }
}
