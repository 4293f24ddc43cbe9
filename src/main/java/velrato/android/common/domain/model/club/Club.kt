/*
 * Holds one club's profile, branding, contact and membership data as read from the database or the
 * API. Callers attach four mutable fields after construction. openingPeriods parses the hours JSON
 * text on every access and does not cache the result.
 */
package velrato.android.common.domain.model.club

import org.json.JSONArray
import org.json.JSONException
import velrato.android.common.domain.api.club.jsonmodel.ClubOpeningPeriodJsonModel
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.feature.ClubFeature
import velrato.android.common.domain.model.clubsubscribedcontent.SubscribedContent

class Club(
    val id: Long,
    val urlId: String?,
    val name: String,
    val description: String?,
    val domain: String,
    val logo: String?,
    val printLogo: String?,
    val logoBg: String?,
    val colour: Int,
    val gradientStart: Int,
    val gradientEnd: Int,
    val accentColorMember: Int,
    val classesLink: String?,
    val infoLink: String?,
    val facebookUrl: String?,
    val proLink: String?,
    val hours: String?,
    val hoursNotes: String?,
    val website: String?,
    val clubMail: String?,
    val location: String?,
    val streetName: String?,
    val streetNr: String?,
    val zipcode: String?,
    val formattedAddress: String?,
    val countryCode: String?,
    val currencySign: String?,
    val phone: String?,
    val mapImage: String?,
    val coverImage: String?,
    val city: String?,
    val language: String?,
    val applicationId: String?,
    val iosAppId: String?,
    val portalGroupId: Int,
    val services: String?,
    val superClubId: Long?,
    val zallaFenAffiliateShopLink: String?,
    val isNonFitness: Boolean,
    val hasFreemiumCoaching: Boolean,
    val coachMembership: CoachMembership?
) {
    /**
     * These four are not constructor parameters, so ClubMapper.toContentValues does not store
     * them. ClubMapper.map sets clubFeatures and subscribedContent after building the club.
     */
    var clubFeatures: List<ClubFeature>? = null
    var homeScreenSettings: CustomHomeScreenSettings? = null
    var subscribedContent: List<SubscribedContent>? = null
    var customName: String? = null

    /**
     * True for any non-null value, including an empty string.
     */
    fun hasCustomName() = customName != null

    /** The opening periods stored in [hours] (a JSON array of {day, start, end}). */
    val openingPeriods: List<ClubOpeningPeriodJsonModel>
        get() = try {
            // A null hours reads as an empty array. JSON that fails to parse, or an element that
            // is not an object, ends in the catch and gives an empty list rather than a partial
            // one.
            JSONArray(hours ?: "[]").let { array ->
                List(array.length()) { i ->
                    ClubOpeningPeriodJsonModel().apply {
                        val json = array.getJSONObject(i)
                        // Missing keys take the org.json defaults: 0 for day and "" for start and
                        // end. For example, [{"day":1,"start":"08:00"}] gives one period with day
                        // 1, start "08:00" and end "".
                        day = json.optInt("day"); start = json.optString("start"); end = json.optString("end")
                    }
                }
            }
        } catch (e: JSONException) {
            listOf()
        }
}
