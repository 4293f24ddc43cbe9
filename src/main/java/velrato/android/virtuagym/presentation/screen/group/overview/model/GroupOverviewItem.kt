/*
 * List row for one group. stableId is the group id, and view type 0 selects
 * GroupOverviewItemViewHolder.DelegateAdapter.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.model

import velrato.android.common.presentation.adapter.ListItem

class GroupOverviewItem(val groupId: Int, val name: String, val imageUrl: String?, val joined: Boolean) : ListItem {
    override val viewType: Int
        get() = VIEW_TYPE

    override val stableId: Long
        get() = groupId.toLong()

    companion object {
        const val VIEW_TYPE = 0
    }
}
