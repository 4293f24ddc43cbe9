package velrato.android.common.domain.model.usercompact

/** The short form of a user: id, display name, URL name and avatar. */
class UserCompact(val userId: Long, val displayName: String, val nameUrl: String?, val avatar: String?)
