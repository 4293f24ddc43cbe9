package velrato.android.common.domain.model.message

import velrato.android.common.domain.model.socialupdate.SocialUpdate

/** A message posted in a group or on a user's stream. */
class Message(
    val messageId: Int,
    val userId: Long,
    val groupId: Long?,
    val targetId: Long?,
    val message: String?,
    val image: String?,
    val timestamp: Long,
    val likeCount: Int,
    val commentCount: Int,
    val isLiked: Boolean
) {
    /** The author's name and avatar, where the screen knows the user ([userId]) by them. */
    var userName: String? = null
    var userAvatar: String? = null

    /** The message as a stream item of the group [groupId], with its author. */
    fun toSocialUpdate(groupId: Long, isMessage: Boolean = true) = SocialUpdate(
        0, messageId.toLong(), userAvatar ?: "", userId, userName ?: "", commentCount, likeCount, isLiked, timestamp, message ?: "", messageId.toLong(),
        0, true, image, null, null, null, null, null, "group/$groupId", null, null, null, null, null, null, null, isMessage, null, null, false
    )

    /** The message as a stream item of its own group, flagged as a message or not. */
    fun withFlag(isMessage: Boolean) = toSocialUpdate(groupId ?: 0L, isMessage)
}
