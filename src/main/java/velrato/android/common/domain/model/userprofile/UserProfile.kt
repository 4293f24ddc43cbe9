package velrato.android.common.domain.model.userprofile

/** The public profile of a user; [isPrivate] is set for hidden profiles of other users. */
class UserProfile(
    val userId: Int,
    val name: String,
    val nameUrl: String?,
    val firstName: String?,
    val lastName: String?,
    val isPro: Boolean,
    val avatarUrl: String?,
    val genderInitial: String?,
    val birthDate: String?,
    val likes: Long,
    val followers: Long,
    val following: Long,
    val hasCoach: Boolean,
    val height: Float,
    val weight: Float,
    val weightUnit: String?,
    val isPrivate: Boolean
)
