package velrato.android.common.domain.model.socialupdate

/** A stream item (post, message or activity update), as cached in the socialupdate table. */
class SocialUpdate(
    val streamType: Int,
    val remoteId: Long,
    val userAvatar: String,
    val userId: Long,
    val userDisplayName: String,
    var commentCount: Int,
    val likeCount: Int,
    val isLiked: Boolean,
    val timestamp: Long,
    val message: String,
    val messageId: Long?,
    val order: Int,
    val commentsEnabled: Boolean,
    val image: String?,
    val activityPreviews: String?,
    val detailTitle: String?,
    val detailSubtitle: String?,
    val detailText: String?,
    val detailImage: String?,
    val appLink: String?,
    val highlightedMessageText: String?,
    val highlightedMessageAppLink: String?,
    val comment: String?,
    val commentUserId: Long?,
    val commentUserAvatar: String?,
    val commentUserDisplayName: String?,
    val commentTimestamp: Long?,
    val isMessage: Boolean,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val isPostedByEmployee: Boolean
) {
    /** Set when the message could not be loaded; not stored. */
    var errorMessage: String? = null
}
