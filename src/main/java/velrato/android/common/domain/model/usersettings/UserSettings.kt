/*
 * Holds account settings in a mutable map keyed by option; get reads one value and put replaces
 * one. An option that is absent from the map reads null. The constructor copies the map it is
 * given, so later puts leave the caller's map unchanged.
 */
package velrato.android.common.domain.model.usersettings

/** The user's account settings, each option holding an int value (flags are 1 or 0). */
class UserSettings(options: Map<UserSettingsOption, Int?>) {

    /**
     * Public and mutable, so callers can also write to it directly instead of going through put.
     */
    val options = options.toMutableMap()

    /** [technicalName] is the name of the setting in the API. */
    enum class UserSettingsOption(val technicalName: String) {
        ADD_NUTRITION_EXERCISE_CALORIES("nutrition_add_calories_burned"),
        PUSH_SOCIAL_PROFILE_REACTION("push_social_profile_reaction"),
        PUSH_SOCIAL_NEW_FOLLOWER("push_social_new_follower"),
        PUSH_SOCIAL_PRIVATE_MESSAGE("push_social_private_message"),
        PUSH_SOCIAL_ACHIEVEMENT("push_social_achievement"),
        PUSH_SOCIAL_COMMENT_AFTER_GROUP_COMMENT("push_social_comment_after_group_comment"),
        PUSH_SOCIAL_COMMENT_AFTER_BLOG_COMMENT("push_social_comment_after_blog_comment"),
        PUSH_SOCIAL_COMMENT_AFTER_GROUP_MSG("push_social_comment_after_group_msg"),
        PUSH_SOCIAL_COMMENT_AFTER_BLOG("push_social_comment_after_blog"),
        PUSH_SOCIAL_NEW_GROUP_MSG("push_social_new_group_msg"),
        PUSH_SOCIAL_LIKES("push_social_likes"),
        PUSH_SCHEDULE_EVENT_BOOKING("push_schedule_event_booking"),
        AVATAR_TYPE("avatar_type")
    }

    /**
     * Returns null both for an option that was never set and for one stored as null.
     */
    fun get(option: UserSettingsOption): Int? = options[option]

    /**
     * The value is non-null, so put can never store null; it overwrites any earlier value for the
     * option.
     */
    fun put(option: UserSettingsOption, value: Int) {
        options[option] = value
    }
}
