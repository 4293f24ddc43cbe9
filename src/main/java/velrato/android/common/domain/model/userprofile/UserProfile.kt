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
    var likes: Long,
    val followers: Long,
    val following: Long,
    val hasCoach: Boolean,
    val height: Float,
    val weight: Float,
    val weightUnit: String?,
    val isPrivate: Boolean,
    val city: String?,
    val countryCode: String?,
    val bio: String?,
    var isLiked: Boolean,
    var isFollowed: Boolean,
    val workoutCount: Long?,
    val activityCount: Long?,
    val totalActivities: Long,
    val totalDuration: Long,
    val totalCalories: Long,
    val totalDistance: Long
) {
    /** "first last", or the account name when either is empty. */
    val displayName: String
        get() = if (firstName.isNullOrEmpty() || lastName.isNullOrEmpty()) name else "$firstName $lastName"
}
