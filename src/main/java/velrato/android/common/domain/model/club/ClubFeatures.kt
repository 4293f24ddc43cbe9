/*
 * Answers feature questions for the primary club from shared preferences and the user's club
 * state. Every flag goes through isFeatureEnabled, which reads the key "feature." plus the
 * option's technical name. Most other methods are aliases or negations of one flag, so several
 * names answer the same question. A few methods read "primary_club." preferences directly for
 * coaching, layout and affiliate data.
 */
package velrato.android.common.domain.model.club

import android.content.Context
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.model.club.feature.ClubFeatureOption.*
import javax.inject.Inject

/**
 * The feature flags of the primary club, read from the "feature." prefs that ClubPrefsDataMapper
 * writes. Without a club every feature is on, except the ones that hide or restrict something.
 */
class ClubFeatures @Inject constructor() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * The default applies only when the key is absent. Without a club it is true except for
     * HIDE_GENDER and COACHES_COACH_ALL; with a club it is false. For example, with a club and no
     * stored key, SCHEDULE is off.
     */
    fun isFeatureEnabled(option: ClubFeatureOption): Boolean =
        isEnabled("feature." + option.technicalName, !userDetails.hasClub() && option != HIDE_GENDER && option != COACHES_COACH_ALL)

    fun hasFeature(option: ClubFeatureOption) = isFeatureEnabled(option)

    /** Keys that DownloadClubs found enabled in at least one of the user's clubs. */
    fun isFeatureEnabledByAtLeastOneClub(key: String) =
        VelratoAppBase.prefs.getStringSet("club_features_enabled_by_any_club").contains(key)

    /**
     * A plain boolean lookup that returns false for a missing key unless a default is given.
     * JvmOverloads lets Java callers pass the key alone.
     */
    @JvmOverloads
    fun isEnabled(key: String, defaultValue: Boolean = false) = VelratoAppBase.prefs.getBoolean(key, defaultValue)

    fun hasClubFeature() = userDetails.hasClub()
    fun hasCoachingFeature() = userDetails.hasCoachingFeatures()
    fun usesGenericAppBranding() = !userDetails.hasClub()

    val isFreemium: Boolean
        get() = VelratoAppBase.prefs.getBoolean("primary_club.is_freemium_coaching", false)
    /**
     * Requires both the freemium preference and the user's coaching features.
     */
    fun isCoachMembershipEnabled() = isFreemium && hasCoachingFeature()
    fun hasClientLimit() = isCoachMembershipEnabled()
    /**
     * The stored name goes through CoachMembership.type, so a missing preference ("free") or an
     * unknown name counts as FREE. With coach membership enabled, either case reports the trial as
     * finished.
     */
    fun isTrialPeriodFinished() = isCoachMembershipEnabled() && CoachMembership(
        VelratoAppBase.prefs.getString("primary_club.coach_app_membership_type", CoachMembership.Type.FREE.androidTechnicalName), 0).type == CoachMembership.Type.FREE

    fun isScheduleEnabled() = isFeatureEnabled(SCHEDULE)
    fun hasScheduleFeature() = isScheduleEnabled()
    fun isFilterEnabled() = isScheduleEnabled()
    fun hasClasses() = isScheduleEnabled()
    fun isClubEventsEnabled() = isScheduleEnabled()
    fun isEventsEnabled() = isScheduleEnabled()
    /**
     * Inverted: true when the day view flag is off, including a club with no stored flag.
     */
    fun hasTodayOnlySchedule() = !isFeatureEnabled(CLASS_SCHEDULE_DAY_VIEW)
    fun limitsScheduleToToday() = hasTodayOnlySchedule()

    fun isHabitsEnabled() = isFeatureEnabled(HABITS)
    fun habitsEnabled() = isHabitsEnabled()
    val hasHabitFeature: Boolean
        get() = isHabitsEnabled()

    fun hasActivities() = isFeatureEnabled(TRAINING)
    fun isExerciseFeatureEnabled() = hasActivities()
    fun hasWorkouts() = hasActivities()
    fun isWorkoutsEnabled() = hasActivities()
    val isWorkoutPlanEnabled: Boolean
        get() = hasActivities()
    fun hasPlayerFeature() = hasActivities()
    fun hasHeartRateFeature() = hasActivities()
    /**
     * These three negate the TRAINING flag, so they are true exactly when activities are off.
     */
    fun hidesActivityDetails() = !hasActivities()
    fun isActivityTypeHidden() = !hasActivities()
    fun disablesWorkoutReminders() = !hasActivities()
    fun canCreateWorkouts() = isFeatureEnabled(PLAN_CREATION)
    fun isWorkoutCreationEnabled() = canCreateWorkouts()
    fun isPlatformContentEnabled() = isFeatureEnabled(PLATFORM_PLANS)
    fun isClubContentEnabled() = isFeatureEnabled(CLUB_PLANS)

    fun hasChallenges() = isFeatureEnabled(CHALLENGES)
    val isChallengesEnabled: Boolean
        get() = hasChallenges()
    fun isChallengeSearchEnabled() = hasChallenges()

    fun hasStreamFeature() = isFeatureEnabled(COMMUNITY)
    fun hasPrivacyFeature() = hasStreamFeature()
    fun userProfilesDisabled() = !hasStreamFeature()
    fun disablesProfileNavigation() = userProfilesDisabled()

    val isBodyMetricsEnabled: Boolean
        get() = isFeatureEnabled(PROGRESS_TRACKER)
    val isBodyMetricsEditable: Boolean
        get() = isBodyMetricsEnabled
    val isAchievementsEnabled: Boolean
        get() = isBodyMetricsEnabled

    fun isNutritionEnabled() = isFeatureEnabled(NUTRITION)
    val isFoodTrackerEnabled: Boolean
        get() = isNutritionEnabled()

    fun hasVideoOnDemand() = isFeatureEnabled(FITNESS_ON_DEMAND)
    fun hasVideos() = hasVideoOnDemand()
    fun isVodEnabled() = hasVideoOnDemand()
    fun isVideoOnDemandEnabled() = hasVideoOnDemand()
    fun hasVodVideos() = hasVideoOnDemand()
    fun hasVodVideoWorkouts() = hasVideoOnDemand()
    fun hasVideoWorkouts() = isFeatureEnabled(VIDEO_WORKOUTS)
    fun hasClubVideos() = hasVideoWorkouts()
    fun hasClubVideoWorkouts() = hasVideoWorkouts()

    fun hasClubHomeScreen() = isFeatureEnabled(CUSTOM_HOME_SCREEN)
    /**
     * True only for exactly two tiles per row; the default of 3 makes a missing preference false.
     */
    fun hasTwoColumnHomeScreen() = VelratoAppBase.prefs.getInt("primary_club.items_per_row", 3) == 2
    fun isGenderHidden() = isFeatureEnabled(HIDE_GENDER)
    fun hidesGender() = isGenderHidden()
    fun isMindvibeEnabled() = isFeatureEnabled(MINDVIBE)
    fun isCoachingAllClients() = isFeatureEnabled(COACHES_COACH_ALL)
    fun isMultiClubEnabled() = isFeatureEnabled(CLUB_FINDER)
    fun canAddClub() = isMultiClubEnabled()
    /**
     * Negates ACTIVITY_CALENDAR. isHistoryCardEnabled negates it again, so the history card
     * follows the flag itself.
     */
    fun isDiaryActivitiesDisabled() = !isFeatureEnabled(ACTIVITY_CALENDAR)
    fun hidesDiaryActivities() = isDiaryActivitiesDisabled()
    fun isHistoryCardEnabled() = !isDiaryActivitiesDisabled()
    /**
     * Restricted whenever the ACCOUNT_INFO flag is off, including when the flag is absent for a
     * club member.
     */
    val isClubDetailsRestricted: Boolean
        get() = !isFeatureEnabled(ACCOUNT_INFO)
    fun isOnboardingDisabled() = !isFeatureEnabled(APP_INTAKE_PERSONAL_INFO)
    /**
     * Depends only on club membership, not on any feature flag.
     */
    fun isProPromotionHidden() = userDetails.hasClub()
    fun isHybridApp() = isFeatureEnabled(TOUCH_APP)
    fun hasGymLicense() = isFeatureEnabled(ADMINISTRATION_MODULE)
    /**
     * True for any non-empty stored link; a missing key yields the empty default and so false.
     */
    fun isPartOfAffiliateProgram() = !VelratoAppBase.prefs.getString("primary_club.neo_health_affiliate_club_shop_link", "").isNullOrEmpty()
}
