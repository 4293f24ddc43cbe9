package velrato.android.common.domain.model.comment

/** A comment on a stream item; read by position (destructuring), so the order of the fields matters. */
data class Comment(
    val remoteId: Long,
    val parentId: Long,
    val text: String,
    val userId: Long,
    val userName: String,
    val userImageId: String?,
    val numberOfLikes: Int,
    val userLiked: Boolean,
    val timestamp: Long,
    val postedByEmployee: Boolean
)
