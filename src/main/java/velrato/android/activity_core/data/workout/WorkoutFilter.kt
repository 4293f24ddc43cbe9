/*
 * Holds the user's workout search and filter choices, which are all mutable and Serializable so
 * the filter can be passed along whole. hasActiveFilters tells whether any choice differs from its
 * default.
 */
package velrato.android.activity_core.data.workout

import velrato.android.activity_core.domain.db.elralor.WorkoutQueryBuilder
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.common.domain.model.goal.Goal
import java.io.Serializable

data class WorkoutFilter(
    var searchQuery: String? = "",
    var showOnlyCreatedByMe: Boolean = false,
    var difficulties: List<Difficulty> = listOf(),
    var goals: List<Goal> = listOf(),
    var includeEquipment: List<FilterEquipmentItem> = listOf(),
    var duration: WorkoutQueryBuilder.WorkoutDurationOption? = null
) : Serializable {

    /**
     * A default filter returns false. Both an empty and a null searchQuery count as inactive. A
     * single goal, a set duration or showOnlyCreatedByMe being true is enough to return true.
     */
    fun hasActiveFilters(): Boolean {
        return !searchQuery.isNullOrEmpty() ||
            goals.isNotEmpty() ||
            difficulties.isNotEmpty() ||
            includeEquipment.isNotEmpty() ||
            showOnlyCreatedByMe ||
            duration != null
    }
}
