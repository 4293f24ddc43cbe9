/*
 * JSON model of a user's profile as the API returns it. @Json maps the snake_case keys, and every
 * field has a default, so absent keys do not fail the parse. Unlike UserJsonModel, its id is an
 * Int.
 */
package velrato.android.common.domain.api.userprofile.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class UserProfileJsonModel : JsonModel {
    var id: Int = 0
    var name: String = ""
    @Json(name = "name_url") var nameUrl: String? = null
    @Json(name = "first_name") var firstName: String? = null
    @Json(name = "last_name") var lastName: String? = null
    @Json(name = "avatar_url") var avatarUrl: String? = null
    @Json(name = "gender") var genderInitial: String? = null
    @Json(name = "birthdate") var birthDate: String? = null
    @Json(name = "weight_unit") var weightUnit: String? = null
    @Json(name = "pro_user") var proUser: Int = 0
    @Json(name = "nr_likes") var nrLikes: Long = 0
    @Json(name = "nr_followers") var nrFollowers: Long = 0
    @Json(name = "nr_following") var nrFollowing: Long = 0
    @Json(name = "has_coach") var hasCoach: Boolean = false
    /**
     * Defaults to false when the key is absent.
     */
    var hidden: Boolean = false
    @Json(name = "height") var heightCurrent: Float = 0f
    @Json(name = "weight") var weightCurrent: Float = 0f
    var city: String? = null
    var country: String? = null
    var bio: String? = null
    @Json(name = "is_liked") var isLiked: Boolean = false
    @Json(name = "is_followed") var isFollowed: Boolean = false
    /**
     * nr_workouts and nr_activities are nullable, so a missing key stays null and is kept apart
     * from a count of 0, while total_activities defaults to 0.
     */
    @Json(name = "nr_workouts") var nrWorkouts: Long? = null
    @Json(name = "nr_activities") var nrActivities: Long? = null
    @Json(name = "total_activities") var totalActivities: Long = 0
    @Json(name = "total_min") var totalMin: Long = 0
    @Json(name = "total_kcal") var totalKcal: Long = 0
    @Json(name = "total_km") var totalKm: Long = 0
}
