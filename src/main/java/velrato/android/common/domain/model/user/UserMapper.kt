/*
 * Converts user data between three forms: server JSON models into User objects, locally stored
 * profile preferences into the current User, and a User back into the request body for updating
 * the current profile. map builds one User from a JSON model, deriving the display name and the
 * gender and unit enums from raw fields. mapList applies map to each element in order.
 * getCurrentUser reads the injected userDetails and the app-wide preferences, using parseIntList
 * to split the stored club id strings. Because userDetails is field-injected, getCurrentUser only
 * works after injection has run.
 */
package velrato.android.common.domain.model.user

import android.text.TextUtils
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.Mapper
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.user.jsonmodel.UserJsonModel
import velrato.android.common.domain.api.user.requestbody.UserCurrentJsonRequestBody
import velrato.android.common.domain.model.club.member.ClubMember
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class UserMapper @Inject constructor(): Mapper(), Mapper.JsonModelMapper<UserJsonModel, User>, Mapper.JsonRequestBodyMapper<UserCurrentJsonRequestBody, User> {

    /**
     * Read only by getCurrentUser in this class; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var userDetails: UserDetails

    public override fun mapList(jsonModels: List<UserJsonModel>): List<User> {
        // The list is presized to the input, and mapTo appends in input order, so the result has
        // the same order; empty input gives an empty list.
        val result = ArrayList<User>(jsonModels.size)
        jsonModels.mapTo(result) { map(it) }
        return result
    }

    public override fun map(jsonModel: UserJsonModel): User {
        val name: String
        // TextUtils.isEmpty treats null as empty, so a missing or blank part on either side gives
        // "-"; for example, firstName "Ann" with lastName "" gives "-".
        if (TextUtils.isEmpty(jsonModel.firstName) || TextUtils.isEmpty(jsonModel.lastName)) {
            name = "-"
        } else {
            // Locale.ENGLISH keeps formatting independent of the device locale; "Ann" and "Lee"
            // become "Ann Lee".
            name = String.format(Locale.ENGLISH, "%s %s", jsonModel.firstName, jsonModel.lastName)
        }

        // Falls back to the account name only when the full name could not be built; a built name
        // always contains a space, so it can never equal "-".
        val usernameDisplay: String = if (name.equals("-")) jsonModel.name else name

        // FEMALE is kept only on an exact initial match; any other value, including null or an
        // unknown letter, becomes MALE.
        var gender = Gender.FEMALE
        if (gender.initial != jsonModel.genderInitial) {
            gender = Gender.MALE
        }

        // Same pattern: INCH only on an exact match, otherwise CM.
        var heightUnit = velrato.android.common.data.unit.HeightUnit.INCH
        if (heightUnit.initial != jsonModel.heightUnit) {
            heightUnit = velrato.android.common.data.unit.HeightUnit.CM
        }

        // LBS only on an exact match, otherwise KG.
        var weightUnit = velrato.android.common.data.unit.WeightUnit.LBS
        if (weightUnit.initial != jsonModel.weightUnit) {
            weightUnit = velrato.android.common.data.unit.WeightUnit.KG
        }

        // Arguments are positional and must follow the User constructor order. The !! on email,
        // nameUrl, coverImageUrl, language and timezone throw NullPointerException when the server
        // omits them, so the whole mapping fails. proUser and activated are true only when they
        // equal exactly 1. lastModified is read as seconds. The LinkedHashSet keeps the first-seen
        // metric order and drops duplicates.
        return User(
                jsonModel.id,
                jsonModel.email!!,
                jsonModel.name,
                jsonModel.nameUrl!!,
                usernameDisplay,
                name,
                jsonModel.firstName,
                jsonModel.lastName,
                gender,
                jsonModel.avatarUrl,
                jsonModel.coverImageUrl!!,
                jsonModel.birthDate,
                jsonModel.proUser == 1,
                jsonModel.activated == 1,
                jsonModel.language!!,
                jsonModel.contentLanguage,
                Height(jsonModel.heightCurrent.toInt(), heightUnit),
                UserWeight(jsonModel.id, jsonModel.weightCurrent, weightUnit),
                jsonModel.clubs,
                Timestamp(jsonModel.lastModified, TimeUnit.SECONDS),
                jsonModel.totalKcal,
                jsonModel.totalMin,
                jsonModel.totalKm,
                jsonModel.fitnessPoints,
                jsonModel.country,
                jsonModel.city,
                jsonModel.timezone!!,
                jsonModel.coachClubs,
                jsonModel.adminClubs,
                jsonModel.employeeClubs,
                LinkedHashSet(jsonModel.selectedMetricsArray),
                jsonModel.hasCoach,
                jsonModel.nrLikes,
                jsonModel.nrFollowers,
                jsonModel.nrFollowing,
                jsonModel.clubMembers.map {
                    // Each member's first argument is the mapped user's own id, not a value taken
                    // from the member entry.
                    ClubMember(
                        jsonModel.id,
                        it.memberId,
                        it.clubId,
                        it.superClubId,
                        it.externalMemberId,
                        it.clubMemberId,
                        it.memberPro,
                    )
                }
        )
    }

    /**
     * Turns a piped string of integers into a list of integers, ignoring faulty integers.
     */
    fun parseIntList(input: String?): List<Int> {
        // Null or empty input returns an empty list. For example, "12|abc|7" gives [12, 7], and
        // "1||2" gives [1, 2] because the empty piece fails to parse and is skipped.
        val clubIds = ArrayList<Int>()
        if (!input.isNullOrEmpty()) {
            // The pipe is escaped because an unescaped | in a regex means alternation, which would
            // split on the empty pattern.
            val clubsString = input.split("\\|".toRegex()).toTypedArray()
            for (clubString in clubsString) {
                try {
                    // parseInt also rejects surrounding spaces, so " 3" is dropped rather than
                    // trimmed.
                    clubIds.add(Integer.parseInt(clubString))
                } catch (e: NumberFormatException) {
                    // Ignore this int
                }

            }
        }
        return clubIds
    }

    /**
     * Builds the user only from stored preferences and userDetails, with no network call, so
     * values are only as fresh as the last save.
     */
    fun getCurrentUser(): User {

        val gender = userDetails.genderFromPrefs
        val height = userDetails.heightWithUnit
        val weight = userDetails.storedWeight
        // A missing value defaults to 0, which becomes a Timestamp of zero seconds.
        val lastModified = VelratoAppBase.prefs.getLong("profile.lastmodified", 0)

        val clubIds = parseIntList(VelratoAppBase.prefs.getString("profile.clubs"))
        val coachClubIds = parseIntList(VelratoAppBase.prefs.getString("profile.coach_clubs"))
        val adminClubIds = parseIntList(VelratoAppBase.prefs.getString("profile.admin_clubs"))
        val employeeClubIds = parseIntList(VelratoAppBase.prefs.getString("profile.employee_clubs"))
        // Kotlin's split on an empty string returns one empty element, so with no stored metrics
        // the set holds a single "" entry rather than being empty.
        val selectedMetricsString =
            VelratoAppBase.prefs.getString("profile.selected_metrics_array", "").split(",".toRegex()).toTypedArray()
        // Stays empty, because no member entries are read from preferences.
        val clubMembers = mutableListOf<ClubMember>()

        // The email uses getStringOrNull with !!, so a missing stored email throws
        // NullPointerException. "profile.username" fills both the username and the display name,
        // each defaulting to "-".
        return User(
                userDetails.localUserId.toLong(),
                VelratoAppBase.prefs.getStringOrNull("profile.email")!!,
                VelratoAppBase.prefs.getString("profile.username", "-"),
                VelratoAppBase.prefs.getString("profile.username_url"),
                VelratoAppBase.prefs.getString("profile.username", "-"),
                VelratoAppBase.prefs.getString("profile.fullname"),
                VelratoAppBase.prefs.getString("profile.firstname"),
                VelratoAppBase.prefs.getString("profile.lastname"),
                gender,
                VelratoAppBase.prefs.getString("profile.avatar"),
                VelratoAppBase.prefs.getString("profile.coverimg"),
                VelratoAppBase.prefs.getString("profile.birthdate"),
                VelratoAppBase.prefs.getBoolean("profile.prouser"),
                VelratoAppBase.prefs.getBoolean("profile.activated"),
                VelratoAppBase.prefs.getString("profile.language"),
                VelratoAppBase.prefs.getString("profile.content_lang"),
                height,
                weight,
                clubIds,
                Timestamp.fromSeconds(lastModified),
                VelratoAppBase.prefs.getLong("profile.total_kcal", 0),
                VelratoAppBase.prefs.getLong("profile.total_min", 0),
                VelratoAppBase.prefs.getLong("profile.total_km", 0),
                VelratoAppBase.prefs.getLong("profile.fitnesspoints", 0),
                VelratoAppBase.prefs.getString("profile.country"),
                VelratoAppBase.prefs.getString("profile.city"),
                VelratoAppBase.prefs.getString("profile.timezone"),
                coachClubIds,
                adminClubIds,
                employeeClubIds,
                LinkedHashSet(listOf(*selectedMetricsString)),
                VelratoAppBase.prefs.getBoolean("profile.has_coach", false),
                VelratoAppBase.prefs.getLong("profile.nr_likes", 0),
                VelratoAppBase.prefs.getLong("profile.nr_followers", 0),
                VelratoAppBase.prefs.getLong("profile.nr_following", 0),
            clubMembers = clubMembers,
        )
    }

    /**
     * Sends only a subset of User. Weight goes as its numeric value without its unit, and metrics
     * are serialized through metricsToJson. Arguments are positional, so their order must match
     * the request body constructor.
     */
    public override fun toRequestBody(model: User): UserCurrentJsonRequestBody {
        return UserCurrentJsonRequestBody(
                model.country,
                model.timezone,
                model.metricsToJson(),
                model.weightCurrent.value,
                model.avatarUrl,
                model.language,
                model.contentLanguage,
                model.city,
                model.fullName,
                model.firstName,
                model.username,
                model.email,
                model.birthDate
        )
    }

}
