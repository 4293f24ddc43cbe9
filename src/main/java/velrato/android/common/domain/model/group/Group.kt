package velrato.android.common.domain.model.group

/** A community group, as cached in the fitgroup table. */
class Group(
    val id: Long,
    val name: String,
    val description: String,
    val language: String,
    val isJoinable: Boolean,
    val allowedToComment: Boolean,
    val canPost: Boolean,
    val memberCount: Int,
    val isJoined: Boolean,
    val hasPendingInvitation: Boolean,
    val clubId: Long?,
    val avatarUrl: String?,
    val headerImage: String?,
    /** Members come from a rule of the server (not from joining); only sent by the API, so stored groups read false. */
    val isDynamic: Boolean = false
) : java.io.Serializable
