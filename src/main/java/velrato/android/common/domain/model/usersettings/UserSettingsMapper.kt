/*
 * Converts user settings between the JSON model, the domain UserSettings and the request body sent
 * back. map builds an option-keyed map from the JSON fields, and toRequestBody re-keys that map by
 * each option's technicalName.
 */
package velrato.android.common.domain.model.usersettings

import velrato.android.common.data.Mapper
import velrato.android.common.domain.api.usersettings.jsonmodel.UserSettingsJsonModel
import velrato.android.common.domain.api.usersettings.requestbody.UserSettingsRequestBody
import velrato.android.common.domain.model.usersettings.UserSettings.UserSettingsOption.*
import javax.inject.Inject

class UserSettingsMapper @Inject constructor() : Mapper.JsonModelMapper<UserSettingsJsonModel, UserSettings>, Mapper.JsonRequestBodyMapper<UserSettingsRequestBody, UserSettings> {
    override fun map(jsonModel: UserSettingsJsonModel): UserSettings {
        // Each set call ties one JSON field to its UserSettingsOption, so a new setting needs both
        // its own option and a line here; a field not listed never reaches UserSettings.
        val builder = UserSettingsBuilder().apply {
            set(ADD_NUTRITION_EXERCISE_CALORIES, jsonModel.addNutritionExerciseCalories)
            set(PUSH_SOCIAL_PROFILE_REACTION, jsonModel.pushSocialProfileReaction)
            set(PUSH_SOCIAL_NEW_FOLLOWER, jsonModel.pushSocialNewFollower)
            set(PUSH_SOCIAL_PRIVATE_MESSAGE, jsonModel.pushSocialPrivateMessage)
            set(PUSH_SOCIAL_ACHIEVEMENT, jsonModel.pushSocialAchievement)
            set(PUSH_SOCIAL_COMMENT_AFTER_GROUP_COMMENT, jsonModel.pushSocialCommentAfterGroupComment)
            set(PUSH_SOCIAL_COMMENT_AFTER_BLOG_COMMENT, jsonModel.pushSocialCommentAfterBlogComment)
            set(PUSH_SOCIAL_COMMENT_AFTER_GROUP_MSG, jsonModel.pushSocialCommentAfterGroupMsg)
            set(PUSH_SOCIAL_COMMENT_AFTER_BLOG, jsonModel.pushSocialCommentAfterBlog)
            set(PUSH_SOCIAL_NEW_GROUP_MSG, jsonModel.pushSocialNewGroupMsg)
            set(PUSH_SOCIAL_LIKES, jsonModel.pushSocialLikes)
            set(PUSH_SCHEDULE_EVENT_BOOKING, jsonModel.pushScheduleEventBooking)
            set(AVATAR_TYPE, jsonModel.avatarType)
        }
        // UserSettings takes the builder's options map, the same map toRequestBody later re-keys.
        return UserSettings(builder.options)
    }

    /**
     * Only keys change: an entry under AVATAR_TYPE is sent under AVATAR_TYPE.technicalName with
     * its value untouched. If two options shared a technicalName, mapKeys would keep only the
     * later entry.
     */
    override fun toRequestBody(settings: UserSettings) = UserSettingsRequestBody(settings.options.mapKeys { it.key.technicalName })

    override fun mapList(jsonModels: List<UserSettingsJsonModel>): List<UserSettings> {
        return emptyList()
    }
}
