/*
 * Declares a Dagger members-injection component for views, view holders, adapters, cards, forms
 * and dialogs. These objects are built by Android or by adapters, so their dependencies cannot
 * come in through a constructor. Dagger generates code for each inject overload that writes the
 * passed object's @Inject-annotated fields and methods. The interface also inherits the inject
 * methods of the six interfaces it extends, so one generated implementation serves them all. A
 * caller builds the component, then passes each target to the overload matching its static type
 * before reading anything injected into it.
 */
package velrato.android.virtuagym.data.injection.component

import dagger.Component
import velrato.android.coaching.injection.component.CoachingViewComponent
import velrato.android.common.injection.component.ViewComponent
import velrato.android.common.injection.scope.app.AppViewScope
import velrato.android.features.achievements.injection.component.AchievementsViewComponent
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.vod.injection.component.VideoWorkoutViewComponent
import velrato.android.ui.activity.injection.component.ActivityUIViewComponent
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter
import velrato.android.virtuagym.presentation.adapter.workoutcompact.CreateWorkoutDelegateAdapter
import velrato.android.virtuagym.presentation.adapter.workoutcompact.WorkoutPreviewViewHolder
import velrato.android.virtuagym.presentation.screen.activity.editor.view.CardioEditorView
import velrato.android.virtuagym.presentation.screen.activity.editor.view.StrengthEditorView
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardHeaderItemViewHolder
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardUserItemViewHolder
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeViewHolder
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactCard
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubNameHeader
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationCard
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursCard
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubDetailServiceItemViewHolder
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemViewHolder
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchServiceItemViewHolder
import velrato.android.virtuagym.presentation.screen.coach.client.account.view.ClientInfoCard
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.address.CoachClientAddressForm
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.MedicalCard
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewAdapter
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedCoachClientAdapter
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view.CoachOverviewAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayEventDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayExternalActivitiesDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayHeaderDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDaySingleActivitiesDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayStepsDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayVideoWorkoutDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayWorkoutDelegateAdapter
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewItemViewHolder
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateGraphView
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateZoneBar
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateResultCircle
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateZoneInfoView
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.view.CommunityComposeItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.CommunityGroupsItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardGroupItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardMoreItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemBannerDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemHeaderDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemTileDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubView
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidget
import velrato.android.virtuagym.presentation.screen.home.me.view.pro.ProPromotionCard
import velrato.android.virtuagym.presentation.screen.zallafen.JStyleSyncingDialog
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder
import velrato.android.virtuagym.presentation.screen.onboarding.level.view.StepSlider
import velrato.android.virtuagym.presentation.screen.onboarding.pro.view.ProSubscriptionCard
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.HomeMeHeaderView
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.UserProfileHeaderItemViewHolder
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.UserProfileHeaderView
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.ZallaFenOnyxUnitPickerDialog
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleEventItemViewHolder
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchHeaderItemViewHolder
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchResultItemViewHolder
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.view.SearchGroupsItemAdapter
import velrato.android.virtuagym.presentation.screen.streamitem.detail.view.StreamItemDetailCommentItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.userlist.view.UserListItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.detail.view.activity.WorkoutDetailDayHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorAddDayItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorImagesAdapter
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryItemViewHolder
import velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalView
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarWidget
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.view.AccountNavigationCard
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCard
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCardItemView
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.view.BodyCompositionCard
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeCard
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeItemView
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateCoachClientCard
import velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.view.ActivityLibraryCard
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view.WorkoutsLibraryCard
import velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.view.CoachContactInfoCard
import velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.view.DisconnectClientCard
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCard
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.view.CoachProfileHeaderCard
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.view.ConnectDisconnectWithCoachCard
import velrato.android.virtuagym.presentation.widget.card.solranix.products.view.CoachProductsCard
import velrato.android.virtuagym.presentation.widget.card.solranix.skills.view.CoachSkillsCard
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.view.CurrentWorkoutPlanCard
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.view.ChallengeExploreCard
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCard
import velrato.android.virtuagym.presentation.widget.card.explore.mindvibe.MindvibeCard
import velrato.android.virtuagym.presentation.widget.card.fitnessapp.view.FitnessAppCard
import velrato.android.virtuagym.presentation.widget.card.group.JoinedGroupsCard
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCard
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCardItemView
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryCard
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryItemView
import velrato.android.virtuagym.presentation.widget.card.nutrition.plan.view.NutritionPlanCard
import velrato.android.virtuagym.presentation.widget.card.productscard.view.HomeMeProductsCard
import velrato.android.virtuagym.presentation.widget.card.statistics.view.StatisticsCard
import velrato.android.virtuagym.presentation.widget.chip.BrandAwareOutlinedChip
import velrato.android.virtuagym.presentation.widget.coachproduct.CoachProductItemView
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView
import velrato.android.virtuagym.presentation.widget.dialog.EditMaxHeartRateDialog
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerDialog
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.OnyxSeDeviceScannerDialog
import velrato.android.virtuagym.presentation.widget.discoverworkouts.view.WorkoutsCard
import velrato.android.virtuagym.presentation.widget.explore.vod.view.VideoWorkoutExploreWidget
import velrato.android.virtuagym.presentation.widget.navigationfab.BrandAwareNavigationFab
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationFabItemHolder
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationItemView
import velrato.android.virtuagym.presentation.widget.progressindicator.BrandAwareStepsProgressIndicator
import velrato.android.virtuagym.presentation.widget.settings.SettingsNavigationView
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamItemDefaultDelegateAdapter
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view.StreamItemBaseViewHolder
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView
import velrato.android.virtuagym.presentation.widget.weekschedule.view.WeekDiaryWidget

@Component
@AppViewScope
internal interface FitnessViewComponent : ViewComponent,
    AchievementsViewComponent,
    ActivityUIViewComponent,
    HabitViewComponent,
    VideoWorkoutViewComponent,
    CoachingViewComponent {

    // Data

    fun inject(view: CreateWorkoutDelegateAdapter.CompactWorkoutActionViewHolder)
    /**
     * Each method here returns Unit and only writes into the object passed. When a holder is
     * reused for new rows, it keeps whatever its earlier inject call put there. Calling again
     * overwrites its fields with new instances, or with the same ones for scoped bindings.
     */
    fun inject(view: WorkoutPreviewViewHolder)

    // Widgets

    // Common and core
    fun inject(view: WeekPagerDayView)

    // Diary
    fun inject(widget: CalendarWidget)
    /**
     * Views inflated from XML are created by the framework rather than by Dagger. Their fields
     * stay unset until the view itself, or whoever holds it, calls this overload.
     */
    fun inject(widget: WeekDiaryWidget)
    /**
     * Several adapters each declare their own nested class named ViewHolder. They are distinct
     * types, so each gets its own overload, qualified by its outer adapter's name.
     */
    fun inject(viewHolder: DiaryDayWorkoutDelegateAdapter.ViewHolder)
    fun inject(viewHolder: DiaryDayEventDelegateAdapter.ViewHolder)
    fun inject(viewHolder: DiaryDaySingleActivitiesDelegateAdapter.ViewHolder)
    fun inject(viewHolder: DiaryDayExternalActivitiesDelegateAdapter.ViewHolder)
    fun inject(viewHolder: DiaryDayHeaderDelegateAdapter.ViewHolder)
    /**
     * These two overloads take the adapter rather than a holder. The injected members then live on
     * the adapter, and every holder it binds can reach them through it.
     */
    fun inject(adapter: DiaryDayStepsDelegateAdapter)
    fun inject(adapter: DiaryDayVideoWorkoutDelegateAdapter)

    // Workouts
    fun inject(widget: WorkoutsCard)
    /**
     * Only the widget's own members are filled; objects it creates internally are not injected
     * unless they get their own call.
     */
    fun inject(widget: VideoWorkoutExploreWidget)

    // Activities
    fun inject(view: CardioEditorView)
    fun inject(view: StrengthEditorView)
    /**
     * Injection must happen before any injected field is read, for example before the view binds
     * its first data.
     */
    fun inject(view: ActivityStatisticsTotalView)

    // Clubs
    fun inject(viewHolder: ClubDetailServiceItemViewHolder)
    /**
     * Each club detail card or header type needs its own overload. A new type with no matching
     * overload either fails to compile or, if an overload accepts one of its supertypes, gets only
     * that supertype's members filled.
     */
    fun inject(view: ClubContactCard)
    fun inject(view: ClubNameHeader)
    fun inject(view: ClubOpeninghoursCard)
    fun inject(view: ClubLocationCard)
    /**
     * The list item holder and the search service item holder are unrelated to the club detail
     * holder above, so each is injected separately.
     */
    fun inject(viewHolder: ClubFinderListItemViewHolder)
    fun inject(viewHolder: ClubFinderSearchServiceItemViewHolder)

    // Explore
    fun inject(view: ChallengeExploreCard)
    /**
     * Explore cards are injected one per type, following the same exact-type rule as the club
     * cards.
     */
    fun inject(view: EventExploreCard)
    fun inject(view: MindvibeCard)
    fun inject(view: ActivitiesExploreCard)
    /**
     * The header and result holders of the explore search list have separate overloads because
     * they are separate classes.
     */
    fun inject(viewHolder: ExploreSearchHeaderItemViewHolder)
    fun inject(viewHolder: ExploreSearchResultItemViewHolder)

    // Users
    fun inject(viewHolder: UserListItemViewHolder)
    /**
     * Injecting a holder fills only the holder's own members. Any UserProfileHeaderView it
     * contains still needs its own call through this overload.
     */
    fun inject(header: UserProfileHeaderView)
    fun inject(viewHolder: UserProfileHeaderItemViewHolder)

    // History
    fun inject(card: HistoryCard)
    /**
     * The card and its item views are injected independently, so each item view created for the
     * card needs its own call.
     */
    fun inject(view: HistoryCardItemView)

    // Statistics
    fun inject(view: StatisticsCard)

    // Achievements
    fun inject(card: AchievementCard)
    /**
     * Same split as the history card: each AchievementCardItemView is injected on its own, apart
     * from the AchievementCard that holds it.
     */
    fun inject(view: AchievementCardItemView)

    // Devices
    fun inject(view: DevicesConnectionsWidget)

    // Body composition
    fun inject(view: BodyCompositionCard)
    /**
     * These cards sit under the body composition section but are separate types with their own
     * overloads.
     */
    fun inject(view: NutritionHistoryCard)
    fun inject(view: ProPromotionCard)
    fun inject(view: HomeMeProductsCard)
    /**
     * Dialog classes are injected just like views. The call must come before the dialog reads any
     * injected field.
     */
    fun inject(view: ZallaFenOnyxUnitPickerDialog)

    // Workout plans
    fun inject(view: CurrentWorkoutPlanCard)
    /**
     * The two group card holders are nested classes, so the outer adapter name is part of the
     * parameter type.
     */
    fun inject(view: GroupCardMoreItemDelegateAdapter.GroupCardMoreItemViewHolder)
    fun inject(view: GroupCardGroupItemDelegateAdapter.GroupCardGroupItemViewHolder)

    // Nutrition
    fun inject(view: NutritionPlanCard)
    /**
     * Injected separately from NutritionPlanCard above.
     */
    fun inject(view: NutritionHistoryItemView)

    // Coaching
    fun inject(view: CoachUserProfileCard)
    fun inject(view: JoinedGroupsCard)
    /**
     * Coach cards and the product item view are each filled by their own generated member
     * injector.
     */
    fun inject(view: CoachProfileHeaderCard)
    fun inject(view: CoachProductItemView)
    /**
     * The parameter is named widget, but only its type decides which injector Dagger uses.
     */
    fun inject(widget: TipCard)

    // Heart rate measurements
    fun inject(view: HeartRateGraphView)
    /**
     * The three heart rate views are unrelated types, each with its own overload.
     */
    fun inject(view: HeartRateZoneInfoView)
    fun inject(view: HeartRateResultCircle)

    // Settings
    fun inject(view: SettingsNavigationView)

    // Tab tips
    fun inject(card: ActivityLibraryCard)
    /**
     * These cards share a section comment but no overload. A common supertype overload, if one
     * existed, would inject only that supertype's members.
     */
    fun inject(card: WorkoutsLibraryCard)
    fun inject(card: ActivateCoachClientCard)
    fun inject(card: DisconnectClientCard)
    fun inject(card: CoachContactInfoCard)

    // My apps
    fun inject(card: FitnessAppCard)
    /**
     * This group mixes cards and a form. Each is injected by exact type like every other target
     * here.
     */
    fun inject(card: ClubMemberProductCard)
    fun inject(card: AccountNavigationCard)
    fun inject(card: MedicalCard)
    fun inject(card: IntakeCard)
    /**
     * The address form and the bank form further down are separate overloads. Injecting one does
     * not inject the other.
     */
    fun inject(card: CoachClientAddressForm)

    // Client info
    fun inject(card: ClientInfoCard)

    // Coach selection
    fun inject(view: MyCoachSelectorView)

    // Coach finder
    fun inject(card: ConnectDisconnectWithCoachCard)
    /**
     * Coach finder cards follow the same one-overload-per-type pattern.
     */
    fun inject(card: CoachSkillsCard)
    fun inject(card: CoachProductsCard)

    // Dialogs
    fun inject(dialog: EditMaxHeartRateDialog)
    /**
     * Each scanner dialog has its own overload. Passing one where the other's type is expected
     * does not compile unless one extends the other, and then only the declared type's members are
     * filled.
     */
    fun inject(dialog: OnyxSeDeviceScannerDialog)
    fun inject(dialog: BLEDeviceScannerDialog)
    fun inject(dialog: JStyleSyncingDialog)
    /**
     * This form is listed under the dialogs section but is injected like any view.
     */
    fun inject(form: CoachClientBankForm)

    // Onboarding
    fun inject(view: ProSubscriptionCard)
    /**
     * Onboarding views get their dependencies only through these calls.
     */
    fun inject(view: StepSlider)

    // Screens

    // Custom home screen
    fun inject(viewHolder: CustomHomeScreenItemTileDelegateAdapter.ViewHolder)
    /**
     * Tile, banner and header holders come from three different adapters, each with a nested
     * ViewHolder.
     */
    fun inject(viewHolder: CustomHomeScreenItemBannerDelegateAdapter.ViewHolder)
    /**
     * Each home screen item type needs its own overload when added.
     */
    fun inject(viewHolder: CustomHomeScreenItemHeaderDelegateAdapter.ViewHolder)

    // Active coach clients list
    fun inject(viewHolder: CoachClientListAdapter.ViewHolder)

    // Coach overview
    fun inject(viewHolder: CoachOverviewAdapter.CoachProfileViewHolder)

    // Home
    fun inject(view: HomeMeHeaderView)
    fun inject(view: AccountClubView)

    // Groups
    fun inject(viewHolder: GroupOverviewItemViewHolder)

    // Social search
    fun inject(viewHolder: SearchGroupsItemAdapter.ViewHolder)

    // Coach/client select for pairing
    fun inject(viewHolder: SelectedCoachClientAdapter.ViewHolder)

    // Notification center
    fun inject(viewHolder: NotificationItemViewHolder)

    // Workout plans
    fun inject(viewHolder: WorkoutHistoryItemViewHolder)

    // Workouts
    fun inject(viewHolder: WorkoutEditorImagesAdapter.WorkoutImageViewHolder)
    /**
     * Editor day and add-day holders are separate classes with separate overloads.
     */
    fun inject(viewHolder: WorkoutEditorDayItemViewHolder)
    fun inject(viewHolder: WorkoutEditorAddDayItemViewHolder)
    /**
     * This notes overview holder is grouped under workouts, but it is an independent type.
     */
    fun inject(viewHolder: NoteOverviewAdapter.ViewHolder)
    /**
     * Detail header and day header holders are nested ViewHolder classes of two adapters.
     */
    fun inject(viewHolder: WorkoutDetailHeaderItemDelegateAdapter.ViewHolder)
    /**
     * Qualified by its adapter like the other nested holders.
     */
    fun inject(viewHolder: WorkoutDetailDayHeaderItemDelegateAdapter.ViewHolder)

    // Heart rate measurement
    fun inject(view: HeartRateZoneBar)

    // Schedule
    fun inject(holder: ScheduleEventItemViewHolder)

    // Social groups
    fun inject(viewHolder: CommunityComposeItemDelegateAdapter.CommunityComposeItemViewHolder)
    /**
     * Community compose and joined-groups holders are nested classes named after their items.
     */
    fun inject(viewHolder: CommunityGroupsItemDelegateAdapter.GroupsJoinedViewHolder)
    /**
     * The group detail header holder is injected like the community holders above.
     */
    fun inject(viewHolder: GroupDetailHeaderItemDelegateAdapter.ViewHolder)

    // Social stream
    fun inject(viewHolder: StreamItemBaseViewHolder)
    /**
     * StreamItemBaseViewHolder and this holder each have their own overload. If this class extends
     * the base, calling the base overload on it would fill only the base's members, so the exact
     * type must be used.
     */
    fun inject(viewHolder: StreamItemDefaultDelegateAdapter.StreamItemDefaultViewHolder)
    /**
     * The comment holder also needs its exact overload to have its own members injected.
     */
    fun inject(viewHolder: StreamItemDetailCommentItemDelegateAdapter.StreamItemDetailCommentItemViewHolder)

    // Challenges
    fun inject(viewHolder: ChallengeLeaderboardHeaderItemViewHolder)
    /**
     * Leaderboard header and user holders are separate types.
     */
    fun inject(viewHolder: ChallengeLeaderboardUserItemViewHolder)
    fun inject(viewHolder: ChallengeViewHolder)
    /**
     * The card and each ChallengeItemView are injected independently, as with the other card/item
     * pairs.
     */
    fun inject(card: ChallengeCard)
    fun inject(view: ChallengeItemView)

    /**
     * The parameter names in this group say viewHolder, but Dagger ignores names and dispatches on
     * type alone. This overload serves BrandAwareOutlinedChip.
     */
    fun inject(viewHolder: BrandAwareOutlinedChip)
    /**
     * Same naming quirk; the target is BrandAwareNavigationFab.
     */
    fun inject(viewHolder: BrandAwareNavigationFab)
    /**
     * The item view and the item holder below are distinct types with separate overloads.
     */
    fun inject(viewHolder: NavigationItemView)
    fun inject(viewHolder: NavigationFabItemHolder)
    /**
     * Like every overload here, this one only fills members and must run before the indicator
     * reads an injected field.
     */
    fun inject(view: BrandAwareStepsProgressIndicator)
}
