/*
 * Wipes locally stored app data for the Cleaner contract, using injected clean tasks for each data
 * area plus a few direct delete-all operations and preference edits. clearAllData is the full
 * path. It runs the club, localized, unit and user clears in that order. It then erases the main
 * preference store and the last-sync store while carrying a fixed set of install and developer
 * keys across the wipe. Last, it clears coach data, but only for users with coaching features. The
 * other public methods are narrower entry points that reuse the same tasks, and
 * resetSyncTimestamps only drops stored sync markers without deleting rows.
 */
package velrato.android.virtuagym.domain.cleaner

import android.content.Context
import velrato.android.activity_core.domain.cleaner.ActivityDefinitionCleanTask
import velrato.android.activity_core.domain.cleaner.ClubSubscribedContentCleanTask
import velrato.android.activity_core.domain.cleaner.PlanInstanceCleanTask
import velrato.android.activity_core.domain.cleaner.UserActivitiesCleanTask
import velrato.android.activity_core.domain.db.activityheartratesession.operation.DeleteAllActivityHeartRates
import velrato.android.activity_core.trainingsessions.db.TrainingSessionCleanTask
import velrato.android.coaching.domain.db.note.operation.DeleteAllMemberNotes
import velrato.android.coaching.domain.db.permission.MemberPermissionCleanTask
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.cleaner.Cleaner
import velrato.android.common.domain.cleaner.task.club.ClubFeaturesCleanTask
import velrato.android.common.domain.cleaner.task.club.ClubGoalsCleanTask
import velrato.android.common.domain.cleaner.task.club.ClubsCleanTask
import velrato.android.common.domain.cleaner.task.platform.BodyMetricDefinitionsCleanTask
import velrato.android.common.domain.cleaner.task.user.FoodPlanCleanTask
import velrato.android.common.domain.cleaner.task.user.UserBodyMetricsCleanTask
import velrato.android.common.domain.cleaner.task.user.UserCleanTask
import velrato.android.common.domain.db.checkinbarcode.operation.DeleteAllCheckInBarcodes
import velrato.android.common.domain.db.clubmember.operation.DeleteAllClubMembers
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.features.achievements.domain.db.AchievementDefinitionCleanTask
import velrato.android.features.achievements.domain.db.AchievementInstanceCleanTask
import velrato.android.features.habits.domain.db.habit.UserHabitCleanTask
import velrato.android.features.vod.domain.cleaner.VideoOnDemandCleanTask
import velrato.android.features.vod.domain.db.operation.DeleteAllVideoOnDemandVideos
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.domain.cleaner.task.CheckInBarcodeCleanTask
import velrato.android.virtuagym.domain.cleaner.task.GroupsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.SocialUpdateCleanTask
import velrato.android.virtuagym.domain.cleaner.task.club.ClubActivityDefinitionsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.club.ClubBannersCleanTask
import velrato.android.virtuagym.domain.cleaner.task.club.ClubCustomHomeScreenSettingsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.club.ClubMemberCleanTask
import velrato.android.virtuagym.domain.cleaner.task.club.ClubNavigationItemsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.club.ClubPlanDefinitionsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.coach.CoachClientsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.coach.medical.MedicalInfoCleanTask
import velrato.android.virtuagym.domain.cleaner.task.coach.note.MemberNoteCleanTask
import velrato.android.virtuagym.domain.cleaner.task.platform.PlatformPlanDefinitionsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.user.NotificationCleanTask
import velrato.android.virtuagym.domain.cleaner.task.user.UserActivityDefinitionsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.user.UserActivityHeartRatesCleanTask
import velrato.android.virtuagym.domain.cleaner.task.user.UserClubEventsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.user.UserGoogleFitCleanTask
import velrato.android.virtuagym.domain.cleaner.task.user.UserZallaFenCleanTask
import velrato.android.virtuagym.domain.cleaner.task.user.UserPlanDefinitionsCleanTask
import velrato.android.virtuagym.domain.cleaner.task.user.UserRecentSearchCleanTask
import velrato.android.virtuagym.domain.db.recentsearch.operation.DeleteAllRecentSearches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class FitnessCleaner : Cleaner {

    @Inject
    lateinit var activityDefinitionCleanTask: ActivityDefinitionCleanTask

    @Inject
    lateinit var bodyMetricDefinitionsCleanTask: BodyMetricDefinitionsCleanTask

    @Inject
    lateinit var platformPlanDefinitionsCleanTask: PlatformPlanDefinitionsCleanTask

    @Inject
    lateinit var planInstanceCleanTask: PlanInstanceCleanTask

    @Inject
    lateinit var coachClientsCleanTask: CoachClientsCleanTask

    @Inject
    lateinit var medicalInfoCleanTask: MedicalInfoCleanTask

    @Inject
    lateinit var memberNoteCleanTask: MemberNoteCleanTask

    @Inject
    lateinit var memberPermissionCleanTask: MemberPermissionCleanTask

    @Inject
    lateinit var checkInBarcodeCleanTask: CheckInBarcodeCleanTask

    @Inject
    lateinit var clubGoalsCleanTask: ClubGoalsCleanTask

    /**
     * Queried at each call, not stored: hasCoachingFeatures decides whether coach data is cleared
     * in clearAllData and cleanUnitRelatedData, and whether notifications are cleared in
     * clearUserRelatedData.
     */
    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var videoOnDemandCleanTask: VideoOnDemandCleanTask

    /**
     * Its clean method is not called in this class; it supplies the Context for the OAuth state
     * prefs and resets the USER sync marker in clearUserRelatedData.
     */
    @Inject
    lateinit var userCleanTask: UserCleanTask

    @Inject
    lateinit var userActivitiesCleanTask: UserActivitiesCleanTask

    @Inject
    lateinit var userActivityHeartRatesCleanTask: UserActivityHeartRatesCleanTask

    @Inject
    lateinit var userBodyMetricsCleanTask: UserBodyMetricsCleanTask

    @Inject
    lateinit var userZallaFenCleanTask: UserZallaFenCleanTask

    @Inject
    lateinit var userGoogleFitCleanTask: UserGoogleFitCleanTask

    @Inject
    lateinit var userPlanDefinitionsCleanTask: UserPlanDefinitionsCleanTask

    @Inject
    lateinit var userActivityDefinitionsCleanTask: UserActivityDefinitionsCleanTask

    @Inject
    lateinit var userClubEventsCleanTask: UserClubEventsCleanTask

    @Inject
    lateinit var userHabitCleanTask: UserHabitCleanTask

    @Inject
    lateinit var userRecentSearchCleanTask: UserRecentSearchCleanTask

    @Inject
    lateinit var clubsCleanTask: ClubsCleanTask

    @Inject
    lateinit var clubBannersCleanTask: ClubBannersCleanTask

    @Inject
    lateinit var clubPlanDefinitionsCleanTask: ClubPlanDefinitionsCleanTask

    @Inject
    lateinit var clubActivityDefinitionsCleanTask: ClubActivityDefinitionsCleanTask

    @Inject
    lateinit var clubCustomHomeScreenSettingsCleanTask: ClubCustomHomeScreenSettingsCleanTask

    @Inject
    lateinit var clubNavigationItemsCleanTask: ClubNavigationItemsCleanTask

    @Inject
    lateinit var clubFeaturesCleanTask: ClubFeaturesCleanTask

    @Inject
    lateinit var clubSubscribedContentCleanTask: ClubSubscribedContentCleanTask

    @Inject
    lateinit var clubMemberCleanTask: ClubMemberCleanTask

    @Inject
    lateinit var groupsCleanTask: GroupsCleanTask

    @Inject
    lateinit var socialUpdateCleanTask: SocialUpdateCleanTask

    @Inject
    lateinit var notificationCleanTask: NotificationCleanTask

    @Inject
    lateinit var foodPlanCleanTask: FoodPlanCleanTask

    @Inject
    lateinit var achievementInstanceCleanTask: AchievementInstanceCleanTask

    @Inject
    lateinit var achievementDefinitionCleanTask: AchievementDefinitionCleanTask

    /**
     * Resets seven definition and club-setting sync markers through the tracker; the club goals
     * marker is dropped directly from syncPrefs by its key. No table rows are deleted here.
     */
    override fun resetSyncTimestamps() {
        CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.BODYMETRIC_DEFINITION)
        CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION)
        CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_MINE)
        CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION)
        CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
        CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB_APP_SETTINGS)
        CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB)
        VelratoAppBase.syncPrefs.remove(CommonSyncTimestampTracker.Options.CLUB_GOALS.key)
    }

    /**
     * Table clears all run before preferences are wiped; clearUserRelatedData itself also begins
     * with clearClubLinkedData.
     */
    override suspend fun clearAllData() {
        clearClubLinkedData()
        clearLocalizedData()
        cleanUnitRelatedData()
        clearUserRelatedData()

        // Snapshot of the keys that must survive the wipe, read before clear(). Missing keys fall
        // back to their defaults: a missing database_tables_version comes back as 0 and is then
        // written back as 0, so after the restore it exists rather than being absent.
        val dbVersion = VelratoAppBase.prefs.getInt("database_tables_version", 0)
        val testServerId = VelratoAppBase.prefs.getString("dev.test_server_id", "")
        val apiHost = VelratoAppBase.prefs.getStringOrNull("dev.api_host")
        val vgOauthBaseUrl = VelratoAppBase.prefs.getStringOrNull("dev.vg_oauth_base_url")
        val forceVgOauth = VelratoAppBase.prefs.getBoolean("dev.force_vg_oauth_authentication", false)
        val forceCmaAccessScreen =
            VelratoAppBase.prefs.getBoolean("dev.force_cma_access_screen", false)
        val uuid = VelratoAppBase.prefs.getString("install_id", "")
        // Read from the raw SharedPreferences with a default of 0L, so an install with no
        // first-launch value ends up with app.first_launch stored as 0.
        val firstLaunchTimestamp = VelratoAppBase.prefs.sharedPreferences.getLong("app.first_launch", 0L)
        val rateAppDismissed = VelratoAppBase.prefs.getBoolean("app.rate_done", false)
        val application = VelratoAppBase.instance
        // clear prefs
        VelratoAppBase.prefs.sharedPreferences.edit().clear().apply()
        // The separate VelratoApp.LastSync store is emptied in full and none of its entries are
        // carried over.
        val editor = application.getSharedPreferences("VelratoApp.LastSync", Context.MODE_PRIVATE).edit()
        editor.clear().apply()
        // restore values
        VelratoAppBase.prefs.putInt("database_tables_version", dbVersion)
        // Not part of the snapshot: dev.usetest is always forced to false after a wipe, whatever
        // it held before. apply() updates the in-memory values at once and writes to disk in the
        // background.
        VelratoAppBase.prefs.sharedPreferences.edit().putBoolean("dev.usetest", false).apply()
        VelratoAppBase.prefs.putString("install_id", uuid)
        VelratoAppBase.prefs.putString("dev.test_server_id", testServerId)
        VelratoAppBase.prefs.putString("dev.api_host", apiHost)
        VelratoAppBase.prefs.putString("dev.vg_oauth_base_url", vgOauthBaseUrl)
        VelratoAppBase.prefs.putLong("app.first_launch", firstLaunchTimestamp)
        VelratoAppBase.prefs.putBoolean("app.rate_done", rateAppDismissed)
        VelratoAppBase.prefs.putBoolean("dev.force_vg_oauth_authentication", forceVgOauth)
        VelratoAppBase.prefs.putBoolean("dev.force_cma_access_screen", forceCmaAccessScreen)

        // Coach tables are wiped only for coaching users; for everyone else clearAllData ends here
        // and leaves those tables untouched.
        if (!userDetails.hasCoachingFeatures()) {
            return
        }

        clearCoachLinkedData()
    }

    /**
     * Hands the clubs and this cleaner to a block run on Dispatchers.IO; the caller suspends until
     * that block finishes.
     */
    override suspend fun cleanClubLinkedData(clubs: List<Club>) {
        withContext(Dispatchers.IO, FitnessCleanerCleanClubLinkedDataClosure2(clubs, this))
    }

    /**
     * Clears user activities and the platform, club and user plan definitions, plus coach clients
     * when the user has coaching features. No preferences are touched.
     */
    override suspend fun cleanUnitRelatedData() {
        if (userDetails.hasCoachingFeatures()) {
            coachClientsCleanTask.clean()
        }

        userActivitiesCleanTask.clean()
        platformPlanDefinitionsCleanTask.clean()
        clubPlanDefinitionsCleanTask.clean()
        userPlanDefinitionsCleanTask.clean()
    }

    /**
     * Club members go through a direct DeleteAllClubMembers operation instead of a task field.
     * Besides clearAllData, this runs at the start of clearUserRelatedData.
     */
    suspend fun clearClubLinkedData() {
        clubsCleanTask.clean()
        clubBannersCleanTask.clean()
        clubFeaturesCleanTask.clean()
        clubSubscribedContentCleanTask.clean()
        clubNavigationItemsCleanTask.clean()
        clubCustomHomeScreenSettingsCleanTask.clean()
        clubPlanDefinitionsCleanTask.clean()
        clubActivityDefinitionsCleanTask.clean()
        DeleteAllClubMembers().execute()
        clubGoalsCleanTask.clean()
    }

    /**
     * Removes permissions, clients and medical info through tasks and member notes through a
     * direct delete-all; clearAllData calls it only for coaching users.
     */
    suspend fun clearCoachLinkedData() {
        memberPermissionCleanTask.clean()
        coachClientsCleanTask.clean()
        medicalInfoCleanTask.clean()
        DeleteAllMemberNotes().execute()
    }

    /**
     * Platform and club plan definitions are also cleared by cleanUnitRelatedData, and club plan
     * definitions and navigation items by clearClubLinkedData, so clearAllData clears those tables
     * more than once.
     */
    suspend fun clearLocalizedData() {
        bodyMetricDefinitionsCleanTask.clean()
        activityDefinitionCleanTask.clean()
        platformPlanDefinitionsCleanTask.clean()
        clubPlanDefinitionsCleanTask.clean()
        clubNavigationItemsCleanTask.clean()
        achievementDefinitionCleanTask.clean()
    }

    /**
     * Starts from the club clear, then handles user preferences, user tables and sync markers.
     * Both clearAllData and external callers can reach it.
     */
    suspend fun clearUserRelatedData() {
        clearClubLinkedData()

        val prefs = VelratoAppBase.prefs
        // Removes every pref whose key starts with one of these prefixes and leaves other keys in
        // place. The OAuth state is then cleared by setting it to null.
        prefs.removeKeysWithPrefix("profile.")
        prefs.removeKeysWithPrefix("usersettings.")
        VelratoAppBase.prefs.removeKeysWithPrefix("coach.")
        VgOauthStatePrefsInteractor.getInstance(userCleanTask.context).setState(null)
        // Only the USER sync marker is reset here; user table contents are removed by the task
        // calls that follow.
        userCleanTask.resetSyncTimestamp(CommonSyncTimestampTracker.Options.USER)

        userActivitiesCleanTask.clean()
        // Heart-rate rows are removed with a direct delete-all operation; the
        // userActivityHeartRatesCleanTask field is not used in this method.
        DeleteAllActivityHeartRates().execute()
        userBodyMetricsCleanTask.clean()

        VelratoAppBase.prefs.removeKeysWithPrefix("device.")

        userPlanDefinitionsCleanTask.clean()
        // User activity definitions get only their ACTIVITY_DEFINITION_MINE sync marker reset;
        // this method does not clear their table.
        userActivityDefinitionsCleanTask.resetSyncTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_MINE)

        userClubEventsCleanTask.clean()

        // Google Fit is switched off and its last sync set to 0 through prefs, not through
        // userGoogleFitCleanTask.
        VelratoAppBase.prefs.putBoolean("google_fit.connection_enabled", false)
        VelratoAppBase.prefs.putLong("google_fit.last_sync", 0L)

        userHabitCleanTask.clean()

        // Called on the type itself rather than on an injected instance.
        TrainingSessionCleanTask.clean()

        // Recent searches, check-in barcodes and video-on-demand videos are removed by direct
        // delete-all operations, not by their injected task fields.
        DeleteAllRecentSearches().execute()

        planInstanceCleanTask.clean()

        DeleteAllCheckInBarcodes().execute()

        achievementInstanceCleanTask.clean()

        DeleteAllVideoOnDemandVideos().execute()

        groupsCleanTask.clean()

        socialUpdateCleanTask.clean()

        foodPlanCleanTask.clean()

        // Coaching users return here, so their notifications are kept; only non-coaching users
        // reach notificationCleanTask.
        if (userDetails.hasCoachingFeatures()) {
            return
        }

        notificationCleanTask.clean()
    }
}
