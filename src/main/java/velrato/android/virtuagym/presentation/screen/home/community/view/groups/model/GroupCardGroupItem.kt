/*
 * One joined group shown as a card, using the group id as its stable id.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.model

import velrato.android.common.presentation.adapter.ListItem

class GroupCardGroupItem (
    val groupId : Int,
    val groupName : String,
    imageId : String?
) : ListItem {

    /**
     * A null image id becomes an empty string, so avatarId is never null.
     */
    val avatarId : String = imageId ?: ""

    override val stableId get() = groupId.toLong()

    override val viewType get() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 0
    }
}
