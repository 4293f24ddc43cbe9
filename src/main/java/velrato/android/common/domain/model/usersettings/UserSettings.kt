package velrato.android.common.domain.model.usersettings

/** The user's account settings, each option holding an int value (flags are 1 or 0). */
class UserSettings(options: Map<UserSettingsOption, Int?>) {

    private val options = options.toMutableMap()

    enum class UserSettingsOption {
        ADD_NUTRITION_EXERCISE_CALORIES,
        PUSH_SOCIAL_PROFILE_REACTION,
        PUSH_SOCIAL_NEW_FOLLOWER,
        PUSH_SOCIAL_PRIVATE_MESSAGE,
        PUSH_SOCIAL_ACHIEVEMENT,
        PUSH_SOCIAL_COMMENT_AFTER_GROUP_COMMENT,
        PUSH_SOCIAL_COMMENT_AFTER_BLOG_COMMENT,
        PUSH_SOCIAL_COMMENT_AFTER_GROUP_MSG,
        PUSH_SOCIAL_COMMENT_AFTER_BLOG,
        PUSH_SOCIAL_NEW_GROUP_MSG,
        PUSH_SOCIAL_LIKES,
        PUSH_SCHEDULE_EVENT_BOOKING,
        AVATAR_TYPE
    }

    fun get(option: UserSettingsOption): Int? = options[option]

    fun put(option: UserSettingsOption, value: Int) {
        options[option] = value
    }
}
