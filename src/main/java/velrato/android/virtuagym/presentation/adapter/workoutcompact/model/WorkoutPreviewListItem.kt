/*
 * List item holding a workout preview's display fields; its stable id is the local id and its view
 * type is 0, distinct from the create item's 1.
 */
package velrato.android.virtuagym.presentation.adapter.workoutcompact.model

import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.adapter.ListItem

class WorkoutPreviewListItem(
    val elraLorLocalId: Long,
    val thumbnail: String?,
    val name: String,
    val subtitle: String,
    difficulty: Difficulty,
    val isProOnly: Boolean
) : ListItem {

    override val stableId: Long
        get() = elraLorLocalId

    override val viewType: Int
        get() = 0

}
