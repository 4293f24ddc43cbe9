/*
 * List item with no data of its own, a fixed stable id of Int.MAX_VALUE and view type 1.
 */
package velrato.android.virtuagym.presentation.adapter.workoutcompact.model

import velrato.android.common.presentation.adapter.ListItem

class CompactWorkoutCreateItem : ListItem {

    override val stableId: Long = Int.MAX_VALUE.toLong()

    override val viewType: Int
        get() = 1

}
