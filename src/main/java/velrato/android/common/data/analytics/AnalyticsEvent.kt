/*
 * Defines the analytics events the app can report, each paired with the string sent to Firebase as
 * the event name. FirebaseAnalyticsInteractor.sendEvent passes technicalName straight to
 * FirebaseAnalytics.logEvent, so reports show this string, not the constant name. Screen views all
 * travel as SCREEN_EVENT, with the screen identity carried in a parameter rather than in the event
 * name.
 */
package velrato.android.common.data.analytics

/**
 * Represents an event that triggered an action in the app.
 */
@Suppress("MagicNumber")
enum class AnalyticsEvent(val technicalName: String) {
    /**
     * Sent by logScreenEvent for each screen view; logScreen and logScreenWithParameters put
     * AnalyticsScreen.screenName under SCREEN_NAME in its bundle, so changing this string renames
     * the event behind all screen tracking at once.
     */
    SCREEN_EVENT("screen_event"),
    ACTION_LOGIN_SUCCESSFUL("action_login_successful"),
    ACTION_SIGNUP_SUCCESSFUL("action_signup_successful"),
    ACTION_CHS_TILE_CLICK("action_chs_tile_click"),
    ACTION_CHS_BANNER_CLICK("action_chs_banner_click"),
    ACTION_APP_CREATE_NOTIFICATION("action_app_create_notification"),
    /**
     * Many technical names do not mirror their constant: this one drops "with" and the next
     * reports a fab menu item click. Renaming a constant leaves the reported name unchanged, while
     * editing the string makes Firebase record the event under a new, separate name.
     */
    ACTION_APP_RESUME_WITH_NOTIFICATION("action_app_resume_notification"),
    ACTION_FAB_NAVIGATION_ITEM_CLICKED("action_fab_menu_item_click"),
    ACTION_FAB_MENU_CLICKED("action_fab_menu_click"),
    ACTION_ADD_WORKOUT("action_workout_add"),
    ACTION_JOINED_CHALLENGE("action_challenge_join"),
    ACTION_CLUB_ADDED("action_club_add"),
    ACTION_WORKOUT_CREATED("action_workout_create"),
    ACTION_ADD_BODY_METRIC_MEASUREMENT("action_bodymetric_value_add"),
    ACTION_FREEMIUM_MEMBERSHIP_PURCHASED("action_upgrade_freemium"),
    ACTION_PRO_MEMBERSHIP_PURCHASED("action_purchase_pro"),
    ACTION_HABIT_GOAL_ACHIEVED("action_habit_goal_achieved"),
    ACTION_HABIT_TYPE_ENABLED("action_habit_type_enable"),
    ACTION_HABIT_TYPE_DISABLED("action_habit_type_disable"),
    ACTION_JOIN_CLASS("action_class_join"),
    ACTION_JOIN_WAITINGLIST_CLASS("action_class_waitinglist_join"),
    ACTION_FILTER_APPLY("action_filter_apply"),
    ACTION_FILTER_TAP("action_filter_tap"),
    ACTION_SCHEDULE_EVENT_LINK_CLICK("action_class_custom_link_click"),
    ACTION_SCHEDULE_PLAY_CUSTOM_VIDEO("action_play_custom_video"),
    ACTION_ACTIVITY_PERSONAL_NOTE_ADDED("action_activity_personal_note_added"),
    ACTION_ACTIVITY_DELETE("action_activity_delete"),
    ACTION_ACTIVITY_LINK("action_activity_link"),
    ACTION_ACTIVITY_MOVE("action_activity_move"),
    ACTION_ACTIVITY_DUPLICATE("action_activity_duplicate"),
    ACTION_ACTIVITY_DONE("action_activity_done"),
    ACTION_PLAYER_COMPLETE("action_player_complete"),
    ACTION_PLAYER_SKIP("action_player_skip"),
    ACTION_PLAYER_PAUSE("action_player_pause"),
    ACTION_PLAYER_START("action_player_start"),
    ACTION_ACTIVITY_REST_MODIFY("action_rest_modify"),
    ACTION_ACTIVITY_ADD_MULTIPLE("action_activity_add_multiple"),
    ACTION_ACTIVITY_ADD_SINGLE("action_activity_add_single"),
    ACTION_TRAINING_SHARE_IMAGE_CHANGE("action_training_share_image_change"),
    ACTION_TRAINING_SHARE_CLICK("action_training_share_click"),
    /**
     * Logged by logSyncStarted, which attaches the synced service name as the METHOD parameter.
     */
    ACTION_SYNC_STARTED("action_sync_started"),
    ACTION_EXPLORE_TAB_CLICK("action_explore_tab_clicked"),
    ACTION_EXPLORE_ITEM_CLICK("action_explore_item_click"),
    ACTION_EXPLORE_SEARCH_ITEM_CLICK("action_explore_search_item_click"),
    ACTION_EXPLORE_SHOW_ALL_CLICK("action_explore_show_all"),
    ACTION_INTAKE_START("action_intake_start"),
    ACTION_INTAKE_COMPLETE("action_intake_complete"),
    ACTION_INTAKE_PAUSE("action_intake_pause"),
    ACTION_INTAKE_EXIT("action_intake_exit"),
    ACTION_API_CALL("action_api_call"),
    ACTION_COMMUNITY_POST("action_community_post"),
    ACTION_GROUP_JOIN("action_group_join"),
    ACTION_MY_PLAN_CLICK("action_my_plan_click"),
    ACTION_VIDEO_WORKOUT_PLAY("action_video_workout_play"),
    ACTION_VIDEO_WORKOUT_DIRECT_PLAY("action_video_workout_direct_play"),
    ACTION_VIDEO_WORKOUT_PLANNED("action_video_workout_planned"),
    ACTION_VIDEO_WORKOUT_ACTIVITY_ADD("action_video_workout_activity_add"),
    ACTION_VIDEO_WORKOUT_FINISH("action_finish_video_workout"),
    ACTION_EXPLORE_HEART_RATE_WEARABLES("action_explore_heart_rate_wearables"),
    ACTION_FINISH_TRAINING("action_finish_training"),
    ACTION_FINISH_UNCOMPLETED_TRAINING("action_finish_uncompleted_training"),
    ACTION_HEART_RATE_STARTED("action_heart_rate_tracking_started"),
    ACTION_HEART_RATE_COMPLETED("action_heart_rate_tracking_completed"),
    /**
     * These video-on-demand entries use title-case names with spaces instead of the snake_case
     * form the other entries use, so any code matching on technical names must use them exactly as
     * written.
     */
    VOD_BILLABLE_PLAY("Billable Play"),
    VOD_PLAY_FINISHED("Video Play Finished"),
    VOD_VIDEO_ERROR("Video Error");
}
