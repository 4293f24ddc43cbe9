/*
 * Lists the fragment injection entry points, covering plain fragments, page fragments, dialogs and
 * bottom sheets, on top of HeartRateFragmentComponent. Every method is an `inject` overload taking
 * one type, so the argument's static type at the call site picks which one runs; a fragment
 * calling inject(this) from its own class reaches its own overload. None is marked override, so
 * none of these signatures is declared by the parent interface. An implementation must provide
 * both the inherited methods and all of these.
 */
package velrato.android.virtuagym.data.injection.component

import velrato.android.features.heartrate.injection.HeartRateFragmentComponent
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricsFragment
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetConfirmationFragment
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment
import velrato.android.features.zallafen.presentation.deviceconnection.DeviceConnectionBottomSheetFragment
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.view.FilterMuscleGroupBottomSheetFragment
import velrato.android.ui.activity.presentation.screen.musclegroups.ActivityMuscleGroupsFragment
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderDetailFragment
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutCompleted
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutPause
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarPageFragment
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityRestSelectionBottomSheetFragment
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerPageFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information.ChallengeInformationFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view.ChallengeUpdatesFragment
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.view.CheckInBarcodeFragment
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderList
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchDialog
import velrato.android.virtuagym.presentation.screen.coach.client.account.view.CoachClientAccountFragment
import velrato.android.virtuagym.presentation.screen.coach.client.activate.WebViewAuthFragment
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.AddClientAdvancedInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo.ClientBasicInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.CoachClientCoachingFragment
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment
import velrato.android.virtuagym.presentation.screen.coach.client.performance.view.CoachClientPerformanceFragment
import velrato.android.virtuagym.presentation.screen.coach.client.plan.view.CoachClientPlanFragment
import velrato.android.virtuagym.presentation.screen.coach.home.account.view.CoachHomeAccountFragment
import velrato.android.virtuagym.presentation.screen.coach.home.clients.view.CoachHomeClientListFragment
import velrato.android.virtuagym.presentation.screen.coach.home.library.view.CoachHomeLibraryFragment
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipConfirmationFragment
import velrato.android.virtuagym.presentation.screen.coach.register.survey.view.RegisterCoachSurveyFragment
import velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.view.RegisterCoachBasicInfoFragment
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.graph.view.HeartRateGraphPageFragment
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.pulse.view.HeartRatePulsePageFragment
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityFragment
import velrato.android.virtuagym.presentation.screen.home.custom.view.ClubBannerItemFragment
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenFragment
import velrato.android.virtuagym.presentation.screen.home.explore.view.HomeExploreFragment
import velrato.android.virtuagym.presentation.screen.home.me.view.HomeMeFragment
import velrato.android.virtuagym.presentation.screen.home.myplan.view.HomeMyPlanFragment
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.view.SearchGroupsFragment
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.view.SearchUsersFragment
import velrato.android.virtuagym.presentation.screen.onboarding.birthday.view.BirthdayIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.coach.view.MyCoachBreadCrumbFragment
import velrato.android.virtuagym.presentation.screen.onboarding.gender.view.GenderIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.goal.GoalIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.googlefit.view.GoogleFitIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.height.view.HeightIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.level.view.LevelIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.name.NameIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.weight.view.WeightIntakeFragment
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.BodyCompositionFragment
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.view.ScheduleDayFragment
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubWebSchedule
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsBottomSheetFragment
import velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog.CustomDialogFragment
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerFragment

/**
 * Kotlin requires override on any member that restates a supertype signature. Adding a fragment
 * type here that HeartRateFragmentComponent already declares would therefore fail to compile
 * without that modifier.
 */
interface FitnessFragmentComponent : HeartRateFragmentComponent {

    /**
     * HeartRatePulsePageFragment and HeartRateGraphPageFragment come from the virtuagym heartrate
     * screen package. With no override written, they are new overloads here, not the parent's.
     */
    fun inject(fragment: HeartRatePulsePageFragment)
    fun inject(fragment: HomeMyPlanFragment)
    /**
     * WorkoutPause and WorkoutCompleted come from a dialog package but follow the same overload
     * rule as the fragments; the parameter name fragment has no effect on which overload is
     * chosen.
     */
    fun inject(fragment: WorkoutPause)
    fun inject(fragment: WeightIntakeFragment)
    /**
     * This short name resolves through the import to the ui.activity class. The virtuagym class
     * with the same simple name is written out in full further down, because importing both short
     * names would clash.
     */
    fun inject(fragment: WorkoutDetailHeaderDetailFragment)
    fun inject(fragment: DeviceConnectionBottomSheetFragment)
    fun inject(fragment: HomeCommunityFragment)
    fun inject(fragment: CheckInBarcodeFragment)
    fun inject(fragment: ClubWebSchedule)
    fun inject(fragment: SearchUsersFragment)
    fun inject(fragment: ClientBasicInfoFragment)
    fun inject(fragment: CoachClientPlanFragment)
    fun inject(fragment: RegisterCoachBasicInfoFragment)
    fun inject(fragment: BirthdayIntakeFragment)
    /**
     * ProgressMetricsFragment and the equipment filter, filter option and confirmation bottom
     * sheets live under velrato.android.common, and DeviceConnectionBottomSheetFragment lives
     * under features.zallafen. This interface compiles only where those packages are visible.
     */
    fun inject(fragment: ProgressMetricsFragment)
    fun inject(fragment: AccessFragment)
    fun inject(fragment: HomeMeFragment)
    fun inject(fragment: ScheduleDayFragment)
    fun inject(fragment: CoachHomeAccountFragment)
    fun inject(fragment: ChallengeInformationFragment)
    fun inject(fragment: CalendarDayPageFragment)
    fun inject(fragment: CoachClientCoachingFragment)
    fun inject(fragment: ClubFinderSearchDialog)
    fun inject(fragment: MyCoachBreadCrumbFragment)
    fun inject(fragment: SearchGroupsFragment)
    fun inject(fragment: CoachHomeClientListFragment)
    fun inject(fragment: HeartRateGraphPageFragment)
    fun inject(fragment: ChallengeLeaderboardFragment)
    /**
     * ActivityCalendarPageFragment and MonthCalendarBottomSheetFragment come from ui.activity,
     * while CalendarDayPageFragment and CalendarActionsBottomSheetFragment come from the virtuagym
     * calendar widget. They are four separate types with four separate overloads.
     */
    fun inject(fragment: ActivityCalendarPageFragment)
    fun inject(fragment: LevelIntakeFragment)
    fun inject(fragment: BodyCompositionFragment)
    /**
     * A different type from the imported WorkoutDetailHeaderDetailFragment, so the two overloads
     * coexist. Code in the virtuagym header package that passes its own `this` reaches this
     * overload, while an argument typed as the ui.activity class reaches the other.
     */
    fun inject(fragment: velrato.android.virtuagym.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderDetailFragment)
    fun inject(fragment: FilterMuscleGroupBottomSheetFragment)
    fun inject(fragment: NoteOverviewFragment)
    fun inject(fragment: ClubBannerItemFragment)
    fun inject(fragment: WebViewAuthFragment)
    fun inject(fragment: CoachHomeLibraryFragment)
    fun inject(fragment: MonthCalendarBottomSheetFragment)
    fun inject(fragment: CoachClientPerformanceFragment)
    fun inject(fragment: RegisterCoachSurveyFragment)
    fun inject(fragment: GoalIntakeFragment)
    fun inject(fragment: CustomHomeScreenFragment)
    fun inject(fragment: GoogleFitIntakeFragment)
    fun inject(fragment: CalendarActionsBottomSheetFragment)
    fun inject(fragment: CoachClientAccountFragment)
    fun inject(fragment: ChallengeUpdatesFragment)
    fun inject(fragment: ActivityMuscleGroupsFragment)
    fun inject(fragment: HomeExploreFragment)
    fun inject(fragment: GenderIntakeFragment)
    fun inject(fragment: ActivityPlayerPageFragment)
    fun inject(fragment: CoachMembershipConfirmationFragment)
    fun inject(fragment: HeightIntakeFragment)
    fun inject(fragment: ClubFinderList)
    fun inject(fragment: BottomSheetFilterOptionFragment)
    fun inject(fragment: NameIntakeFragment)
    fun inject(fragment: WorkoutCompleted)
    fun inject(fragment: FilterEquipmentBottomSheetFragment)
    fun inject(fragment: WeekPagerFragment)
    fun inject(fragment: BottomSheetConfirmationFragment)
    fun inject(fragment: AddClientAdvancedInfoFragment)
    fun inject(fragment: ActivityRestSelectionBottomSheetFragment)
    /**
     * No parameter type is nullable, so inject(null) does not compile, and a caller holding a
     * nullable fragment reference must check or unwrap it before calling.
     */
    fun inject(fragment: CustomDialogFragment)
}
