/*
 * Trailing "more" entry of the groups list. View type 1 sets it apart from group cards (type 0),
 * and its stable id is Int.MAX_VALUE.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.model

import velrato.android.common.presentation.adapter.ListItem

class GroupCardMoreItem () : ListItem {

    override val stableId get() = STABLE_ID.toLong()

    override val viewType get() = VIEW_TYPE

    companion object {
        private const val STABLE_ID = Int.MAX_VALUE
        const val VIEW_TYPE = 1
    }
}
