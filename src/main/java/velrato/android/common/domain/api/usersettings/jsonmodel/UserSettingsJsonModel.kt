/*
 * JSON model of the current user's settings. Each setting is an Int read from its snake_case key
 * through @Json, and an absent key leaves it at 0.
 */
package velrato.android.common.domain.api.usersettings.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class UserSettingsJsonModel : JsonModel {
    /**
     * Read from nutrition_add_calories_burned, so the property name differs from the key.
     */
    @Json(name = "nutrition_add_calories_burned") var addNutritionExerciseCalories: Int = 0
    /**
     * The push_* settings are plain numbers, not JSON booleans.
     */
    @Json(name = "push_social_profile_reaction") var pushSocialProfileReaction: Int = 0
    @Json(name = "push_social_new_follower") var pushSocialNewFollower: Int = 0
    @Json(name = "push_social_private_message") var pushSocialPrivateMessage: Int = 0
    @Json(name = "push_social_achievement") var pushSocialAchievement: Int = 0
    @Json(name = "push_social_comment_after_group_comment") var pushSocialCommentAfterGroupComment: Int = 0
    @Json(name = "push_social_comment_after_blog_comment") var pushSocialCommentAfterBlogComment: Int = 0
    @Json(name = "push_social_comment_after_group_msg") var pushSocialCommentAfterGroupMsg: Int = 0
    @Json(name = "push_social_comment_after_blog") var pushSocialCommentAfterBlog: Int = 0
    @Json(name = "push_social_new_group_msg") var pushSocialNewGroupMsg: Int = 0
    @Json(name = "push_social_likes") var pushSocialLikes: Int = 0
    @Json(name = "push_schedule_event_booking") var pushScheduleEventBooking: Int = 0
    /**
     * Numeric code for the avatar type, 0 by default.
     */
    @Json(name = "avatar_type") var avatarType: Int = 0
}
