/*
 * Holds one titled collection of workout list items, together with the goals it was built from,
 * its position and whether a Show All button is shown. Equality and hashing cover every field,
 * including the mutable viewPosition.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.model

import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.adapter.ListItem

class WorkoutCollectionViewModel(
    val title: String,
    val workoutItems: List<ListItem>,
    val isCreatedByMe: Boolean,
    val goals: List<Goal>,
    var viewPosition: Int,
    val showShowAllButton: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkoutCollectionViewModel) return false

        if (title != other.title) return false
        if (workoutItems != other.workoutItems) return false
        if (isCreatedByMe != other.isCreatedByMe) return false
        if (goals != other.goals) return false
        // Two collections with the same items but different positions are unequal.
        if (viewPosition != other.viewPosition) return false
        if (showShowAllButton != other.showShowAllButton) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + workoutItems.hashCode()
        result = 31 * result + (if (isCreatedByMe) 1 else 0)
        result = 31 * result + goals.hashCode()
        // Because viewPosition is var, changing it after the instance is stored in a hash-based
        // set or map changes its hash code.
        result = 31 * result + viewPosition.hashCode()
        result = 31 * result + (if (showShowAllButton) 1 else 0)
        return result
    }

    override fun toString() =
            "WorkoutCollectionViewModel(title=$title, workoutItems=$workoutItems, isCreatedByMe=$isCreatedByMe,"+
                    " goals=$goals, viewPosition=$viewPosition, showShowAllButton=$showShowAllButton)"
}
