/*
 * Copies a User model into the app preferences and rebuilds its club member rows inside an async
 * database transaction. The init block injects userDetails and clubMemberInteractor, so both are
 * ready before executeTransaction runs. The transaction first writes the plain profile values. It
 * then derives the user's club ids, which filter the admin, coach and employee lists and decide
 * the primary club. Finally it deletes and reinserts the club members and refreshes the member
 * prefs for the primary club. That refresh has to come after the club code, because it reads the
 * primary club id that this code may have just written.
 */
package velrato.android.common.domain.db.user.operation

import android.text.TextUtils

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.clubmember.ClubMemberInteractor
import velrato.android.common.domain.db.clubmember.operation.DeleteClubMembersByUserId
import velrato.android.common.domain.model.user.User
import velrato.android.common.extensions.subscribeIgnoringResult
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.component.DaggerDatabaseComponent

import java.util.Locale

import javax.inject.Inject

class InsertUser(val user: User) : AsyncDatabaseTransaction() {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubMemberInteractor: ClubMemberInteractor

    /**
     * Injection has to happen here: the lateinit fields throw UninitializedPropertyAccessException
     * if they are read before it.
     */
    init {
        DaggerDatabaseComponent
            .builder()
            .commonComponent(CommonInjector.applicationComponent)
            .build().inject(this)
    }

    /**
     * Always returns 1 once all the preference writes have been issued.
     */
    override fun executeTransaction(): Int {
        // The user id is clamped to the int range
        val userId = user.id.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
        val mustUseMetric = user.height.unit == HeightUnit.CM
        val mustUseMetricForWeight = user.weightCurrent.unit == WeightUnit.KG
        val mustUsePaperDollAvatar = VelratoAppBase.prefs.getBoolean("dev.act_as_user", false)

        // Default to English when the user has no language
        var languageCode: String? = user.language
        // Only null or "" fall back to "en"; a blank string such as " " is stored as it is.
        if (languageCode.isNullOrEmpty()) {
            languageCode = "en"
        }
        VelratoAppBase.prefs.putBoolean("profile.prouser", (user.isProUser))
        VelratoAppBase.prefs.putInt("profile.userid", userId)
        VelratoAppBase.prefs.putLong("profile.lastmodified", user.lastModified.millis)
        VelratoAppBase.prefs.putBoolean("profile.length_uses_metric", mustUseMetric)
        VelratoAppBase.prefs.putBoolean("profile.weight_uses_metric", mustUseMetricForWeight)
        VelratoAppBase.prefs.putBoolean("profile.activated", (user.isActivated))
        VelratoAppBase.prefs.putString("profile.language", languageCode)
        VelratoAppBase.prefs.putString("profile.gender", user.gender.initial)
        VelratoAppBase.prefs.putFloat("profile.length", user.height.value.toFloat())
        VelratoAppBase.prefs.putFloat("profile.weight", user.weightCurrent.value)

        val totalMinutes = user.totalMinutes
        VelratoAppBase.prefs.putLong("profile.total_min", totalMinutes)
        val totalKm = user.totalKm
        VelratoAppBase.prefs.putLong("profile.total_km", totalKm)
        val totalKcal = user.totalKcal
        VelratoAppBase.prefs.putLong("profile.total_kcal", totalKcal)
        val totalFitnessPoints = user.fitnessPoints
        VelratoAppBase.prefs.putLong("profile.fitnesspoints", totalFitnessPoints)
        val likes = user.likes
        VelratoAppBase.prefs.putLong("profile.nr_likes", likes)
        val followers = user.followers
        VelratoAppBase.prefs.putLong("profile.nr_followers", followers)
        val following = user.following
        VelratoAppBase.prefs.putLong("profile.nr_following", following)
        VelratoAppBase.prefs.putBoolean("profile.has_coach", user.hasCoach)

        // Set the local user id when none is set yet, except when running 'Act As User'.
        if (!mustUsePaperDollAvatar && !VelratoAppBase.prefs.hasLocalUser()) {
            // This receives user.id without clamping, unlike profile.userid.
            VelratoAppBase.prefs.setLocalUserId(user.id)
        }

        // Try not to put null values in the preferences
        putValueOrDash("profile.fullname", user.fullName)
        putValueOrDash("profile.firstname", user.firstName)
        putValueOrDash("profile.lastname", user.lastName)
        putValueOrDash("profile.username", user.username)
        putValueOrDash("profile.username_url", user.usernameUrl)
        // A missing birth date is stored as "-", so readers find a dash rather than no key at all.
        putValueOrDash("profile.birthdate", user.birthDate)

        // These values may be empty/not set
        putIfNotEmpty("profile.city", user.city)
        // Nothing is removed first, so an empty value leaves any earlier stored city, country or
        // timezone in place.
        putIfNotEmpty("profile.country", user.country)
        putIfNotEmpty("profile.timezone", user.timezone)

        // Unlike the language above, which falls back to "en", this falls back to the device
        // locale's language.
        var contentLanguageCode: String? = user.contentLanguage
        if (contentLanguageCode.isNullOrEmpty()) {
            contentLanguageCode = Locale.getDefault().language
        }

        VelratoAppBase.prefs.putString("profile.content_lang", contentLanguageCode)

        // When metrics is null, the stored metrics are left untouched.
        user.metrics?.let { metrics ->
            // Keeps the known metrics in their order and appends the new ones
            VelratoAppBase.prefs.removeInvalidMetrics(metrics)
        }

        // With coaching features the club ids come from the club members, otherwise from the user's club ids
        val userClubIds = when {
            userDetails.hasCoachingFeatures() -> {
                // Members whose userId is 0 are skipped. For example, members (userId 0, club 5)
                // and (userId 9, club 7) give [7].
                user.clubMembers.filter { it.userId != 0L }.map { it.clubId.toInt() }
            }
            else -> {
                user.clubIds
            }
        }

        // Always store all of the user's clubs
        if (userClubIds.isNotEmpty()) {
            // Without coaching features the primary club is chosen from all clubs. With coaching
            // it is chosen from the coach clubs further down.
            if (!userDetails.hasCoachingFeatures()) {
                putPrimaryClub(userClubIds)
            }
            // For example, clubs [12, 7] are stored as "|12|7|".
            VelratoAppBase.prefs.putString("profile.clubs", toPipeDelimitedString(userClubIds))
        } else {
            // Without clubs, clear the club related prefs
            VelratoAppBase.prefs.remove("profile.primary_club")
            VelratoAppBase.prefs.remove("profile.clubs")
            // Clears every pref under these prefixes, not only the profile keys.
            VelratoAppBase.prefs.removeKeysWithPrefix("primary_club.")
            VelratoAppBase.prefs.removeKeysWithPrefix("feature.")
            VelratoAppBase.prefs.removeKeysWithPrefix("member.")
        }

        // Store the user's roles per club, limited to the user's clubs. These values may be empty
        VelratoAppBase.prefs.remove("profile.admin_clubs")
        // This keeps the order of user.adminClubs and drops clubs the user is not in. For example,
        // admin [3, 8] with clubs [3, 5] stores "|3|". The remove above makes sure an empty result
        // leaves no stale key.
        val adminClubs = ArrayList<Int>()
        for (clubId in user.adminClubs) {
            if (userClubIds.contains(clubId)) {
                adminClubs.add(clubId)
            }
        }

        if (adminClubs.isNotEmpty()) {
            VelratoAppBase.prefs.putString("profile.admin_clubs", toPipeDelimitedString(adminClubs))
        }

        VelratoAppBase.prefs.remove("profile.coach_clubs")
        val coachClubs = ArrayList<Int>()
        for (clubId in user.coachClubs) {
            if (userClubIds.contains(clubId)) {
                coachClubs.add(clubId)
            }
        }

        if (coachClubs.isNotEmpty()) {
            // With coaching features but no coach clubs among the user's clubs, putPrimaryClub
            // never runs. profile.primary_club then keeps its earlier value unless the no-clubs
            // branch removed it.
            if (userDetails.hasCoachingFeatures()) {
                // With coaching features the primary club is taken from the coach clubs
                putPrimaryClub(coachClubs)
            }
            VelratoAppBase.prefs.putString("profile.coach_clubs", toPipeDelimitedString(coachClubs))
        }

        // The same filtering applies here: only employee clubs that are also in userClubIds are
        // stored.
        VelratoAppBase.prefs.remove("profile.employee_clubs")
        val employeeClubs = ArrayList<Int>()
        for (clubId in user.employeeClubs) {
            if (userClubIds.contains(clubId)) {
                employeeClubs.add(clubId)
            }
        }

        if (employeeClubs.isNotEmpty()) {
            VelratoAppBase.prefs.putString("profile.employee_clubs", toPipeDelimitedString(employeeClubs))
        }

        VelratoAppBase.prefs.remove("profile.avatar")
        val avatar = user.avatarUrl
        // The earlier remove plus this check mean that a null, empty or whitespace-only URL leaves
        // no profile.avatar key.
        if (avatar != null && !avatar.isEmpty() && TextUtils.getTrimmedLength(avatar) > 0) {
            VelratoAppBase.prefs.putString("profile.avatar", avatar)
        }

        VelratoAppBase.prefs.remove("profile.coverimg")
        val coverImg = user.coverImage
        // Cover images follow the same rule as the avatar.
        if (coverImg != null && !coverImg.isEmpty() && TextUtils.getTrimmedLength(coverImg) > 0) {
            VelratoAppBase.prefs.putString("profile.coverimg", coverImg)
        }

        // Records when this copy into the preferences was made.
        VelratoAppBase.prefs.putLong("profile.lastupdate", System.currentTimeMillis())

        clubMemberInteractor.clubMemberDataMapper.run {
            // The insert runs only after the delete's Single succeeds, and executeTransaction
            // makes no use of the chain's result.
            DeleteClubMembersByUserId(user).toSingle().flatMap {
                insertClubMembers(user)
            }.subscribeIgnoringResult()
        }

        // The match is done against user.clubMembers in memory, not the rewritten rows, and uses
        // the primary club set above. If nothing matches, null is passed on.
        val member = user.clubMembers.firstOrNull { it.clubId == VelratoAppBase.prefs.primaryClubId }
        clubMemberInteractor.updatePrefs(member)

        return 1
    }

    /**
     * Adds a leading pipe and a pipe after every id, so [4] gives "|4|" and an empty list gives
     * "|".
     */
    fun toPipeDelimitedString(values: List<Int>): String {
        return buildString {
            append('|')
            for (clubId in values) {
                append(clubId)
                append('|')
            }
        }
    }

    /**
     * Null or "" becomes "-", so the key is always overwritten.
     */
    fun putValueOrDash(key: String, value: String?) {
        if (value.isNullOrEmpty()) {
            VelratoAppBase.prefs.putString(key, "-")
        } else {
            VelratoAppBase.prefs.putString(key, value)
        }
    }

    /**
     * Null or "" leaves the existing value for the key as it is.
     */
    fun putIfNotEmpty(key: String, value: String?) {
        if (value.isNullOrEmpty()) {
            return
        }
        VelratoAppBase.prefs.putString(key, value)
    }

    /**
     * The list must not be empty, since [0] would throw; both callers only call it inside
     * isNotEmpty checks. The first id is stored when the current primary club is unset or not in
     * the list. For example, a stored 5 with [3, 5] is kept, while a stored 5 with [3, 8] becomes
     * 3.
     */
    fun putPrimaryClub(userClubIds: List<Int>) {
        val updateRequired = !userClubIds.contains(VelratoAppBase.prefs.primaryClubId.toInt()) || !VelratoAppBase.prefs.hasPrimaryClub()
        if (updateRequired) {
            val primaryClubId = userClubIds[0]
            VelratoAppBase.prefs.putLong("profile.primary_club", primaryClubId.toLong())
        }
    }
}
