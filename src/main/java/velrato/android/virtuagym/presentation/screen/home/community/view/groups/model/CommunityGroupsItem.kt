/*
 * Holds the child items of the groups row; its stable id is Long.MIN_VALUE, one below the compose
 * item's id.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.model

import velrato.android.common.presentation.adapter.ListItem

class CommunityGroupsItem (
    var groupItems : List<ListItem>
) : ListItem {

    override val stableId get() = Long.MIN_VALUE + STABLE_ID

    override val viewType get() = VIEW_TYPE

    companion object {
        private const val STABLE_ID = 0
        const val VIEW_TYPE = 0
    }
}
