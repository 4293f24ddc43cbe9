/*
 * Carries the member count, join state, description and members shown in a group detail header.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.model

import velrato.android.common.domain.api.groupmember.jsonmodel.GroupMemberJsonModel
import velrato.android.common.presentation.adapter.ListItem

/**
 * The group data to show in the group header
 */
class GroupHeaderItem(
    val amountOfMembers: Int,
    val isGroupJoined: Boolean,
    val groupDescription: String?,
    val members: List<GroupMemberJsonModel>
) : ListItem {
    /**
     * Every instance returns this same fixed id and view type 0, whatever its fields hold.
     */
    override val stableId get() = -0x80000000L
    override val viewType get() = 0
}
