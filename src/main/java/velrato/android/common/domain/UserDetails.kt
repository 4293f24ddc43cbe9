/*
 * Exposes the signed-in user's profile, unit preferences and role flags as one injectable facade
 * over the app-wide preference store in VelratoAppBase.prefs. Most getters read a preference key
 * on every access, so values are never cached here and always reflect the latest write. When the
 * has_coaching_features resource is true, several getters (gender, userWeight, activeUserId,
 * maxHeartRate, birthdate, height) switch from profile.* keys to selected_coach_client.* keys.
 * Profile setters write their keys and then call updateLastModified, which stamps
 * profile.lastmodified with the current time. Length and weight are stored as bare floats, and
 * separate metric flags say which unit they are in.
 */
package velrato.android.common.domain

import android.content.Context
import android.text.TextUtils
import velrato.android.activity_core.domain.db.elralor.findMatches
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.Language
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.common.domain.model.avatartype.AvatarType
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.ageInYears
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.dialog.physicalcondition.PhysicalCondition
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt

class UserDetails @Inject constructor() {

    /**
     * Field-injected, so context, resourceRetriever and weightConverter are only usable after
     * injection; touching them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var weightConverter: WeightConverter

    val prefsUserId: Long
        get() = VelratoAppBase.prefs.userId

    val username: String
        get() = if (isAppleTestAccount()) {
            resourceRetriever.getString(R.string.apple_test_account_username)
        } else {
            // Returns an empty string when no username is stored.
            VelratoAppBase.prefs.getString("profile.username", "")
        }

    /**
     * Reads the same preference as email, so the two properties always agree.
     */
    val serverId: String?
        get() = VelratoAppBase.prefs.email

    val password: String?
        get() = VelratoAppBase.prefs.getCredentialsProtectedString("profile.password")

    val email: String?
        get() = VelratoAppBase.prefs.email

    val firstName: String
        get() = VelratoAppBase.prefs.getString("profile.firstname", "")

    val lastName: String
        get() = VelratoAppBase.prefs.getString("profile.lastname", "")

    val gender: Gender?
        get() = if (hasCoachingFeatures()) {
            val genderString = VelratoAppBase.prefs.getString(
                "selected_coach_client.gender",
                Gender.MALE.initial
            )
            Gender.fromInitial(genderString)
        } else {
            genderFromPrefs
        }

    val genderFromPrefs: Gender
        get() {
            val gender = VelratoAppBase.prefs.getStringOrNull("profile.gender")
            // Only "f" or "F" map to FEMALE; a missing key, null or any other value falls back to
            // MALE.
            return if ("f" == gender || "F" == gender) {
                Gender.FEMALE
            } else {
                Gender.MALE
            }
        }

    fun getWeightUnit(): WeightUnit = preferredWeightUnit

    val preferredWeightUnit: WeightUnit
        get() = if (isWeightMetric()) {
            WeightUnit.KG
        } else {
            WeightUnit.LBS
        }

    /**
     * Converts storedWeight to kilograms when it is tagged LBS; a KG weight is returned as the
     * same object rather than a UserWeight.
     */
    val weightInKg: Weight
        get() {
            val weight = storedWeight
            return if (weight.unit == WeightUnit.LBS) {
                UserWeight(localUserId.toLong(), weightConverter.lbsToKg(weight.value), WeightUnit.KG)
            } else {
                weight
            }
        }

    /**
     * Returns the profile weight, or coach client weight if active.
     */
    val userWeight: UserWeight
        get() {
            val userId = activeUserId.toLong()
            var weightInKg: Float
            if (hasCoachingFeatures()) {
                // The client weight is read as a raw float and treated as pounds whenever the
                // profile weight unit is imperial, so it is converted before being wrapped.
                weightInKg = VelratoAppBase.prefs.sharedPreferences.getFloat("selected_coach_client.weight", java.lang.Float.NaN)
                if (!isWeightMetric()) {
                    weightInKg = weightConverter.lbsToKg(weightInKg)
                }
            } else {
                weightInKg = this.weightInKg.value
            }

            return UserWeight(userId, weightInKg, WeightUnit.KG)
        }

    /**
     * Converts only between KG and LBS; a weight already in the preferred unit, or in any other
     * unit, is returned unchanged.
     */
    fun toPreferredWeightUnit(weight: Weight): Weight {
        var preferredWeight = weight
        if (weight.unit != preferredWeightUnit) {
            if (weight.unit == WeightUnit.KG) {
                preferredWeight = weightConverter.toLbs(weight)
            } else if (weight.unit == WeightUnit.LBS) {
                preferredWeight = weightConverter.toKg(weight)
            }
        }
        return preferredWeight
    }

    /**
     * The float carries no unit of its own; it is tagged with the current weight-unit flag, so
     * changing that flag alone reinterprets the stored number.
     */
    val storedWeight: Weight
        get() {
            val preferredWeightUnit = preferredWeightUnit
            val weight = VelratoAppBase.prefs.sharedPreferences.getFloat("profile.weight", java.lang.Float.NaN)
            return Weight(weight, preferredWeightUnit)
        }

    var heightWithUnit: Height
        get() {
            // The unit comes from the shared metric flag, and NaN from a missing key becomes 0
            // through toInt().
            val heightUnit = if (VelratoAppBase.prefs.getIsMetric()) HeightUnit.CM else HeightUnit.INCH
            val height = VelratoAppBase.prefs.sharedPreferences.getFloat("profile.length", java.lang.Float.NaN).toInt()
            return Height(height, heightUnit)
        }
        set(height) {
            // Writes only when the new value differs, which avoids bumping lastmodified and the
            // push flag needlessly.
            if (heightWithUnit != height) {
                val prefs = VelratoAppBase.prefs
                prefs.sharedPreferences.edit().putFloat("profile.length", height.value.toFloat()).apply()
                VelratoAppBase.prefs.setIsMetric(height.unit == HeightUnit.CM)
                updateLastModified()
                // Marks the height as pending upload for whatever code later consumes
                // profile.need_to_push_height.
                VelratoAppBase.prefs.putBoolean("profile.need_to_push_height", true)
            }
        }

    val heightInCm: Int
        get() {
            val active = VelratoAppBase.prefs.sharedPreferences.getFloat("profile.length", java.lang.Float.NaN).toInt()
            // The stored length is in inches when not metric; for example 70 in becomes
            // round(177.8) = 178 cm.
            return if (!isMetric) (active * 2.54f).roundToInt() else active
        }

    val heightInImperial: Int
        get() {
            val active = VelratoAppBase.prefs.sharedPreferences.getFloat("profile.length", java.lang.Float.NaN).toInt()
            // For example 180 cm becomes round(70.87) = 71 in; in imperial mode the stored value
            // is returned as is.
            return if (isMetric) (active / 2.54f).roundToInt() else active
        }

    val formattedHeight: String
        get() {
            val lengthInCm = heightInCm
            if (isMetric) {
                return "$lengthInCm ${resourceRetriever.getString(R.string.cm)}"
            }
            // The height is built in centimetres, so the next line always divides by 2.54; for 70
            // stored inches this gives 178 cm, then 70 in, feet 5.83, and inches round(0.83 × 12)
            // = 10, shown as 5 and 10.
            val height = Height(lengthInCm, HeightUnit.CM)
            val totalInches = if (height.unit == HeightUnit.INCH) height.value else (height.value / 2.54f).roundToInt()
            val feet = totalInches / 12.0f
            val inches = ((feet - feet.toInt()) * 12.0f).roundToInt()
            return resourceRetriever.resources.getString(R.string.user_length_imperial, feet.toInt(), inches)
        }

    /**
     * Returns the profile id, or coach client id if active.
     */
    val activeUserId: Int
        get() = if (hasCoachingFeatures()) {
            // Returns 0 when no client is selected.
            VelratoAppBase.prefs.getInt("selected_coach_client.user_id", 0)
        } else {
            localUserId
        }

    /**
     * Returns the profile maxHeartRate, or coach client maxHeartRate if active.
     */
    val maxHeartRate: Int
        get() = if (hasCoachingFeatures()) {
            // A stored client value of 0 or less falls back to the age estimate, which itself uses
            // the client's birthdate through the birthdate property.
            val active = VelratoAppBase.prefs.getInt("selected_coach_client.max_heart_rate", 0)
            if (active > 0) {
                active
            } else {
                estimatedMaxHeartRate
            }
        } else {
            profileMaxHeartRate
        }

    val age: Int
        get() {
            val prefs = VelratoAppBase.prefs
            // Always uses the profile's own birthdate, unlike the birthdate property, which
            // follows the selected client in coaching apps.
            val birthday = prefs.getString("profile.birthdate", "01-01-1980")
            return getAgeFromBirthdate(birthday)
        }

    val avatarUrl: String
        get() {
            val prefs = VelratoAppBase.prefs
            val avatarUrl = prefs.getString("profile.avatar", "")
            // An empty stored URL is replaced by a relative default image path.
            return if (avatarUrl.isEmpty()) "/images/profile_pic_n.jpg" else avatarUrl
        }

    val displayName: String
        get() = if (VelratoAppBase.prefs.getString("profile.fullname", "") == "-") {
            VelratoAppBase.prefs.getString("profile.username", "")
        } else {
            VelratoAppBase.prefs.getString("profile.fullname", "")
        }

    val timestamp: Timestamp
        get() {
            val calendar = VelratoAppBase.prefs.getLocalTime()

            return Timestamp.fromMillis(calendar.timeInMillis)
        }

    val physicalCondition: PhysicalCondition
        get() = if (VelratoAppBase.prefs.getStringOrNull("profile.physical_condition") == PhysicalCondition.WHEELCHAIR.technicalName)
            PhysicalCondition.WHEELCHAIR
        else
            PhysicalCondition.NORMAL

    val selectedDifficulty: Difficulty?
        get() {
            // -1 means that no level is chosen; an id that matches no Difficulty also yields null.
            val level = VelratoAppBase.prefs.getInt("intake_selected_level", -1)
            if (level == -1) {
                return null
            }
            return Difficulty.values().firstOrNull { it.id == level }
        }

    /**
     * Parses dd-MM-yyyy and returns whole years via ageInYears; any parse failure is logged and -1
     * is returned.
     */
    fun getAgeFromBirthdate(birthDate: String): Int {
        var age = -1
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        try {
            val d = sdf.parse(birthDate)
            age = ageInYears(d!!)
        } catch (e: Exception) {
            Logger.log("Incorrect birthDate : $birthDate")
        }

        return age

    }

    val isMetric: Boolean
        get() = VelratoAppBase.prefs.getIsMetric()

    /**
     * Toggle between metric and imperial units.
     *
     * @param unit New distance unit.
     */
    fun setDistanceUnit(unit: DistanceUnit) {
        // The stored length is converted before the metric flag flips, because heightInCm and
        // heightInImperial decide the direction from the current flag; swapping these steps would
        // leave the number unconverted.
        val isMetric = unit == DistanceUnit.KM
        // For example switching from metric 180 cm to MILES writes 71.
        val height = if (isMetric) heightInCm else heightInImperial
        VelratoAppBase.prefs.sharedPreferences.edit().putFloat("profile.length", height.toFloat()).apply()
        VelratoAppBase.prefs.setIsMetric(isMetric)
        updateLastModified()
    }

    val distanceUnit: DistanceUnit
        get() = if (isMetric) DistanceUnit.KM else DistanceUnit.MILES

    val contentLanguage: String
        get() = VelratoAppBase.prefs.getString("profile.content_lang", Language.getDefaultLocale().language)

    val selectedCoachClientMemberId: Long
        get() = VelratoAppBase.prefs.getInt("selected_coach_client.member_id", 0).toLong()

    val coachClientHeight: Int
        get() {
            // Math.round of a NaN float returns 0, so a missing client length yields 0 rather than
            // failing.
            val coachClientHeight = Math.round(
                VelratoAppBase.prefs.sharedPreferences.getFloat(
                    "selected_coach_client.length",
                    java.lang.Float.NaN
                )
            )
            // Uses the profile's metric flag to decide that the client length is in inches.
            return if (!isMetric) {
                (coachClientHeight * 2.54f).roundToInt()
            } else {
                coachClientHeight
            }
        }

    val superclubId: Long
        get() = VelratoAppBase.prefs.sharedPreferences.getLong("primary_club.superclub_id", 0L)

    val localUserId: Int
        get() = VelratoAppBase.prefs.getLocalUserId()

    val estimatedMaxHeartRate: Int
        get() = Math.round(208f - getAgeFromBirthdate(birthdate) * 0.7f)

    val profileMaxHeartRate: Int
        get() {
            val storedMaxHeartRate = VelratoAppBase.prefs.getInt("profile.max_heart_rate", 0)
            return if (storedMaxHeartRate > 0) {
                storedMaxHeartRate
            } else {
                estimatedMaxHeartRate
            }
        }

    val birthdate: String
        get() = if (hasCoachingFeatures()) {
            VelratoAppBase.prefs.getString("selected_coach_client.birthday", "01-01-1980")
        } else {
            VelratoAppBase.prefs.getString("profile.birthdate", "01-01-1980")
        }

    val height: Int
        get() = if (hasCoachingFeatures()) {
            coachClientHeight
        } else {
            heightInCm
        }

    val isEmployee: Boolean
        get() {
            val userId = prefsUserId
            val prefs = VelratoAppBase.prefs
            // Membership is looked up with prefsUserId against the profile.employee_clubs list.
            return prefs.hasClubInList(userId, "profile.employee_clubs")
        }

    fun isClubMember(): Boolean = VelratoAppBase.prefs.primaryClubId > 0

    /** The member's id at the club (pref member.club_member_id); null when unset. */
    fun getClubMemberId(): String? = VelratoAppBase.prefs.getString("member.club_member_id", "").ifEmpty { null }

    val externalMemberId: String?
        get() = VelratoAppBase.prefs.getString("member.external_member_id", "").ifEmpty { null }

    /** [birthdate] (dd-MM-yyyy) as a timestamp; null for a user without one (stored as "-"). */
    fun getBirthday(): Timestamp? = runCatching { Timestamp.fromMillis(SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(birthdate)!!.time) }.getOrNull()

    val isCoach: Boolean
        get() = hasCoachingFeatures() && hasCoachClubs()

    fun isSkipHighLoadCheck(): Boolean = VelratoAppBase.prefs.getBoolean("dev.skip_high_load_check")

    fun hasClub(): Boolean = VelratoAppBase.prefs.hasPrimaryClub()

    val clubId: Long
        get() = VelratoAppBase.prefs.primaryClubId

    val isLoggedIn: Boolean
        get() = VelratoAppBase.prefs.isLoggedIn()

    fun hasCoachingFeatures(): Boolean {
        return resourceRetriever.getBoolean(R.bool.has_coaching_features)
    }

    val isCoachClientLocal: Boolean
        /**
         * The JvmName keeps the JVM getter from clashing with the isCoachClientLocal() function of
         * the same signature.
         */
        @JvmName("coachClientLocal") get() = isCoachClientLocal()

    fun isCoachClientLocal(): Boolean {
        return hasCoachingFeatures() && VelratoAppBase.prefs.getInt(
            "selected_coach_client.local_member_id",
            0
        ) > 0
    }

    val isFoodTrackerApp: Boolean
        get() = context.packageName.contains("velrato.virtuagym.foodtracker")

    val isTouchApp: Boolean
        get() = context.packageName.contains("velrato.virtuagym.touch")

    /** The user is coached (the server's has_coach, stored by InsertUser). */
    val isCoachClient: Boolean
        get() = VelratoAppBase.prefs.getBoolean("profile.has_coach", false)

    /** Coach clients of a fitness app sync only what their clubs enable. */
    fun isCoachOrCoachClient(): Boolean = isCoach || isCoachClient

    /**
     * True for a coached user in a build without coaching features.
     */
    fun isSyncRestricted(): Boolean = isCoachClient && !hasCoachingFeatures()

    /** Subscribed content holds workouts, which the food tracker app has none of. */
    val isSubscribedContentDisabled: Boolean
        get() = isFoodTrackerApp


    /**
     * Gets if the user has full access.
     */
    val hasFullAccess: Boolean
        get() {
            val prefs = VelratoAppBase.prefs
            return prefs.hasPayedForScope()
        }

    fun isInClub(clubId: Long): Boolean = VelratoAppBase.prefs.hasClubInList(clubId, "profile.clubs")

    fun isProMember(): Boolean {
        // In other apps, pro status needs a logged-in user who has paid for the scope, has
        // member.pro set and belongs to the pro domain, all at once.
        return if (isLoggedIn && !hasCoachingFeatures() && !isFoodTrackerApp) {
            val prefs = VelratoAppBase.prefs
            prefs.hasPayedForScope() && prefs.sharedPreferences.getBoolean("member.pro", false) && prefs.isUserMemberOfPRODomain()
        } else {
            // Coaching and food tracker apps rely on the server flag only
            VelratoAppBase.prefs.hasProStatusFromServer()
        }
    }

    fun hasCoachClient(): Boolean {
        return VelratoAppBase.prefs.getInt("selected_coach_client.user_id", 0) != 0
    }

    fun setName(firstName: String, lastName: String) {
        VelratoAppBase.prefs.putString("profile.firstname", firstName)
        VelratoAppBase.prefs.putString("profile.lastname", lastName)
        // The full name is rebuilt with a single space and is no longer "-", so displayName will
        // use it from then on.
        VelratoAppBase.prefs.putString("profile.fullname", "$firstName $lastName")

        updateLastModified()
    }

    fun setBirthdate(calendar: Calendar) {
        val date = Date()
        date.time = calendar.timeInMillis

        // Writes the same dd-MM-yyyy pattern that getAgeFromBirthdate and getBirthday parse.
        val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        VelratoAppBase.prefs.putString("profile.birthdate", formatter.format(date))

        updateLastModified()
    }

    /**
     * Update the last modified date for the user.
     */
    fun updateLastModified() {
        VelratoAppBase.prefs.putLong("profile.lastmodified", System.currentTimeMillis())
    }

    fun setGender(gender: Gender) {
        VelratoAppBase.prefs.putString("profile.gender", gender.initial)
        updateLastModified()
    }

    fun setWeight(weight: Weight) {
        // Equality covers value and unit, so resaving an identical weight changes nothing and
        // leaves lastmodified untouched.
        if (storedWeight != weight) {
            VelratoAppBase.prefs.sharedPreferences.edit().putFloat("profile.weight", weight.value).apply()
            // Setting the unit flag makes storedWeight interpret the new float in the unit it was
            // given.
            setWeightUnit(weight.unit)
            updateLastModified()
        }
    }

    fun setWeightUnit(weightUnit: WeightUnit) {
        // Also stamps lastmodified itself, so calling it on its own still marks the profile as
        // changed.
        VelratoAppBase.prefs.sharedPreferences.edit()
            .putBoolean("profile.weight_uses_metric", weightUnit == WeightUnit.KG)
            .putLong("profile.lastmodified", System.currentTimeMillis())
            .apply()
    }

    fun isAppleTestAccount(): Boolean {
        return VelratoAppBase.prefs.isAppleTestAccount()
    }

    fun isWeightMetric(): Boolean {
        return VelratoAppBase.prefs.isWeightMetric()
    }

    fun getAvatarType(): AvatarType {
        // The touch build always uses the male avatar; otherwise only 1 selects FEMALE and every
        // other value, including an unset -1, gives MALE.
        if (isTouchApp) {
            return AvatarType.MALE
        }
        return when (VelratoAppBase.prefs.getInt("usersettings.avatar_type", -1)) {
            1 -> AvatarType.FEMALE
            else -> AvatarType.MALE
        }
    }

    fun hasRestrictedPosting() = false

    fun hasCoachClubs(): Boolean {
        return !TextUtils.isEmpty(VelratoAppBase.prefs.getString("profile.coach_clubs", ""))
    }

    val coachClubIds: List<Long>
        get() {
            // The value is a pipe-delimited list of club ids, and an empty string yields an empty
            // list.
            val coachClubIdList = VelratoAppBase.prefs.getString("profile.coach_clubs", "")
            val coachClubIds = ArrayList<Long>()

            if (coachClubIdList.isNotEmpty()) {
                // Trailing empty entries are dropped before parsing.
                val clubIdStringArray = findMatches("\\|", coachClubIdList, 0)
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()

                for (clubIdString in clubIdStringArray) {
                    try {
                        val clubId = java.lang.Long.parseLong(clubIdString)
                        coachClubIds.add(clubId)
                    } catch (error: NumberFormatException) {
                        Logger.debug("String: $clubIdString is not mappable to long")
                    }

                }
            }

            return coachClubIds
        }
}
