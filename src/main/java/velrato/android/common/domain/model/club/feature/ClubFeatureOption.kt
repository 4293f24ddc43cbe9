/*
 * Lists the club feature flags with their backend names. fromTechnicalName resolves an API feature
 * key to a constant, while the database stores the constant's own name.
 */
package velrato.android.common.domain.model.club.feature

/** A club feature flag; [technicalName] is the name the backend uses, the club_feature table holds the option's [name]. */
enum class ClubFeatureOption(val technicalName: String) {
    /**
     * Renaming a constant changes the value stored in club_feature rows. Changing a technical name
     * changes both the API key match and the "feature." preference key that ClubFeatures reads.
     */
    QR_CODES("enable_qrcodes"),
    COMMUNITY("enable_community"),
    CHALLENGES("enable_challenges"),
    PROGRESS_TRACKER("enable_progress_tracker"),
    TRAINING("enable_training"),
    PLAN_CREATION("enable_plan_creation"),
    PLATFORM_PLANS("enable_platform_plans"),
    CLUB_PLANS("enable_club_plans"),
    CUSTOM_HOME_SCREEN("enable_custom_homescreen"),
    /**
     * This option and HIDE_GENDER are the only ones that ClubFeatures defaults to off for users
     * without a club.
     */
    COACHES_COACH_ALL("enable_coaches_coach_all_clients"),
    NUTRITION("enable_nutrition"),
    NEO_HEALTH_ONYX("enable_neo_health_onyx"),
    NEO_HEALTH_ONYX_SE("enable_neo_health_onyx_se"),
    NEO_HEALTH_GO("enable_neo_health_go"),
    NEO_HEALTH_PULSE("enable_neo_health_pulse"),
    CLUB_FINDER("enable_club_picker"),
    ACTIVITY_CALENDAR("enable_activity_calendar"),
    TOUCH_APP("enable_touch_app"),
    COACH_FINDER("enable_coach_finder"),
    QUESTIONNAIRES("enable_questionnaires"),
    VIEW_CREDITS("clients_can_view_credits"),
    ADMINISTRATION_MODULE("enable_administration_module"),
    SCHEDULE("enable_schedule"),
    CUSTOM_GOALS("enable_custom_goals"),
    ACCOUNT_INFO("enable_club_account_info"),
    HABITS("enable_habits"),
    APP_INTAKE_PERSONAL_INFO("enable_app_intake_personal_info"),
    HIDE_GENDER("hide_all_gender_options"),
    FITNESS_ON_DEMAND("enable_fitness_on_demand"),
    FITNESS_ON_DEMAND_FOR_NON_PRO_USERS("enable_fitness_on_demand_for_non_pro_users"),
    VIDEO_WORKOUTS("enable_video_workouts"),
    MINDVIBE("enable_mindvibe"),
    CLASS_SCHEDULE_DAY_VIEW("enable_schedule_day_view");

    companion object {
        /**
         * Searches the constants in order; an unknown or null name gives null. JvmStatic exposes
         * it to Java as a static method.
         */
        @JvmStatic
        fun fromTechnicalName(name: String?) = values().firstOrNull { it.technicalName == name }
    }
}
