/*
 * Copies a Club's fields, feature flags, coach membership and home screen settings into shared
 * preferences, where they describe the current primary club. saveClub first clears the
 * primary_club. keys, then writes scalars and maps each ClubFeature to a feature. flag. It
 * finishes with saveHomeScreenSettings when settings exist. putStringPref skips empty strings, and
 * putBooleanPref is the overridable path for feature flags. The club must carry a non-null
 * clubFeatures list before saveClub is called.
 */
package velrato.android.common.domain.prefs

import android.text.TextUtils
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import javax.inject.Inject

/**
 *  Maps values from a Club object to shared preferences data.
 */
open class ClubPrefsDataMapper @Inject constructor() : IClubPrefsDataMapper {

    /**
     * Writes important fields from a club object into Shared Prefs.
     *
     * @param club The club to write into Shared Prefs.
     */
    override fun saveClub(club: Club) {
        // Clearing comes first because several writes below are conditional. putStringPref skips
        // empty values, and the superclub id is written only when present, so without this step a
        // field missing from the new club would keep the previous club's value.
        VelratoAppBase.prefs.removeKeysWithPrefix("primary_club.")

        // The club id sits under profile., outside the cleared prefix, and is always overwritten.
        VelratoAppBase.prefs.putLong("profile.primary_club", club.id)

        if (club.superClubId != null) {
            VelratoAppBase.prefs.putLong("primary_club.superclub_id", club.superClubId!!)
        }

        // Null or empty strings are skipped. For example, a club with name "" leaves
        // primary_club.name absent after the clearing above.
        putStringPref("primary_club.name", club.name)
        putStringPref("primary_club.domain", club.domain)
        putStringPref("primary_club.facebook_url", club.facebookUrl)
        putStringPref("primary_club.pro_link", club.proLink)
        putStringPref("primary_club.logo", club.logo)
        putStringPref("primary_club.logo_bg", club.logoBg)
        putStringPref("primary_club.android_application_id", club.applicationId)
        putStringPref("primary_club.neo_health_affiliate_club_shop_link", club.zallaFenAffiliateShopLink)
        putStringPref("primary_club.language", club.language)
        putStringPref("primary_club.country_code", club.countryCode)
        putStringPref("primary_club.currency_sign", club.currencySign)
        // Int and boolean fields are written unconditionally, whatever their value, including
        // zero.
        VelratoAppBase.prefs.putInt("primary_club.gradient_start", club.gradientStart)
        VelratoAppBase.prefs.putInt("primary_club.gradient_end", club.gradientEnd)
        VelratoAppBase.prefs.putInt("primary_club.accent_color", club.accentColorMember)
        VelratoAppBase.prefs.putInt("primary_club.colour", club.colour)
        VelratoAppBase.prefs.putInt("primary_club.portal_group_id", club.portalGroupId)

        VelratoAppBase.prefs.putBoolean("primary_club.is_nonfitness", club.isNonFitness)
        VelratoAppBase.prefs.putBoolean("primary_club.is_freemium_coaching", club.hasFreemiumCoaching)
        // The !! throws if clubFeatures was never set. Feature flags live under feature., which
        // the clearing above does not touch, so a feature missing from this list keeps whatever
        // flag an earlier club stored.
        for (clubFeature in club.clubFeatures!!) {
            // Each listed option maps to exactly one key. Options not named here fall into else
            // and store nothing, so a new option needs its own branch to reach prefs.
            when (clubFeature.clubFeatureOption) {
                ClubFeatureOption.QR_CODES -> putBooleanPref("feature.enable_qrcodes", clubFeature.isEnabled)
                ClubFeatureOption.COMMUNITY -> putBooleanPref("feature.enable_community", clubFeature.isEnabled)
                ClubFeatureOption.CHALLENGES -> putBooleanPref("feature.enable_challenges", clubFeature.isEnabled)
                ClubFeatureOption.PROGRESS_TRACKER -> putBooleanPref("feature.enable_progress_tracker", clubFeature.isEnabled)
                ClubFeatureOption.TRAINING -> putBooleanPref("feature.enable_training", clubFeature.isEnabled)
                ClubFeatureOption.PLAN_CREATION -> putBooleanPref("feature.enable_plan_creation", clubFeature.isEnabled)
                ClubFeatureOption.PLATFORM_PLANS -> putBooleanPref("feature.enable_platform_plans", clubFeature.isEnabled)
                ClubFeatureOption.CLUB_PLANS -> putBooleanPref("feature.enable_club_plans", clubFeature.isEnabled)
                ClubFeatureOption.CUSTOM_HOME_SCREEN -> putBooleanPref("feature.enable_custom_homescreen", clubFeature.isEnabled)
                ClubFeatureOption.COACHES_COACH_ALL -> putBooleanPref("feature.enable_coaches_coach_all_clients", clubFeature.isEnabled)
                ClubFeatureOption.NUTRITION -> putBooleanPref("feature.enable_nutrition", clubFeature.isEnabled)
                ClubFeatureOption.NEO_HEALTH_ONYX -> putBooleanPref("feature.enable_neo_health_onyx", clubFeature.isEnabled)
                ClubFeatureOption.NEO_HEALTH_ONYX_SE -> putBooleanPref("feature.enable_neo_health_onyx_se", clubFeature.isEnabled)
                ClubFeatureOption.NEO_HEALTH_GO -> putBooleanPref("feature.enable_neo_health_go", clubFeature.isEnabled)
                ClubFeatureOption.NEO_HEALTH_PULSE -> putBooleanPref("feature.enable_neo_health_pulse", clubFeature.isEnabled)
                ClubFeatureOption.CLUB_FINDER -> putBooleanPref("feature.enable_club_picker", clubFeature.isEnabled)
                ClubFeatureOption.ACTIVITY_CALENDAR -> putBooleanPref("feature.enable_activity_calendar", clubFeature.isEnabled)
                ClubFeatureOption.TOUCH_APP -> putBooleanPref("feature.enable_touch_app", clubFeature.isEnabled)
                ClubFeatureOption.COACH_FINDER -> putBooleanPref("feature.enable_coach_finder", clubFeature.isEnabled)
                ClubFeatureOption.QUESTIONNAIRES -> putBooleanPref("feature.enable_questionnaires", clubFeature.isEnabled)
                ClubFeatureOption.VIEW_CREDITS -> putBooleanPref("feature.clients_can_view_credits", clubFeature.isEnabled)
                ClubFeatureOption.ADMINISTRATION_MODULE -> putBooleanPref(("feature.enable_administration_module"), clubFeature.isEnabled)
                ClubFeatureOption.SCHEDULE -> putBooleanPref("feature.enable_schedule", clubFeature.isEnabled)
                ClubFeatureOption.CUSTOM_GOALS -> putBooleanPref("feature.enable_custom_goals", clubFeature.isEnabled)
                ClubFeatureOption.ACCOUNT_INFO -> putBooleanPref("feature.enable_club_account_info", clubFeature.isEnabled)
                ClubFeatureOption.HABITS -> putBooleanPref("feature.enable_habits", clubFeature.isEnabled)
                ClubFeatureOption.APP_INTAKE_PERSONAL_INFO -> putBooleanPref("feature.enable_app_intake_personal_info", clubFeature.isEnabled)
                ClubFeatureOption.HIDE_GENDER -> putBooleanPref("feature.hide_all_gender_options", clubFeature.isEnabled)
                ClubFeatureOption.FITNESS_ON_DEMAND -> putBooleanPref("feature.enable_fitness_on_demand", clubFeature.isEnabled)
                ClubFeatureOption.FITNESS_ON_DEMAND_FOR_NON_PRO_USERS -> putBooleanPref("feature.enable_fitness_on_demand_for_non_pro_users", clubFeature.isEnabled)
                ClubFeatureOption.VIDEO_WORKOUTS -> putBooleanPref("feature.enable_video_workouts", clubFeature.isEnabled)
                ClubFeatureOption.MINDVIBE -> putBooleanPref("feature.enable_mindvibe", clubFeature.isEnabled)
                ClubFeatureOption.CLASS_SCHEDULE_DAY_VIEW -> putBooleanPref("feature.enable_schedule_day_view", clubFeature.isEnabled)
                else -> {}
            }
        }

        // Without a coach membership, none of the three membership keys is written, and the
        // earlier clearing leaves them absent.
        val coachMembership = club.coachMembership
        coachMembership?.let {
            VelratoAppBase.prefs.putString("primary_club.coach_app_membership_type", it.membershipName)
            VelratoAppBase.prefs.putString("primary_club.coach_app_membership_tier", it.type.simpleName)
            VelratoAppBase.prefs.putInt("primary_club.coach_app_membership_max_clients", it.maxClients)
        }


        // Home screen keys share the primary_club. prefix, so a club without settings ends with
        // none of them stored.
        club.homeScreenSettings?.let { saveHomeScreenSettings(it) }
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both are dropped rather
     * than stored; a string of spaces is still written.
     */
    fun putStringPref(key: String, value: String?) {
        if (!TextUtils.isEmpty(value)) {
            VelratoAppBase.prefs.putString(key, value)
        }
    }

    /**
     * Every feature flag goes through this open method, while the other booleans in saveClub call
     * prefs directly, so an override affects only feature flags.
     */
    open fun putBooleanPref(key: String, value: Boolean) {
        VelratoAppBase.prefs.putBoolean(key, value)
    }

    /**
     * Writes homescreen customization settings into Shared Preferences.
     *
     * @param settings Is the object which holds the customization settings.
     */
    fun saveHomeScreenSettings(settings: CustomHomeScreenSettings) {
        // Also called from saveClub as its last step. It writes under primary_club. without
        // clearing first, so when called alone it overwrites only the keys it writes, and skipped
        // empty strings keep their older values.
        putStringPref("primary_club.homescreen_background_color", settings.backgroundColor)
        putStringPref("primary_club.horizontal_text_alignment", settings.textAlignment)
        VelratoAppBase.prefs.putBoolean("primary_club.text_shadow_enabled", settings.textShadowEnabled)
        // cols is written as the items-per-row count, with no range check.
        VelratoAppBase.prefs.putInt("primary_club.items_per_row", settings.cols)
        putStringPref("primary_club.homescreen_items_shape", settings.titleForm)
        // Unlike putStringPref, this stores a null header type as an empty string, so the key
        // always exists after this call.
        VelratoAppBase.prefs.putString("primary_club.header_background_type", settings.headerType ?: "")
        VelratoAppBase.prefs.putBoolean("primary_club.use_background_image", settings.isUseBackgroundImage)
        putStringPref("primary_club.background_image", settings.backgroundImage)
        putStringPref("primary_club.background_overlay_color", settings.overlayColor)
        // A missing overlay opacity is stored as 1f.
        VelratoAppBase.prefs.putFloat("primary_club.background_overlay_opacity", settings.overlayOpacity ?: 1f)
        putStringPref("primary_club.homescreen_tile_border_color", settings.borderColor)
    }
}
