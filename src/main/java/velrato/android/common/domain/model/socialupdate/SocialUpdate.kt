package velrato.android.common.domain.model.socialupdate

/** A stream item (post, message or activity update), as cached in the socialupdate table. */
class SocialUpdate(
    val streamType: Int,
    val remoteId: Long,
    val userAvatar: String,
    val userId: Long,
    val userDisplayName: String,
    var commentCount: Int,
    var likeCount: Int,
    var isLiked: Boolean,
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

    /** The id of the first YouTube link in the message, "" when there is none. */
    val youtubeVideoId: String
        get() = YOUTUBE_LINK.find(message)?.groupValues?.get(1) ?: ""

    /** The id of the first Vimeo link in the message, "" when there is none. */
    val vimeoVideoId: String
        get() = VIMEO_LINK.find(message)?.groupValues?.get(1) ?: ""

    companion object {
        private val YOUTUBE_LINK = Regex("(?:youtube\\.com/watch\\?(?:\\S*&)?v=|youtu\\.be/|youtube\\.com/embed/)([\\w-]{11})")
        private val VIMEO_LINK = Regex("vimeo\\.com/(?:video/)?(\\d+)")
    }
}
