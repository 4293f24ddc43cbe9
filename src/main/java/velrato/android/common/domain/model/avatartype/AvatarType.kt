package velrato.android.common.domain.model.avatartype

/** The avatar shown for the user; [id] is the stored usersettings.avatar_type value. */
enum class AvatarType(val id: Int) {
    MALE(0),
    FEMALE(1)
}
