/*
 * Mutable JSON model of a full user record. @Json annotations map snake_case keys onto the
 * property names, and unannotated properties use their own names as keys. Every property has a
 * default value, so a key missing from the response leaves that default in place rather than
 * failing the parse. Club memberships arrive as nested ClubMemberJsonModel objects in
 * club_members.
 */
package velrato.android.common.domain.api.user.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class UserJsonModel : JsonModel {
    /**
     * Stays 0 when the response has no id.
     */
    var id: Long = 0
    var email: String? = null
    var name: String = ""
    @Json(name = "name_url") var nameUrl: String? = null
    @Json(name = "first_name") var firstName: String? = null
    @Json(name = "last_name") var lastName: String? = null
    /**
     * Holds the gender value exactly as sent under the "gender" key.
     */
    @Json(name = "gender") var genderInitial: String? = null
    @Json(name = "avatar_url") var avatarUrl: String? = null
    @Json(name = "cover_image_url") var coverImageUrl: String? = null
    @Json(name = "birthdate") var birthDate: String? = null
    /**
     * Numeric flag rather than a JSON boolean, like activated below, whereas has_coach is a real
     * boolean.
     */
    @Json(name = "pro_user") var proUser: Int = 0
    var activated: Int = 0
    @Json(name = "lang") var language: String? = null
    @Json(name = "content_lang") var contentLanguage: String? = null
    /**
     * The number carries no unit of its own; heightUnit says which unit applies, and weightUnit
     * does the same for weightCurrent.
     */
    @Json(name = "height") var heightCurrent: Float = 0f
    @Json(name = "height_unit") var heightUnit: String? = null
    @Json(name = "weight") var weightCurrent: Float = 0f
    @Json(name = "weight_unit") var weightUnit: String? = null
    var clubs: List<Int> = listOf()
    /**
     * Read from timestamp_edit, and 0 when that key is absent.
     */
    @Json(name = "timestamp_edit") var lastModified: Long = 0
    @Json(name = "total_kcal") var totalKcal: Long = 0
    @Json(name = "total_min") var totalMin: Long = 0
    @Json(name = "total_km") var totalKm: Long = 0
    @Json(name = "fitness_points") var fitnessPoints: Long = 0
    var country: String? = null
    var city: String? = null
    var timezone: String? = null
    @Json(name = "coach_clubs") var coachClubs: List<Int> = listOf()
    @Json(name = "admin_clubs") var adminClubs: List<Int> = listOf()
    @Json(name = "employee_clubs") var employeeClubs: List<Int> = listOf()
    /**
     * A list of plain strings as sent under selected_metrics.
     */
    @Json(name = "selected_metrics") var selectedMetricsArray: List<String> = listOf()
    @Json(name = "has_coach") var hasCoach: Boolean = false
    @Json(name = "nr_likes") var nrLikes: Long = 0
    @Json(name = "nr_followers") var nrFollowers: Long = 0
    @Json(name = "nr_following") var nrFollowing: Long = 0
    @Json(name = "club_members") var clubMembers: List<ClubMemberJsonModel> = listOf()

    /**
     * One entry of club_members. memberId and clubId default to 0, while the other fields are
     * nullable, so an absent key stays null and can be told apart from a real value.
     */
    class ClubMemberJsonModel {
        @Json(name = "member_id") var memberId: Long = 0
        @Json(name = "club_id") var clubId: Long = 0
        @Json(name = "superclub_id") var superClubId: Long? = null
        @Json(name = "external_member_id") var externalMemberId: String? = null
        @Json(name = "club_member_id") var clubMemberId: String? = null
        @Json(name = "member_pro") var memberPro: Boolean? = null
    }
}
