/*
 * Gathers the activity injection entry points in one interface. It inherits the ActivityComponent,
 * HabitActivityComponent and VideoWorkoutActivityComponent contracts and adds one `inject`
 * overload per activity class, all of which an implementation must provide. Because every method
 * is named inject, the compiler picks the overload from the static type of the argument; an
 * activity that calls inject(this) from its own code reaches the overload for its own class. Two
 * entries are marked override because a parent interface declares the same signature; the rest are
 * new to this interface.
 */
package velrato.android.virtuagym.data.injection.component

import velrato.android.common.injection.component.ActivityComponent
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.vod.injection.component.VideoWorkoutActivityComponent
import velrato.android.common.presentation.progress.detail.view.ProgressTrackerDetailActivity
import velrato.android.common.presentation.screen.devsettings.view.DevSettingsActivity
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.StrengthActivityEditorActivity
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryActivity
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNotesActivity
import velrato.android.virtuagym.presentation.base.BaseFragmentActivity
import velrato.android.virtuagym.presentation.screen.access.cma.view.CmaAccessActivity
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserActivity
import velrato.android.virtuagym.presentation.screen.activity.detail.view.ActivityDetailActivity
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityEditorActivity
import velrato.android.virtuagym.presentation.screen.activity.instructions.view.ActivityInstructionsActivity
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view.CheckInCheckInBarcodeCreateActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view.CheckInBarcodesActivity
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.login.view.CmaCustomLoginActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view.CmaCustomRegistrationActivity
import velrato.android.virtuagym.presentation.screen.coach.access.view.CoachingAccessActivity
import velrato.android.virtuagym.presentation.screen.coach.client.activate.ActivateCoachClientWebViewActivity
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.AddClientActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.EditMedicalInfoActivity
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientAddressActivity
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientBankActivity
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientBasicInfoActivity
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view.ComposeNoteActivity
import velrato.android.virtuagym.presentation.screen.coach.client.pro.view.ClubMemberProDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.SelectCoachClientActivity
import velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view.CoachClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.home.view.CoachHomeActivity
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipActivity
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view.ProfessionalProfileEditorActivity
import velrato.android.virtuagym.presentation.screen.coach.register.main.view.CoachOnboardingActivity
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.followers.view.UserFollowersActivity
import velrato.android.virtuagym.presentation.screen.likers.user.view.UserLikersActivity
import velrato.android.virtuagym.presentation.screen.progress.overview.view.ProgressOverviewActivity
import velrato.android.virtuagym.presentation.screen.following.view.UserFollowingsActivity
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity
import velrato.android.virtuagym.presentation.screen.group.membersearch.view.GroupMembersActivity
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewActivity
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateMeasureActivity
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementActivity
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.imagezoom.ImageZoomActivity
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.view.SearchUsersActivity
import velrato.android.virtuagym.presentation.screen.ixretix.view.IxreTixActivity
import velrato.android.virtuagym.presentation.screen.likers.stream.view.StreamItemLikersActivity
import velrato.android.virtuagym.presentation.screen.measurement.measure.view.ZallaFenOnyxMeasureActivity
import velrato.android.virtuagym.presentation.screen.measurement.result.view.ZallaFenOnyxMeasurementActivity
import velrato.android.virtuagym.presentation.screen.myplan.view.MyPlanActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.habit.view.HabitIntakeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.loading.view.LoadingIntakeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.pro.view.ProIntakeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.view.FitnessOnboardingActivity
import velrato.android.virtuagym.presentation.screen.onboarding.view.OnboardingActivity
import velrato.android.virtuagym.presentation.screen.pro.club.BecomeProPlatformActivity
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.FitnessProgressTrackerDetailActivity
import velrato.android.virtuagym.presentation.screen.qrcodegenerator.view.QrCodeGeneratorActivity
import velrato.android.virtuagym.presentation.screen.scanner.QrCaptureActivity
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.CovidConfirmationActivity
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import velrato.android.virtuagym.presentation.screen.schedule.webview.ScheduleWebviewActivity
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchActivity
import velrato.android.virtuagym.presentation.screen.settings.help.view.HelpSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.privacy.view.UserPrivacySettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.training.view.TrainingSettingsActivity
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view.CoachDetailActivity
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view.CoachOverviewActivity
import velrato.android.virtuagym.presentation.screen.streamitem.detail.view.StreamItemDetailActivity
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.TrainingDetailsOnboardingActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity
import velrato.android.virtuagym.presentation.screen.video.StreamingVideoActivity
import velrato.android.virtuagym.presentation.screen.workout.detail.view.WorkoutDetailActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view.CalmeNixSettingsActivity
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view.ZallaFenOnyxSettingsActivity
import velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.view.ZallaFenPulseSettingsActivity
import velrato.android.virtuagym.presentation.widget.headerimageview.HeaderImageViewActivity
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessActivity
import velrato.android.virtuagym.presentation.screen.youtube.YoutubeVideoActivity
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.NotificationCenterActivity
import velrato.android.virtuagym.presentation.screen.settings.notification.view.NotificationSettingsActivity
import velrato.android.virtuagym.presentation.screen.settings.main.view.SettingsActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity
import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity

/**
 * Kotlin merges the members of all three parents. If two parents declare the same inject
 * signature, one implementation satisfies both, and any overload written here that repeats a
 * parent's signature must carry override.
 */
interface FitnessActivityComponent : ActivityComponent, HabitActivityComponent, VideoWorkoutActivityComponent {

    /**
     * The order of declarations carries no meaning, since overloads are told apart only by
     * parameter type, so entries can be reordered freely. A second overload with a parameter type
     * already listed is a conflicting-overloads compile error.
     */
    fun inject(activity: UserFollowingsActivity)
    fun inject(activity: GroupMembersActivity)
    fun inject(activity: ActivityPlayerActivity)
    fun inject(activity: FitnessOnboardingActivity)
    fun inject(activity: HelpSettingsActivity)
    fun inject(activity: HeartRateMeasureActivity)
    fun inject(activity: AddClientActivity)
    fun inject(activity: QrCodeGeneratorActivity)
    fun inject(activity: ImageZoomActivity)
    fun inject(activity: ScheduleEventDetailActivity)
    /**
     * A call made inside BaseFragmentActivity's own code passes `this` typed as
     * BaseFragmentActivity. It therefore binds to this overload even when the running object is a
     * subclass with its own overload, which the subclass reaches only by calling inject from code
     * where `this` has its own type.
     */
    fun inject(activity: BaseFragmentActivity)
    fun inject(activity: CmaAccessActivity)
    /**
     * This signature is declared by one of the inherited interfaces. The override modifier is
     * required, and Kotlin rejects the line without it because it would hide a supertype member.
     */
    override fun inject(activity: DevSettingsActivity)
    /**
     * ActivityEditorActivity and StrengthActivityEditorActivity come from different packages and
     * are separate types, so each has its own overload and neither call reaches the other.
     */
    fun inject(activity: ActivityEditorActivity)
    fun inject(activity: CovidConfirmationActivity)
    fun inject(activity: ScheduleWebviewActivity)
    fun inject(activity: ActivityBrowserActivity)
    fun inject(activity: TrainingSummaryActivity)
    fun inject(activity: StreamItemDetailActivity)
    fun inject(activity: ActivityInstructionsActivity)
    fun inject(activity: UserProfileActivity)
    fun inject(activity: ActivityDetailActivity)
    fun inject(activity: ClubSwitcherActivity)
    fun inject(activity: TrainingSettingsActivity)
    fun inject(activity: ZallaFenOnyxMeasurementActivity)
    fun inject(activity: StreamingVideoActivity)
    fun inject(activity: ScheduleActivity)
    fun inject(activity: GroupOverviewActivity)
    fun inject(activity: StreamItemLikersActivity)
    fun inject(activity: HeaderImageViewActivity)
    fun inject(activity: CoachMembershipActivity)
    fun inject(activity: IxreTixActivity)
    fun inject(activity: ProfessionalProfileEditorActivity)
    fun inject(activity: CheckInCheckInBarcodeCreateActivity)
    fun inject(activity: HabitIntakeActivity)
    fun inject(activity: EditIntakeActivity)
    fun inject(activity: ClubFinderActivity)
    fun inject(activity: CytaLixActivity)
    fun inject(activity: WorkoutOverviewActivity)
    /**
     * Same rule as the BaseFragmentActivity overload. If a screen class extends
     * FitnessBaseActivity, then `val a: FitnessBaseActivity = screen; inject(a)` picks this
     * overload, and only an argument statically typed as the subclass picks that subclass's
     * overload.
     */
    fun inject(activity: FitnessBaseActivity)
    fun inject(activity: AccessActivity)
    fun inject(activity: YoutubeVideoActivity)
    fun inject(activity: NotificationCenterActivity)
    fun inject(activity: NotificationSettingsActivity)
    fun inject(activity: SettingsActivity)
    fun inject(activity: ChallengeOverviewActivity)
    fun inject(activity: DiaryActivity)
    fun inject(activity: ZallaFenPulseSettingsActivity)
    fun inject(activity: ConnectionOverviewActivity)
    fun inject(activity: HeartRateMeasurementActivity)
    fun inject(activity: ZallaFenOnyxSettingsActivity)
    fun inject(activity: ClubDetailActivity)
    fun inject(activity: LoadingIntakeActivity)
    /**
     * ActivityHistoryActivity, StrengthActivityEditorActivity and ActivityNotesActivity live under
     * velrato.android.ui.activity, and DevSettingsActivity and ProgressTrackerDetailActivity live
     * under velrato.android.common. This interface therefore compiles only where those packages
     * are visible.
     */
    fun inject(activity: ActivityHistoryActivity)
    fun inject(activity: GroupDetailActivity)
    fun inject(activity: ZallaFenOnyxMeasureActivity)
    fun inject(activity: EditClientBasicInfoActivity)
    fun inject(activity: CoachClientDetailActivity)
    fun inject(activity: EditMedicalInfoActivity)
    fun inject(activity: CoachOverviewActivity)
    fun inject(activity: MyPlanActivity)
    fun inject(activity: ExploreSearchActivity)
    fun inject(activity: ClubMemberCreditDetailActivity)
    fun inject(activity: CoachOnboardingActivity)
    /**
     * FitnessProgressTrackerDetailActivity has an overload separate from the inherited
     * ProgressTrackerDetailActivity one. When an argument's static type fits both, Kotlin picks
     * the more specific parameter type, and it reports ambiguity only when neither is more
     * specific.
     */
    fun inject(activity: FitnessProgressTrackerDetailActivity)
    fun inject(activity: OnboardingActivity)
    fun inject(activity: TrainingDetailsActivity)
    fun inject(activity: StrengthActivityEditorActivity)
    fun inject(activity: WorkoutEditorActivity)
    fun inject(activity: UserFollowersActivity)
    fun inject(activity: UserLikersActivity)
    fun inject(activity: ProgressOverviewActivity)
    fun inject(activity: ActivityNotesActivity)
    fun inject(activity: ComposeNoteActivity)
    fun inject(activity: AccountSettingsActivity)
    fun inject(activity: WorkoutDetailActivity)
    fun inject(activity: HomeActivity)
    fun inject(activity: CoachClubSwitcherActivity)
    fun inject(activity: TrainingDetailsOnboardingActivity)
    fun inject(activity: ActivateCoachClientWebViewActivity)
    fun inject(activity: WorkoutHistoryActivity)
    fun inject(activity: CheckInBarcodesActivity)
    /**
     * CalmeNixSettingsActivity, ZallaFenOnyxSettingsActivity and ZallaFenPulseSettingsActivity are
     * three distinct types in sibling packages, and each needs its own overload.
     */
    fun inject(activity: CalmeNixSettingsActivity)
    fun inject(activity: CmaCustomLoginActivity)
    fun inject(activity: CmaCustomRegistrationActivity)
    fun inject(activity: QrCaptureActivity)
    fun inject(activity: CoachHomeActivity)
    fun inject(activity: ClubMemberProDetailActivity)
    fun inject(activity: EditClientBankActivity)
    fun inject(activity: CoachDetailActivity)
    /**
     * The second overload that restates an inherited signature; like DevSettingsActivity, it needs
     * override.
     */
    override fun inject(activity: ProgressTrackerDetailActivity)
    fun inject(activity: ProIntakeActivity)
    fun inject(activity: UserPrivacySettingsActivity)
    fun inject(activity: SelectCoachClientActivity)
    fun inject(activity: SearchUsersActivity)
    fun inject(activity: CoachingAccessActivity)
    fun inject(activity: ScheduleWorkoutActivity)
    fun inject(activity: EditClientAddressActivity)
    fun inject(activity: BecomeProPlatformActivity)
    /**
     * Every parameter is a non-null activity type, so no overload accepts null and inject(null)
     * does not compile.
     */
    fun inject(activity: ChallengeDetailActivity)
}
