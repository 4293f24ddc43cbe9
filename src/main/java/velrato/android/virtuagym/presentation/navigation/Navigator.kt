/*
 * Turns navigation requests from presenters into explicit Intents that are started from the
 * injected Activity. Most methods build an Intent with intent(), add the extras their target reads
 * under string keys or the target's constants, and pass it to startActivityWithTransition or
 * startActivityForResultWithTransition. Both of these start the screen and then override the
 * pending animation. The numeric request codes return results to the calling activity's
 * onActivityResult. Web content opens in WebPageActivity, and member-area paths go through the
 * autologin URL generator first. Every dependency is a lateinit injected field, so injection must
 * finish before any method is called.
 */
package velrato.android.virtuagym.presentation.navigation

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import com.google.gson.Gson
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.contact.ContactRetriever
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.url.AutologinUrlGenerator
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.common.presentation.navigation.ICoachNavigator
import velrato.android.common.presentation.navigation.IConnectionDevicesNavigator
import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.common.presentation.navigation.IProgressNavigator
import velrato.android.common.presentation.navigation.ITrainingNavigator
import velrato.android.common.presentation.progress.detail.view.ProgressTrackerDetailActivity
import velrato.android.common.presentation.screen.devsettings.view.DevSettingsActivity
import velrato.android.common.presentation.screen.grantaccess.view.GrantAccessSettingsActivity
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity
import velrato.android.features.achievements.presentation.view.AchievementActivity
import velrato.android.features.vod.domain.navigation.NavigatorVideoWorkout
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.access.cma.view.CmaAccessActivity
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserActivity
import velrato.android.virtuagym.presentation.screen.activity.detail.view.ActivityDetailActivity
import velrato.android.virtuagym.presentation.screen.activity.instructions.view.ActivityInstructionsActivity
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view.CheckInCheckInBarcodeCreateActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view.CheckInBarcodesActivity
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.coach.access.view.CoachingAccessActivity
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.AddClientActivity
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.SelectCoachClientActivity
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.home.view.CoachHomeActivity
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipActivity
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view.ProfessionalProfileEditorActivity
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewActivity
import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewActivity
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.imagezoom.ImageZoomActivity
import velrato.android.virtuagym.presentation.screen.ixretix.view.IxreTixActivity
import velrato.android.virtuagym.presentation.screen.measurement.measure.view.ZallaFenOnyxMeasureActivity
import velrato.android.virtuagym.presentation.screen.measurement.result.view.ZallaFenOnyxMeasurementActivity
import velrato.android.virtuagym.presentation.screen.myplan.view.MyPlanActivity
import velrato.android.virtuagym.presentation.screen.onboarding.pro.view.ProIntakeActivity
import velrato.android.virtuagym.presentation.screen.pro.club.BecomeProPlatformActivity
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.screen.progress.overview.view.ProgressOverviewActivity
import velrato.android.virtuagym.presentation.screen.qrcodegenerator.view.QrCodeGeneratorActivity
import velrato.android.virtuagym.presentation.screen.scanner.QrCaptureActivity
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterModel
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import velrato.android.virtuagym.presentation.screen.schedule.webview.ScheduleWebviewActivity
import velrato.android.virtuagym.presentation.screen.settings.help.view.HelpSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.main.view.SettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.notification.view.NotificationSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.privacy.view.UserPrivacySettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.training.view.TrainingSettingsActivity
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view.CoachDetailActivity
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view.CoachOverviewActivity
import velrato.android.virtuagym.presentation.screen.streamitem.detail.view.StreamItemDetailActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity
import velrato.android.virtuagym.presentation.screen.workout.detail.view.WorkoutDetailActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorConstructionParameters
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.screen.youtube.YoutubeVideoActivity
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view.CalmeNixSettingsActivity
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view.ZallaFenOnyxSettingsActivity
import velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.view.ZallaFenPulseSettingsActivity
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.pro.lasalle45.R
import java.io.Serializable
import javax.inject.Inject

/**
 * Opens the app's screens from the activity it is bound to, each with the extras its target reads.
 */
class Navigator @Inject constructor() : IProNavigator, ICoachNavigator, IProgressNavigator, ITrainingNavigator, IConnectionDevicesNavigator {
    /**
     * Every intent is built from this activity and started by it, so results and transitions
     * belong to whichever screen the navigator was injected into.
     */
    @Inject lateinit var activity: Activity
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var trainingSettingsDisplayDensityInteractor: TrainingSettingsDisplayDensityInteractor
    @Inject lateinit var navigatorVideoWorkout: NavigatorVideoWorkout
    @Inject lateinit var autologinUrlGenerator: AutologinUrlGenerator

    /**
     * Builds an explicit intent for the target class, with the bound activity as its context.
     */
    private fun intent(target: Class<*>) = Intent(activity, target)

    /**
     * Shortcut for screens that need no extras and no result; they always slide in from the right.
     */
    private fun open(target: Class<*>) = startActivityWithTransition(intent(target), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * overridePendingTransition takes effect on the transition just started, so it must run after
     * startActivity.
     */
    fun startActivityWithTransition(intent: Intent, transition: ActivityTransition) {
        activity.startActivity(intent)
        activity.overridePendingTransition(transition.enterAnim, transition.exitAnim)
    }

    /**
     * Only forwards to startActivityWithTransition, with the same behaviour.
     */
    fun startActivity(intent: Intent, transition: ActivityTransition) = startActivityWithTransition(intent, transition)

    /**
     * With a null transition, no animation is overridden and the system default plays.
     */
    fun startActivityForResultWithTransition(intent: Intent, requestCode: Int, transition: ActivityTransition?) {
        activity.startActivityForResult(intent, requestCode)
        transition?.let { activity.overridePendingTransition(it.enterAnim, it.exitAnim) }
    }

    /**
     * Only forwards to startActivityForResultWithTransition.
     */
    fun startActivityForResult(intent: Intent, requestCode: Int, transition: ActivityTransition?) =
        startActivityForResultWithTransition(intent, requestCode, transition)

    /**
     * Finishes without overriding the animation, unlike finishActivity below.
     */
    fun finish() = activity.finish()

    /**
     * Closes the current screen with the push-out animation, the counterpart of the push-in used
     * when screens open.
     */
    fun finishActivity() {
        activity.finish()
        activity.overridePendingTransition(ActivityTransition.PUSH_OUT_FROM_RIGHT.enterAnim, ActivityTransition.PUSH_OUT_FROM_RIGHT.exitAnim)
    }

    fun finishActivityWithoutAnimation() {
        activity.finish()
        // Passing 0 for both animations suppresses the close animation.
        activity.overridePendingTransition(0, 0)
    }

    fun openHome() {
        // Users with coaching features land on the coach home and everyone else on the regular
        // home.
        val target = if (userDetails.hasCoachingFeatures()) CoachHomeActivity::class.java else HomeActivity::class.java
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so home becomes the only
        // screen and back leaves the app; no custom transition is applied.
        activity.startActivity(intent(target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** Opens the selected client's screen; a client just added gets the invitation there. */
    override fun navigateToCoach(show2ndLevelHand: Boolean, show3rdLevelHand: Boolean) {
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task: the screens above it
        // are closed and it receives the intent through onNewIntent instead of being recreated.
        // Only show3rdLevelHand is turned into an extra.
        activity.startActivity(intent(CoachClientDetailActivity::class.java).putExtra("show_client_invitation_dialog", show3rdLevelHand)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    /**
     * Request code 14 lets the caller recognise the result of the client picker.
     */
    override fun onCoachDismissed() =
        startActivityForResultWithTransition(intent(SelectCoachClientActivity::class.java), 14, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Club members go to BecomeProPlatformActivity and others to ProPricingActivity;
     * selectedPackageId does not affect which screen opens.
     */
    override fun navigateToPro(selectedPackageId: Int?) =
        open(if (userDetails.isClubMember()) BecomeProPlatformActivity::class.java else ProPricingActivity::class.java)

    /**
     * Forwards its argument as navigateToPro's parameter, so the screen chosen still depends only
     * on club membership.
     */
    fun showBecomePro(messageResId: Int) = navigateToPro(messageResId)

    override fun navigateToProgressOverview() = open(ProgressOverviewActivity::class.java)

    /**
     * The metric type goes under "extra_metric_type", which the progress detail screen reads to
     * pick its metric.
     */
    override fun navigateToProgressDetail(progressType: String) =
        startActivityWithTransition(intent(ProgressTrackerDetailActivity::class.java).putExtra("extra_metric_type", progressType), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Shows the diary at the given day; only the timestamp is used.
     */
    override fun navigateToTrainingDay(timestamp: Timestamp, slideUpAnimationFlag: Boolean) = openDiaryForDay(timestamp)

    /**
     * Only the session id and the source screen reach the summary; the timestamp and the planned
     * flag are not put into the intent.
     */
    override fun navigateToTrainingSession(activityId: String, timestamp: String, isPlanned: Boolean, displaySlideUpAnimationFlag: Boolean, screen: AnalyticsScreen) =
        startActivityWithTransition(intent(TrainingSummaryActivity::class.java)
            .putExtra("extra_session_guid", activityId)
            .putExtra("extra_source_screen", screen), ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun navigateToSettings() = openSettings()

    /**
     * The optional identifier becomes a query parameter. For example, "42" gives
     * "/lfconnect?id=42" and null gives "/lfconnect". The result is turned into an autologin URL
     * and opened in the in-app web page titled actionLabel.
     */
    fun navigateToLfConnect(identifier: String?, actionLabel: String) =
        openWebPage(autologinUrlGenerator.buildAutologinUrl("/lfconnect" + (identifier?.let { "?id=$it" } ?: "")), actionLabel)

    fun openCoachingOrCmaAccess(userMessage: String?, showCloseButton: Boolean) {
        // Flavour builds use the CMA access screen and others use the coaching access screen; both
        // receive the same extras.
        val target = if (BuildFlavourConfig.isFlavourBuild) CmaAccessActivity::class.java else CoachingAccessActivity::class.java
        val intent = intent(target).putExtra("extra_logged_message", userMessage).putExtra("extra_show_close_button", showCloseButton)
        // Without a close button, the task is cleared so the access screen becomes the only one
        // and back cannot return to the previous screens.
        if (!showCloseButton) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    /**
     * The default config is built when the call is made, so its timestamp is the moment of
     * opening. Preview and filters are always enabled, and results come back under request code
     * 30.
     */
    fun openActivityBrowser(config: ActivityFlowConfig = ActivityFlowConfig.Builder().timestamp(Timestamp.now()).build(), query: String? = null) =
        startActivityForResultWithTransition(intent(ActivityBrowserActivity::class.java)
            .putExtra(ActivityBrowserActivity.EXTRA_FLOW_CONFIG, config)
            .putExtra(ActivityBrowserActivity.EXTRA_PREFILLED_QUERY, query)
            .putExtra(ActivityBrowserActivity.EXTRA_ENABLE_PREVIEW, true)
            .putExtra(ActivityBrowserActivity.EXTRA_ENABLE_FILTERS, true), 30, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Uses request code 30 when opened from inside the activity browser and 31 elsewhere, so a
     * browser → detail result can be told apart from a detail opened directly.
     */
    fun openActivityDetail(activityLocalId: Long, activityDefinitionRemoteId: Long, flowConfig: ActivityFlowConfig) =
        startActivityForResultWithTransition(ActivityDetailActivity.createIntent(activity, activityLocalId, activityDefinitionRemoteId, flowConfig), if (activity is ActivityBrowserActivity) 30 else 31, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Passes -1 as the local id, so the detail is addressed by its remote definition id alone.
     */
    fun openActivityDetailById(activityDefinitionRemoteId: Long, flowConfig: ActivityFlowConfig) =
        openActivityDetail(-1, activityDefinitionRemoteId, flowConfig)

    fun openActivityInstructions(activityDefinition: ActivityDefinition) =
        startActivityWithTransition(intent(ActivityInstructionsActivity::class.java).putExtra("extra_activity_definition", activityDefinition), ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openAchievement(achievementId: Long) =
        startActivityWithTransition(intent(AchievementActivity::class.java).putExtra(AchievementActivity.EXTRA_ACHIEVEMENT_ID, achievementId), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * The contact details may be null, which leaves the extra empty; request code 13.
     */
    fun openAddClient(contactDetails: ContactRetriever.ContactDetails?) =
        startActivityForResultWithTransition(intent(AddClientActivity::class.java).putExtra(AddClientActivity.EXTRA_CONTACT_DETAILS, contactDetails), 13, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Request code 26; the flag goes under "extra_show_all_clients".
     */
    fun openClientSelection(showAllClients: Boolean) =
        startActivityForResultWithTransition(intent(SelectCoachClientActivity::class.java).putExtra("extra_show_all_clients", showAllClients), 26, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openChallengeOverview(query: String?) =
        startActivityWithTransition(intent(ChallengeOverviewActivity::class.java).putExtra("extra_prefilled_query", query), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Passes only the id, so the detail screen has no challenge object under "extra_challenge".
     */
    fun openChallengeDetail(challengeId: Long) =
        startActivityWithTransition(intent(ChallengeDetailActivity::class.java).putExtra("extra_challenge_id", challengeId), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Sends both the id and the whole challenge, so the detail screen gets the object as well as
     * the id.
     */
    fun openChallengeDetail(challenge: Challenge) =
        startActivityWithTransition(intent(ChallengeDetailActivity::class.java)
            .putExtra("extra_challenge_id", challenge.id)
            .putExtra("extra_challenge", challenge), ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openCheckInBarcodes() = open(CheckInBarcodesActivity::class.java)

    /**
     * Request code 4 reports back to the barcode screen that opens it.
     */
    fun openCheckInBarcodeCreate() =
        startActivityForResultWithTransition(intent(CheckInCheckInBarcodeCreateActivity::class.java), 4, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Opens the club detail with no extras.
     */
    fun openNewClubDetail() = open(ClubDetailActivity::class.java)

    /**
     * The whole ClubDetailItem is stored under the "extra_club_id" key, so the receiver must read
     * that key as this item type rather than as a number.
     */
    fun openClubDetailFromSwitcher(clubDetailItem: ClubDetailItem) =
        startActivityWithTransition(intent(ClubDetailActivity::class.java)
            .putExtra("extra_club_id", clubDetailItem)
            .putExtra(ClubDetailActivity.EXTRA_IS_FROM_CLUB_FINDER, true), ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openClubFinder(serviceTitles: ArrayList<String>) =
        startActivityWithTransition(intent(ClubFinderActivity::class.java).putStringArrayListExtra(ClubFinderActivity.SERVICE_FILTERS, serviceTitles), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Request code 27 carries the switcher's result back to the caller.
     */
    fun openClubSwitcher() = startActivityForResultWithTransition(intent(ClubSwitcherActivity::class.java), 27, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openCoachOverview() = open(CoachOverviewActivity::class.java)

    fun openCoachMembership() = open(CoachMembershipActivity::class.java)

    /**
     * The coach id falls back in order: the explicit coachId, then the profile's id, then 0. For
     * example, coachId null with a profile whose id is 7 gives 7, and both null gives 0. Request
     * code 28.
     */
    fun openCoachDetail(coachProfile: CoachProfile?, reloadCoachProfile: Boolean, coachId: Long?, connectedCoachIds: ArrayList<Long>) =
        startActivityForResultWithTransition(intent(CoachDetailActivity::class.java)
            .putExtra(CoachDetailActivity.COACH_PROFILE, coachProfile)
            .putExtra(CoachDetailActivity.COACH_ID, coachId ?: coachProfile?.id ?: 0L)
            .putExtra(CoachDetailActivity.CONNECTED_COACH_IDS, connectedCoachIds)
            .putExtra(CoachDetailActivity.RELOAD_COACH_PROFILE, reloadCoachProfile), 28, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * The profile is sent as a Gson JSON string rather than as an object, and a null profile
     * leaves the extra null; request code 12.
     */
    fun openProfessionalProfileEditor(coachProfile: CoachProfile?) =
        startActivityForResultWithTransition(intent(ProfessionalProfileEditorActivity::class.java)
            .putExtra(ProfessionalProfileEditorActivity.EXTRA_COACH_PROFILE, coachProfile?.let { Gson().toJson(it) }), 12, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openConnectionOverview() = open(ConnectionOverviewActivity::class.java)

    /**
     * Implements the connection-devices navigator by opening the connection overview.
     */
    override fun gotoDeviceOverview() = openConnectionOverview()

    fun openCurrentWorkoutPlan() = open(MyPlanActivity::class.java)

    fun openCytaLix() = open(CytaLixActivity::class.java)

    fun openDevSettings() = open(DevSettingsActivity::class.java)

    /**
     * A missing timestamp means today. The date is sent as epoch millis under
     * "extra_start_load_date", together with the optional modified-activities data.
     */
    fun openDiary(timestamp: Timestamp? = null, modifiedActivitiesData: DiaryModifiedActivitiesData? = null) =
        startActivityWithTransition(intent(DiaryActivity::class.java)
            .putExtra("extra_start_load_date", (timestamp ?: Timestamp.now()).millis)
            .putExtra("extra_diary_modified_data", modifiedActivitiesData), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Only a named form of openDiary with a start day.
     */
    fun openDiaryForDay(day: Timestamp) = openDiary(day)

    /**
     * Results of the group detail come back under request code 30.
     */
    fun openGroupDetail(groupId: Int) =
        startActivityForResultWithTransition(intent(GroupDetailActivity::class.java).putExtra("extra_group_id", groupId), 30, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openGroupOverview() = open(GroupOverviewActivity::class.java)

    /**
     * The same search screen serves user search and group search; the extras passed decide which
     * one it becomes.
     */
    fun openUserSearch(searchUsers: Boolean) =
        startActivityWithTransition(intent(IxreTixActivity::class.java).putExtra("extra_search_users", searchUsers), ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openGroupSearch(searchGroups: Boolean, joinableOnly: Boolean) =
        startActivityWithTransition(intent(IxreTixActivity::class.java)
            .putExtra("extra_search_groups", searchGroups)
            .putExtra("extra_joinable_only", joinableOnly), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Opens the workout history with no extras; the item is not passed on.
     */
    fun openHistoryItem(item: HistoryCardItem) = open(WorkoutHistoryActivity::class.java)

    fun openImageZoom(imageUrl: String) =
        startActivityWithTransition(intent(ImageZoomActivity::class.java).putExtra("extra_image_url", imageUrl), ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openProIntake() = open(ProIntakeActivity::class.java)

    /**
     * Request code 5; the timestamp object is passed as an extra, not as millis.
     */
    fun openQrCapture(timestamp: Timestamp) =
        startActivityForResultWithTransition(intent(QrCaptureActivity::class.java).putExtra("extra_timestamp", timestamp), 5, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openQrCodeGenerator(useClubMemberId: Boolean, qrCodeSize: Int) =
        startActivityWithTransition(intent(QrCodeGeneratorActivity::class.java)
            .putExtra(QrCodeGeneratorActivity.USE_CLUB_MEMBER_ID, useClubMemberId)
            .putExtra(QrCodeGeneratorActivity.QR_CODE_SIZE, qrCodeSize), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * The intent comes from ScheduleEventDetailActivity's own factory; request code 33.
     */
    fun openScheduleEventDetail(eventId: String, clubId: Long) =
        startActivityForResultWithTransition(ScheduleEventDetailActivity.createIntent(activity, eventId, clubId), 33, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * The club id is read from userDetails at call time, so the schedule follows the club that is
     * current when it opens.
     */
    fun openScheduleForCurrentClub(filter: ScheduleFilterModel?, startDate: Timestamp) =
        startActivityWithTransition(intent(ScheduleActivity::class.java)
            .putExtra("extra_club_id", userDetails.clubId)
            .putExtra("extra_start_date", startDate)
            .putExtra("extra_preset_filter", filter), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Opens the schedule of the current club starting now, with an optional preset filter.
     */
    fun openScheduleWithDefaults(filter: ScheduleFilterModel? = null) = openScheduleForCurrentClub(filter, Timestamp.now())

    /**
     * The web-view schedule takes the same date and filter extras but no club id.
     */
    fun openStaffSchedule(filter: ScheduleFilterModel?, startDate: Timestamp) =
        startActivityWithTransition(intent(ScheduleWebviewActivity::class.java)
            .putExtra("extra_start_date", startDate)
            .putExtra("extra_preset_filter", filter), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Request code 34; the entity type and id select what the detail screen loads.
     */
    fun openStreamItemDetail(type: StreamItem.Type, id: Int) =
        startActivityForResultWithTransition(intent(StreamItemDetailActivity::class.java)
            .putExtra(StreamItemDetailActivity.EXTRA_ENTITY_TYPE, type)
            .putExtra(StreamItemDetailActivity.EXTRA_ENTITY_ID, id), 34, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openSettings() = open(SettingsActivity::class.java)

    fun openAccountSettings() = open(AccountSettingsActivity::class.java)

    fun openAccessSettings() = open(GrantAccessSettingsActivity::class.java)

    fun openHelpSettings() = open(HelpSettingsActivity::class.java)

    fun openNotificationSettings() = open(NotificationSettingsActivity::class.java)

    fun openPrivacySettings() = open(UserPrivacySettingsActivity::class.java)

    fun openTrainingSettings() = open(TrainingSettingsActivity::class.java)

    /**
     * Shares request code 35 with openTrainingDetailsWithItem, so the caller handles both results
     * on one path. The local ids default to null and the amount of activities to 0.
     */
    fun openTrainingDetails(timestamp: Timestamp, displayState: TrainingDetailsPresenter.DisplayState, localActivityId: Long? = null, localActivityGroupId: Long? = null, amountOfActivities: Int = 0) =
        startActivityForResultWithTransition(intent(TrainingDetailsActivity::class.java)
            .putExtra("extra_timestamp", timestamp)
            .putExtra("extra_display_state", displayState)
            .putExtra("extra_local_activity_id", localActivityId)
            .putExtra("extra_local_activity_group_id", localActivityGroupId)
            .putExtra("extra_amount_of_activities", amountOfActivities), 35, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openTrainingDetailsWithItem(timestamp: Timestamp, displayState: TrainingDetailsPresenter.DisplayState, item: DiaryDayItem?) =
        startActivityForResultWithTransition(intent(TrainingDetailsActivity::class.java)
            .putExtra("extra_timestamp", timestamp)
            .putExtra("extra_display_state", displayState)
            .putExtra("extra_workout_item", item as Serializable?), 35, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openUserProfile(userId: Int) =
        startActivityWithTransition(intent(UserProfileActivity::class.java).putExtra(UserProfileActivity.EXTRA_USER_ID, userId), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Handed to the video-workout navigator, so any transition is whatever that navigator applies.
     */
    fun openVideoWorkoutDetail(config: VideoWorkoutDetailActivity.Config) = navigatorVideoWorkout.openDetail(config)

    fun openVideoWorkoutOverview(config: VideoWorkoutOverviewActivity.Config) =
        startActivityWithTransition(intent(VideoWorkoutOverviewActivity::class.java).putExtra("extra_flow_data", config), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * The date is sent as epoch millis; request code 21.
     */
    fun openWorkoutOverview(selectedDate: Timestamp, query: String?) =
        startActivityForResultWithTransition(intent(WorkoutOverviewActivity::class.java)
            .putExtra(WorkoutOverviewActivity.EXTRA_SELECTED_DATE, selectedDate.millis)
            .putExtra(WorkoutOverviewActivity.EXTRA_PREFILLED_QUERY, query), 21, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * The plan definition local id and the date in millis are passed; request code 22.
     */
    fun openWorkoutDetail(elraLorLocalId: Long, selectedDate: Timestamp) =
        startActivityForResultWithTransition(intent(WorkoutDetailActivity::class.java)
            .putExtra("extra_plan_definition_local_id", elraLorLocalId)
            .putExtra("extra_selected_date", selectedDate.millis), 22, ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * The template id, the duration in millis, the difficulty and the goal are packed into one
     * WorkoutEditorConstructionParameters extra. messageResId defaults to 0; results come back
     * under request code 16.
     */
    fun openWorkoutEditor(
        templateLocalId: Long,
        workoutDuration: Timestamp,
        difficultyOfWorkout: Difficulty? = null,
        goalOfWorkout: Goal? = null,
        isOpenedFromTemplate: Boolean = false,
        @StringRes messageResId: Int = 0,
    ) = startActivityForResultWithTransition(intent(WorkoutEditorActivity::class.java)
        .putExtra("extra_construction_parameters", WorkoutEditorConstructionParameters(templateLocalId, workoutDuration.millis, difficultyOfWorkout, goalOfWorkout))
        .putExtra("extra_is_new_workout", isOpenedFromTemplate)
        .putExtra("extra_opening_message", messageResId), 16, ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openYoutubeVideo(videoId: String) =
        startActivityWithTransition(intent(YoutubeVideoActivity::class.java).putExtra(YoutubeVideoActivity.EXTRA_VIDEO_ID, videoId), ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun openZallaFenDeviceSettings(device: ZallaFenDevice) = open(
        when (device.model) {
            ZallaFenDevice.Model.ONYX, ZallaFenDevice.Model.ONYX_SE -> ZallaFenOnyxSettingsActivity::class.java
            ZallaFenDevice.Model.PULSE -> ZallaFenPulseSettingsActivity::class.java
            else -> CalmeNixSettingsActivity::class.java
        }
    )

    fun openZallaFenOnyxSettings() = open(ZallaFenOnyxSettingsActivity::class.java)

    /**
     * Connecting to an Onyx opens the same screen as measuring.
     */
    fun openZallaFenOnyxConnect() = openZallaFenOnyxMeasure()

    fun openZallaFenOnyxMeasure() = open(ZallaFenOnyxMeasureActivity::class.java)

    /**
     * The measurement is sent as a Gson JSON string, which the result screen must parse back.
     */
    fun openZallaFenOnyxMeasurement(measurement: ZallaFenOnyxMeasurement) =
        startActivityWithTransition(intent(ZallaFenOnyxMeasurementActivity::class.java).putExtra("extra_measurement", Gson().toJson(measurement)), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Hands the URL to the external action handler instead of the in-app web page.
     */
    fun openUrl(url: String) = externalActionHandler.openUrl(url)

    fun openWebPage(url: String, title: String) =
        startActivityWithTransition(WebPageActivity.createIntent(activity, url, title), ActivityTransition.PUSH_IN_FROM_RIGHT)

    /**
     * Same as openWebPage.
     */
    fun openWebPageWithUrl(url: String, title: String) = openWebPage(url, title)

    /**
     * The path is made into an autologin URL before it is shown. For example,
     * "/membership/upgrade" becomes the autologin form of that path.
     */
    fun openWebPageForPath(path: String, title: String) = openWebPage(autologinUrlGenerator.buildAutologinUrl(path), title)

    fun openWebPageInMemberArea(@StringRes titleRes: Int, path: String) =
        openWebPageForPath("/" + path, activity.getString(titleRes))

    fun openUrlOrWebPage(url: String, title: String) =
        if (url.startsWith("http://")) externalActionHandler.openWebUrl(url) else openWebPage(url, title)

    fun openUserServices(serviceSku: String?) =
        openWebPageForPath("/myservices" + (serviceSku?.let { "/$it" } ?: ""), activity.getString(R.string.website))

    fun openUpgradeMembership() = openWebPageForPath("/membership/upgrade", activity.getString(R.string.website))

    /**
     * Built as https on the domain from R.string.default_domain, with no autologin; the terms and
     * privacy pages below follow the same pattern.
     */
    fun openPasswordReset() = openWebPage("https://" + activity.getString(R.string.default_domain) + "/user/forgot_password", activity.getString(R.string.website))

    fun openTermsAndConditions() = openWebPage("https://" + activity.getString(R.string.default_domain) + "/terms", activity.getString(R.string.website))

    fun openPrivacyStatement() = openWebPage("https://" + activity.getString(R.string.default_domain) + "/privacy", activity.getString(R.string.website))
}
