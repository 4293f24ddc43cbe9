/*
 * One comment row in the detail list; the like interactor mutates its like count and liked flag,
 * while every row reports view type 0 and uses its remote id as its stable id.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.model

import velrato.android.common.presentation.adapter.ListItem

class StreamItemDetailCommentItem(
        val remoteId: Long,
        val text: String,
        val userId: Int,
        val userName: String,
        val userImageId: String,
        var numberOfLikes: Int,
        var userLiked: Boolean,
        val timestamp: Int,
        val isPostedByEmployee: Boolean,
        val isBlockedByUser: Boolean
): ListItem {

    override val viewType: Int get() {
        return 0
    }

    override val stableId: Long get() {
        return remoteId
    }
}
