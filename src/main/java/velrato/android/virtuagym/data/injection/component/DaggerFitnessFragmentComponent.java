/*
 * Wires the fitness app's fragments to their collaborators. Each inject overload builds a
 * presenter or helper graph and writes it into the fragment's fields, and the public factory
 * methods supply the reusable pieces. The constructor keeps the application component, the
 * fragment module and the navigation module. It wraps the module's lifecycle and context factories
 * in Dagger's DoubleCheck, so those two values are created once and then shared. Objects
 * constructed here are not cached: each factory call builds a new graph, and one object is shared
 * within an injection only where a local variable is handed to two owners. Platform values such as
 * contexts, resources, units, colors and the database come from ApplicationComponent, and each is
 * checked for null.
 */
package velrato.android.virtuagym.data.injection.component;

import androidx.appcompat.app.AppCompatActivity;
import velrato.android.common.injection.module.app.AppActivityModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository;
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionRepository;
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository;
import velrato.android.activity_core.domain.db.planinstance.DeletePlanInstanceInteractor;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDurationInteractor;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceRepository;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activity.ActivityFactory;
import velrato.android.activity_core.domain.model.activity.ActivityMapper;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipmentMapper;
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator;
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository;
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper;
import velrato.android.activity_core.domain.model.planinstance.PlanInstanceMapper;
import velrato.android.coaching.domain.db.client.CoachClientDataMapper;
import velrato.android.coaching.domain.db.client.CoachClientRepository;
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper;
import velrato.android.coaching.domain.db.note.MemberNoteRepository;
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository;
import velrato.android.coaching.domain.model.client.CoachClientMapper;
import velrato.android.coaching.domain.model.note.MemberNoteMapper;
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor;
import velrato.android.common.data.api.ActAsOtherAccountProvider;
import velrato.android.common.data.api.ApiClient;
import velrato.android.common.data.api.AppInformationProvider;
import velrato.android.common.data.api.CertificateTransparencyProvider;
import velrato.android.common.data.api.MicroservicesRetrofitFactory;
import velrato.android.common.data.api.MonolithRetrofitFactory;
import velrato.android.common.data.api.RetrofitApiClient;
import velrato.android.common.data.api.RunBeforeEachApiRequest;
import velrato.android.common.data.api.UserCredentialsProvider;
import velrato.android.common.data.api.errorhandling.ApiErrorHandler;
import velrato.android.common.data.contact.ContactRetriever;
import velrato.android.common.data.image.BitmapResizer;
import velrato.android.common.data.network.NetworkDetector;
import velrato.android.common.data.qr.QrCodeGenerator;
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester;
import velrato.android.common.domain.api.group.requester.GroupRequester;
import velrato.android.common.domain.api.group.response.GroupApiResponseParser;
import velrato.android.common.domain.api.group.response.GroupDetailApiResponseParser;
import velrato.android.common.domain.api.image.ImageUploadRequester;
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateApiResponseParser;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateDetailApiResponseParser;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.api.userfollowings.requester.UserFollowingsRequester;
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester;
import velrato.android.common.domain.api.userprofile.response.UserProfileApiResponseParser;
import velrato.android.common.domain.api.usersearch.requester.UserSearchRequester;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.DistanceConverter;
import velrato.android.common.domain.conversion.DurationFormatter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper;
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.domain.db.club.ClubRepository;
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentRepository;
import velrato.android.common.domain.db.user.UserDataMapper;
import velrato.android.common.domain.db.user.UserRepository;
import velrato.android.common.domain.model.bodymetric.BodyMetricFactory;
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.domain.model.bodymetric.BodyMetricWeightInteractor;
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.domain.model.club.ClubMapper;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor;
import velrato.android.common.domain.model.group.GroupMapper;
import velrato.android.common.domain.model.socialupdate.SocialUpdateMapper;
import velrato.android.common.domain.model.user.UserMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.model.userprofile.UserProfileMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.domain.sync.worker.SyncWorkerManager;
import velrato.android.common.domain.unitsystem.LengthUnitSystem;
import velrato.android.common.domain.unitsystem.WeightUnitSystem;
import velrato.android.common.domain.url.AutologinUrlGenerator;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.app.AppFragmentModule;
import velrato.android.common.injection.module.app.AppFragmentModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.app.AppFragmentModule_ProvidesContextFactory;
import velrato.android.common.injection.module.app.AppFragmentModule_ProvidesFragmentActivityFactory;
import velrato.android.common.injection.module.app.AppFragmentModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.image.loader.ImageLoader;
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.navigation.ExternalActionHandler;
import velrato.android.common.presentation.permission.PermissionChecker;
import velrato.android.common.presentation.permission.PermissionRequester;
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository;
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameFactory;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector_MembersInjector;
import velrato.android.common.presentation.progress.overview.ProgressOverviewBus;
import velrato.android.common.presentation.progress.overview.metrics.presenter.ProgressMetricsPresenter;
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricsFragment;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel;
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment;
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetConfirmationFragment;
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory;
import velrato.android.common.presentation.widget.dialog.DialogFactory;
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController;
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionAdapter;
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment;
import velrato.android.features.habits.domain.HabitCompletedDialogInteractor;
import velrato.android.features.habits.domain.HabitFactory;
import velrato.android.features.habits.domain.HabitInteractor;
import velrato.android.features.habits.domain.HabitWeekInteractor;
import velrato.android.features.habits.domain.db.habit.HabitDataMapper;
import velrato.android.features.habits.domain.db.habit.HabitRepository;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityMapper;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityRepository;
import velrato.android.features.heartrate.presentation.widget.HeartRateZoneInfoFragment;
import velrato.android.features.zallafen.domain.model.ZallaFenBondInteractor;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixCommandFactory;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixController;
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxController;
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxSeController;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe;
import velrato.android.features.zallafen.domain.model.onyx.request.write.UserProfilePacketFactory;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController;
import velrato.android.features.zallafen.presentation.deviceconnection.DeviceConnectionBottomSheetFragment;
import velrato.android.features.vod.domain.model.VideoWorkoutClubItemMapper;
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapper;
import velrato.android.features.vod.domain.navigation.NavigatorVideoWorkout;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutRetrieveInteractor;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutVodFilterInteractor;
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus;
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor;
import velrato.android.ui.activity.domain.model.activity.ActivityMultipleSaveInteractor;
import velrato.android.ui.activity.domain.model.activity.CopyActivitiesInteractor;
import velrato.android.ui.activity.domain.model.activity.MoveActivitiesInteractor;
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserResultSimpleHelper;
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.presenter.FilterMuscleGroupPresenter;
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.view.FilterMuscleGroupBottomSheetFragment;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemMapper;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemRepository;
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityDetailInteractor;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentAdapter;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.AudioPreferences;
import velrato.android.ui.activity.presentation.screen.musclegroups.ActivityMuscleGroupsFragment;
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor;
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderDetailFragment;
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor;
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutCompleted;
import velrato.android.ui.activity.presentation.widget.dialog.activity.WorkoutPause;
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.model.ActivityCalendarDayItemRepository;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.presenter.ActivityCalendarPagePresenter;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarPageFragment;
import velrato.android.virtuagym.data.barcode.BarcodeImageGenerator;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester;
import velrato.android.virtuagym.domain.api.challenge.response.ChallengeApiResponseParser;
import velrato.android.virtuagym.domain.api.challenge.response.ChallengesApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.requester.ScheduleRequester;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventDetailApiResponseParser;
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractor;
import velrato.android.virtuagym.domain.googlefit.GoogleFitBodyInteractor;
import velrato.android.virtuagym.domain.googlefit.GoogleFitClient;
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor;
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFitActivityMapper;
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper;
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor;
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor;
import velrato.android.virtuagym.presentation.navigation.DeeplinkBus;
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler;
import velrato.android.virtuagym.presentation.navigation.FoodAppNavigator;
import velrato.android.virtuagym.presentation.navigation.Navigator;
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityRestSelectionBottomSheetFragment;
import velrato.android.virtuagym.presentation.screen.activity.player.presenter.ActivityPlayerPagePresenter;
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerPageFragment;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information.ChallengeInformationFragment;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardInteractor;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter.ChallengeLeaderboardPresenter;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardFragment;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.model.ChallengeUpdatesRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.presenter.ChallengeUpdatesPresenter;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view.ChallengeUpdatesFragment;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.presenter.CheckInBarcodePresenter;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.view.CheckInBarcodeFragment;
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus;
import velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler.FragmentBackStackHandlerBus;
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderList;
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchDialog;
import velrato.android.virtuagym.presentation.screen.coach.client.account.model.CoachClientUnsubscribeInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.account.presenter.CoachClientAccountPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.account.view.CoachClientAccountFragment;
import velrato.android.virtuagym.presentation.screen.coach.client.activate.WebViewAuthFragment;
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.basicinfo.AddClientBasicInfoPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.AddClientAdvancedInfoFragment;
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo.ClientBasicInfoFragment;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.CoachClientCoachingFragment;
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverviewInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverviewNoteItemMapper;
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.presenter.NoteOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment;
import velrato.android.virtuagym.presentation.screen.coach.client.performance.presenter.CoachClientPerformancePresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.performance.view.CoachClientPerformanceFragment;
import velrato.android.virtuagym.presentation.screen.coach.client.plan.presenter.CoachClientPlanPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.plan.view.CoachClientPlanFragment;
import velrato.android.virtuagym.presentation.screen.coach.home.account.presenter.CoachHomeAccountPresenter;
import velrato.android.virtuagym.presentation.screen.coach.home.account.view.CoachHomeAccountFragment;
import velrato.android.virtuagym.presentation.screen.coach.home.clients.model.CoachClientListModel;
import velrato.android.virtuagym.presentation.screen.coach.home.clients.presenter.CoachHomeClientListPresenter;
import velrato.android.virtuagym.presentation.screen.coach.home.clients.view.CoachHomeClientListFragment;
import velrato.android.virtuagym.presentation.screen.coach.home.library.presenter.CoachHomeLibraryPresenter;
import velrato.android.virtuagym.presentation.screen.coach.home.library.view.CoachHomeLibraryFragment;
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor;
import velrato.android.virtuagym.presentation.screen.coach.membership.presenter.CoachMembershipConfirmationPresenter;
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipConfirmationFragment;
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipConfirmationFragment_MembersInjector;
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus;
import velrato.android.virtuagym.presentation.screen.coach.register.survey.presenter.RegisterCoachSurveyPresenter;
import velrato.android.virtuagym.presentation.screen.coach.register.survey.view.RegisterCoachSurveyFragment;
import velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.presenter.RegisterCoachBasicInfoPresenter;
import velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.view.RegisterCoachBasicInfoFragment;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayInfoMapper;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemMapper;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemClickInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItemInteractor;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.graph.presenter.HeartRateGraphPagePresenter;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.graph.view.HeartRateGraphPageFragment;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.pulse.presenter.HeartRatePulsePagePresenter;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.pulse.view.HeartRatePulsePageFragment;
import velrato.android.virtuagym.presentation.screen.home.community.HomeCommunityBus;
import velrato.android.virtuagym.presentation.screen.home.community.model.HomeCommunityRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.home.community.presenter.HomeCommunityPresenter;
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityFragment;
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.GroupCardItemMapper;
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.GroupCardItemRepository;
import velrato.android.virtuagym.presentation.screen.home.custom.model.ClubBannerItemMapper;
import velrato.android.virtuagym.presentation.screen.home.custom.model.ClubBannerWidgetItemRepository;
import velrato.android.virtuagym.presentation.screen.home.custom.model.ClubBannerWidgetRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenClubInteractor;
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenDefaultInteractor;
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenItemMapper;
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenTileRepository;
import velrato.android.virtuagym.presentation.screen.home.custom.presenter.ClubBannerItemPresenter;
import velrato.android.virtuagym.presentation.screen.home.custom.presenter.CustomHomeScreenPresenter;
import velrato.android.virtuagym.presentation.screen.home.custom.view.ClubBannerItemFragment;
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenFragment;
import velrato.android.virtuagym.presentation.screen.home.explore.presenter.HomeExplorePresenter;
import velrato.android.virtuagym.presentation.screen.home.explore.view.HomeExploreFragment;
import velrato.android.virtuagym.presentation.screen.home.me.presenter.HomeMePresenter;
import velrato.android.virtuagym.presentation.screen.home.me.view.HomeMeFragment;
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus;
import velrato.android.virtuagym.presentation.screen.home.myplan.presenter.HomeMyPlanPresenter;
import velrato.android.virtuagym.presentation.screen.home.myplan.view.HomeMyPlanFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.birthday.view.BirthdayIntakeFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.coach.presenter.MyCoachBreadCrumbPresenter;
import velrato.android.virtuagym.presentation.screen.onboarding.coach.view.MyCoachBreadCrumbFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.gender.view.GenderIntakeFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.goal.GoalIntakeFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.goal.presenter.GoalIntakePresenter;
import velrato.android.virtuagym.presentation.screen.onboarding.googlefit.presenter.GoogleFitIntakePresenter;
import velrato.android.virtuagym.presentation.screen.onboarding.googlefit.view.GoogleFitIntakeFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.height.view.HeightIntakeFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.level.view.LevelIntakeFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.name.NameIntakeFragment;
import velrato.android.virtuagym.presentation.screen.onboarding.weight.view.WeightIntakeFragment;
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileImageInteractor;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItemFactory;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItemMapper;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter.BodyCompositionPresenter;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter.PieChartItemMapper;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.BodyCompositionFragment;
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.presenter.ScheduleDayPresenter;
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.view.ScheduleDayFragment;
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubWebSchedule;
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchInteractor;
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus;
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.presenter.SearchGroupsPresenter;
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.view.SearchGroupsFragment;
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.presenter.SearchUsersPresenter;
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.view.SearchUsersFragment;
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus;
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewListItemMapper;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewRetrieveInteractor;
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.model.CalendarDayPageInteractor;
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter.CalendarDayPagePagePresenter;
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment;
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsBottomSheetFragment;
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsOptionAdapter;
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.model.BodyCompositionInteractor;
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.EventExploreItemInteractor;
import velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog.CustomDialogFragment;
import velrato.android.virtuagym.presentation.widget.dialog.upgradeplan.UpgradeMembershipDialog;
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController;
import velrato.android.virtuagym.presentation.widget.splashscreen.presenter.AccessFragmentPresenter;
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment;
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerFragment;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Implements FitnessFragmentComponent. The interface's inject overloads are met by writing
 * straight into target fields, except inject(CoachMembershipConfirmationFragment), which uses a
 * members-injector helper. The class keeps no per-injection state, so one component can serve many
 * fragments in turn. Only the two DoubleCheck providers carry values from one call to the next.
 */
@DaggerGenerated
public final class DaggerFitnessFragmentComponent implements FitnessFragmentComponent {
    public final ApplicationComponent applicationComponent;
    /**
     * Fragment module, used in two ways. It backs the two memoized providers below. It is also
     * called directly through its factory classes, such as providesActivity and
     * providesFragmentActivity, which have no DoubleCheck in front of them and run again at every
     * call site.
     */
    public final AppFragmentModule appFragmentModule;
    /**
     * Kept only to be handed on. inject(BodyCompositionFragment) passes it to a new
     * DaggerFitnessActivityComponent. inject(ActivityPlayerPageFragment) null-checks it while
     * wiring the navigator.
     */
    public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;
    /**
     * Memoized by DoubleCheck: the module's lifecycle method runs on the first get(), and the same
     * Lifecycle is returned afterwards. Every presenter injected through this component therefore
     * observes one Lifecycle object.
     */
    public Provider<Lifecycle> lifecycleProvider;
    /**
     * Memoized fragment-module Context. It is read by timeFrameSelector() and by the two
     * body-composition mappers. Most other classes here instead take getContext() or
     * getApplicationContext() from the application component, which is a separate source.
     */
    public Provider<Context> contextProvider;

    /**
     * Stores the three collaborators and builds the two memoized providers. DoubleCheck defers
     * calling the wrapped factory until the first get(), so neither the lifecycle nor the context
     * is produced during construction.
     */
    public DaggerFitnessFragmentComponent(AppFragmentModule appFragmentModule,
            FitnessLibraryNavigationModule fitnessLibraryNavigationModule, ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
        this.appFragmentModule = appFragmentModule;
        this.fitnessLibraryNavigationModule = fitnessLibraryNavigationModule;
        Provider provider = new AppFragmentModule_ProvidesLifecycleFactory(appFragmentModule);
        // The instanceof guard avoids wrapping a provider that already memoizes. A freshly built
        // factory is not a DoubleCheck, so it gets wrapped, and lifecycleProvider.get() returns
        // one cached Lifecycle for the life of the component.
        lifecycleProvider = !(provider instanceof DoubleCheck) ? DoubleCheck.provider(provider) : provider;
        Provider provider1 = new AppFragmentModule_ProvidesContextFactory(appFragmentModule);
        // Same memoization for the Context: the first contextProvider.get() calls the module's
        // context method, and later calls reuse the value it returned.
        contextProvider = !(provider1 instanceof DoubleCheck) ? DoubleCheck.provider(provider1) : provider1;
    }

    /**
     * Builds the weight interactor from three fresh collaborators. Because each helper constructs
     * its own graph, one call yields many UserDetails. bodyMetricFactory() alone makes three (two
     * in its unit-system converter, one of its own), and analyticsInteractor() makes five.
     * In-memory state held by one UserDetails object is not visible through another.
     */
    public final BodyMetricWeightInteractor bodyMetricWeightInteractor() {
        BodyMetricWeightInteractor interactor = new BodyMetricWeightInteractor();
        interactor.bodyMetricFactory = bodyMetricFactory();
        interactor.bodyMetricDataMapper = bodyMetricDataMapper();
        interactor.analyticsInteractor = analyticsInteractor();
        return interactor;
    }

    /**
     * Pulse page wiring. The presenter gets the shared Lifecycle, a HeartRateMeasureBus created
     * just for it, fresh UserDetails and the application ResourceRetriever.
     * inject(HeartRateGraphPageFragment) builds its own HeartRateMeasureBus, so the two heart-rate
     * pages are given different bus objects by this component.
     */
    @Override
    public void inject(HeartRatePulsePageFragment fragment) {
        HeartRatePulsePagePresenter presenter = new HeartRatePulsePagePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.bus = new HeartRateMeasureBus();
        presenter.userDetails = userDetails();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        presenter.resourceRetriever = retriever;
        fragment.presenter = presenter;
    }

    /**
     * Builds the banner interactor and its item repository. The repository and the interactor each
     * get their own UserDetails from separate userDetails() calls.
     * inject(CustomHomeScreenFragment) calls this twice, once for the default interactor and once
     * for the club interactor, so each holds an independent banner chain.
     */
    public final ClubBannerWidgetRetrieveInteractor clubBannerWidgetRetrieveInteractor() {
        ClubBannerWidgetRetrieveInteractor interactor = new ClubBannerWidgetRetrieveInteractor();
        ClubBannerWidgetItemRepository repository = new ClubBannerWidgetItemRepository();
        repository.clubBannerItemMapper = new ClubBannerItemMapper();
        repository.userDetails = userDetails();
        interactor.clubBannerWidgetItemRepository = repository;
        interactor.userDetails = userDetails();
        return interactor;
    }

    /**
     * Wires the plan tab: the habit completed-dialog, week and plain habit interactors, diary
     * events, sync, navigation and confirmation texts. presenter.habitInteractor and the week
     * interactor's habitInteractor come from two habitInteractor() calls. They are therefore
     * separate objects, each with its own HabitRepository.
     */
    @Override
    public void inject(HomeMyPlanFragment fragment) {
        HomeMyPlanPresenter presenter = new HomeMyPlanPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.clubFeatures = clubFeatures();
        HabitCompletedDialogInteractor interactor = new HabitCompletedDialogInteractor();
        interactor.habitDataMapper = new HabitDataMapper();
        // The habit dialog takes the FragmentActivity from providesFragmentActivity. That is a
        // different module method from the providesActivity used by navigator(), dialogFactory()
        // and permissionRequester().
        interactor.activity = AppFragmentModule_ProvidesFragmentActivityFactory.providesFragmentActivity(appFragmentModule);
        interactor.analyticsInteractor = analyticsInteractor();
        presenter.habitCompletedDialogInteractor = interactor;
        HabitWeekInteractor interactor1 = new HabitWeekInteractor();
        interactor1.habitInteractor = habitInteractor();
        // The habit activity repository gets its own UserDetails and a HabitActivityMapper. That
        // mapper wraps an ActivityMapper configured with the application's velocity, distance and
        // weight units.
        HabitActivityRepository repository = new HabitActivityRepository();
        repository.userDetails = userDetails();
        HabitActivityMapper mapper = new HabitActivityMapper();
        mapper.activityMapper = activityMapper();
        repository.mapper = mapper;
        interactor1.habitActivityRepository = repository;
        presenter.habitWeekInteractor = interactor1;
        presenter.habitInteractor = habitInteractor();
        presenter.analyticsInteractor = analyticsInteractor();
        new FirebaseRemoteConfigInteractor();
        presenter.syncWorkerManager = syncWorkerManager();
        presenter.diaryEventItemInteractor = diaryEventItemInteractor();
        presenter.navigator = navigator();
        presenter.userDetails = userDetails();
        presenter.confirmationTextFactory = confirmationTextFactory();
        // A new SyncBus for this presenter. Every other SyncBus in this class is also built with
        // new, so no two presenters or fragments receive the same SyncBus object from this
        // component.
        presenter.syncBus = new SyncBus();
        fragment.presenter = presenter;
        // Validates the primary color without storing it. A null throws a NullPointerException
        // after fragment.presenter has been set but before fragment.clubFeatures is assigned.
        Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        fragment.clubFeatures = clubFeatures();
    }

    /**
     * Builds ClubFeatures from getApplicationContext(), not getContext(), plus a fresh
     * UserDetails. Many helpers call this: analyticsInteractor(), goalRetrieveInteractor(),
     * googleFit(), the device models and several presenters. Each caller receives a new instance.
     */
    public final ClubFeatures clubFeatures() {
        ClubFeatures features = new ClubFeatures();
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        features.context = context;
        features.userDetails = userDetails();
        return features;
    }

    /**
     * Gives the pause dialog an audio player and an image loader. The player reads the
     * ResourceRetriever twice, once for its AudioPreferences and once for itself. The two come
     * from separate getter calls, so they are one object only if the application component returns
     * the same one each time.
     */
    @Override
    public void inject(WorkoutPause pause) {
        ActivityAudioPlayer player = new ActivityAudioPlayer();
        AudioPreferences preferences = new AudioPreferences();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        preferences.resourceRetriever = retriever;
        player.audioPreferences = preferences;
        AssetManager manager = applicationComponent.getAssetManager();
        Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
        player.assetManager = manager;
        ResourceRetriever retriever1 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever1, "Cannot return null from a non-@Nullable component method");
        player.resourceRetriever = retriever1;
        // The Activity comes from a direct module call, with no DoubleCheck in front of it, and is
        // evaluated during this injection.
        player.activity = AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        player.durationFormatter = durationFormatter();
        pause.audioPlayer = player;
        pause.imageLoader = imageLoader();
    }

    /**
     * Wraps a new CoachClientMapper. coachClientRepository() creates its own CoachClientMapper, so
     * a repository and a data mapper built here never share a mapper instance.
     */
    public final CoachClientDataMapper coachClientDataMapper() {
        CoachClientDataMapper mapper = new CoachClientDataMapper();
        mapper.mapper = new CoachClientMapper();
        return mapper;
    }

    /**
     * Groups the client repository, its data mapper and UserDetails into one model.
     * inject(CoachHomeClientListFragment) and inject(CoachHomeLibraryFragment) each call this, so
     * each presenter gets an independent model.
     */
    public final CoachClientListModel coachClientListModel() {
        CoachClientListModel model = new CoachClientListModel();
        model.coachClientRepository = coachClientRepository();
        model.coachClientDataMapper = coachClientDataMapper();
        model.userDetails = userDetails();
        return model;
    }

    /**
     * Onboarding weight step: a converter, UserDetails, the soft keyboard controller, a
     * BodyMetricWeightInteractor and analytics. The controller is null-checked before it is
     * assigned. A failure there leaves weightConverter and userDetails set and the later fields
     * empty.
     */
    @Override
    public void inject(WeightIntakeFragment fragment) {
        fragment.weightConverter = new WeightConverter();
        fragment.userDetails = userDetails();
        SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
        fragment.softKeyboardController = controller;
        bodyMetricDataMapper();
        bodyMetricFactory();
        bodyMetricDefinitionRepository();
        fragment.bodyMetricWeightInteractor = bodyMetricWeightInteractor();
        fragment.analyticsInteractor = analyticsInteractor();
    }

    /**
     * A repository holding only a new CoachClientMapper; no context or UserDetails is injected
     * into it here.
     */
    public final CoachClientRepository coachClientRepository() {
        CoachClientRepository repository = new CoachClientRepository();
        repository.mapper = new CoachClientMapper();
        return repository;
    }

    /**
     * Combines the client repository, a ClubMemberRequester backed by a fresh ApiClient, and the
     * client data mapper. Both coach presenters that offer unsubscribing call this, and each gets
     * its own chain down to the ApiClient and its ApiErrorHandler.
     */
    public final CoachClientUnsubscribeInteractor coachClientUnsubscribeInteractor() {
        CoachClientUnsubscribeInteractor interactor = new CoachClientUnsubscribeInteractor();
        interactor.coachClientRepository = coachClientRepository();
        ClubMemberRequester requester = new ClubMemberRequester();
        requester.apiClient = apiClient();
        interactor.clubMemberRequester = requester;
        interactor.coachClientDataMapper = coachClientDataMapper();
        return interactor;
    }

    /**
     * Header fragment from the activity UI package: it gets a new QrCodeGenerator and the
     * application's DimensionConverter. Another overload below takes a fragment with the same
     * simple name from the virtuagym package. Java picks between the two by the argument's static
     * type.
     */
    @Override
    public void inject(WorkoutDetailHeaderDetailFragment fragment) {
        fragment.qrCodeGenerator = new QrCodeGenerator();
        DimensionConverter converter = applicationComponent.getDimensionConverter();
        Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
        fragment.dimensionConverter = converter;
    }

    /**
     * Needs only the ResourceRetriever. It is called by the plan tab, calendar day page and coach
     * client plan wiring, and each gets its own factory.
     */
    public final ConfirmationTextFactory confirmationTextFactory() {
        ConfirmationTextFactory factory = new ConfirmationTextFactory();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        factory.resourceRetriever = retriever;
        return factory;
    }

    /**
     * Device connection sheet: dialog and permission helpers, the CalmeNix and ZallaFenPulse
     * device models, analytics, ClubFeatures and UserDetails. It also gets a
     * ZallaFenBondInteractor holding one controller each for Onyx, Onyx SE, CalmeNix and Pulse.
     * Each device model gets its own ClubFeatures, PackageManager, ResourceRetriever and
     * UserDetails.
     */
    @Override
    public void inject(DeviceConnectionBottomSheetFragment fragment) {
        fragment.dialogFactory = dialogFactory();
        fragment.permissionRequester = permissionRequester();
        CalmeNix go = new CalmeNix();
        go.clubFeatures = clubFeatures();
        PackageManager manager = applicationComponent.getPackageManager();
        Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
        go.packageManager = manager;
        go.userDetails = userDetails();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        go.resourceRetriever = retriever;
        // The CalmeNix model given to the fragment is not referenced by the CalmeNixController
        // placed in the bond interactor below. That controller is built separately by
        // calmeNixController() and holds only a command factory.
        fragment.calmeNix = go;
        calmeNixController();
        ZallaFenPulse pulse = new ZallaFenPulse();
        pulse.clubFeatures = clubFeatures();
        PackageManager manager1 = applicationComponent.getPackageManager();
        Objects.requireNonNull(manager1, "Cannot return null from a non-@Nullable component method");
        pulse.packageManager = manager1;
        ResourceRetriever retriever1 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever1, "Cannot return null from a non-@Nullable component method");
        pulse.resourceRetriever = retriever1;
        pulse.userDetails = userDetails();
        fragment.zallaFenPulse = pulse;
        fragment.analyticsInteractor = analyticsInteractor();
        fragment.clubFeatures = clubFeatures();
        fragment.userDetails = userDetails();
        ZallaFenBondInteractor interactor = new ZallaFenBondInteractor();
        // Onyx controller bound to the application context. Its packet factory holds a different
        // ZallaFenOnyx instance from the controller's own.
        ZallaFenOnyxController controller1 = new ZallaFenOnyxController();
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        controller1.context = context;
        controller1.zallaFenOnyx = zallaFenOnyx();
        // The packet factory gets the application's WeightUnitSystem, null-checked, along with an
        // Onyx model.
        UserProfilePacketFactory factory = new UserProfilePacketFactory();
        WeightUnitSystem system = applicationComponent.getWeightUnitSystem();
        Objects.requireNonNull(system, "Cannot return null from a non-@Nullable component method");
        factory.weightUnitSystem = system;
        factory.zallaFenOnyx = zallaFenOnyx();
        controller1.userProfilePacketFactory = factory;
        // Each Onyx controller gets its own new ZallaFenOnyxMeasurementBus. The Onyx and Onyx SE
        // controllers therefore do not receive a shared bus from this component.
        controller1.measurementBus = new ZallaFenOnyxMeasurementBus();
        interactor.zallaFenOnyxController = controller1;
        // Unlike the Onyx controller, the SE controller is given UserDetails and a WeightConverter
        // directly and no packet factory.
        ZallaFenOnyxSeController controller2 = new ZallaFenOnyxSeController();
        Context context1 = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
        controller2.context = context1;
        controller2.zallaFenOnyxSe = zallaFenOnyxSe();
        controller2.measurementBus = new ZallaFenOnyxMeasurementBus();
        controller2.userDetails = userDetails();
        controller2.weightConverter = new WeightConverter();
        interactor.zallaFenOnyxSeController = controller2;
        interactor.calmeNixController = calmeNixController();
        // The pulse controller gets the fragment's Pulse device and the application context.
        ZallaFenPulseHeartRateController controller3 = new ZallaFenPulseHeartRateController();
        controller3.zallaFenPulse = pulse;
        controller3.context = context;
        interactor.zallaFenPulseController = controller3;
        // The interactor's own context is fetched again from getApplicationContext() rather than
        // taken from the local used for the controllers. Both are null-checked.
        Context context2 = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context2, "Cannot return null from a non-@Nullable component method");
        interactor.context = context2;
        fragment.bondInteractor = interactor;
    }

    /**
     * Assembles deep-link handling. Its parts are a Navigator, a FoodAppNavigator (with its own
     * Navigator, ExternalActionHandler, become-pro controller and Activity), a second
     * ExternalActionHandler, getContext(), a new DeeplinkBus, ClubFeatures, UserDetails and a
     * ClubRepository. handler.navigator and the food navigator's navigator are distinct objects
     * from two navigator() calls.
     */
    public final DeeplinkHandler deeplinkHandler() {
        DeeplinkHandler handler = new DeeplinkHandler();
        handler.navigator = navigator();
        FoodAppNavigator navigator = new FoodAppNavigator();
        navigator.externalActionHandler = externalActionHandler();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        navigator.resourceRetriever = retriever;
        dialogFactory();
        navigator.navigator = navigator();
        navigator.activity = AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        // The become-pro controller is configured with resources, a DialogFactory of its own and
        // UserDetails, then attached to the food navigator.
        BecomeProController controller = new BecomeProController();
        AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        ResourceRetriever retriever1 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever1, "Cannot return null from a non-@Nullable component method");
        controller.resourceRetriever = retriever1;
        controller.dialogFactory = dialogFactory();
        controller.userDetails = userDetails();
        navigator.becomeProController = controller;
        navigator.userDetails = userDetails();
        handler.foodAppNavigator = navigator;
        handler.externalActionHandler = externalActionHandler();
        // Uses getContext() from the application component, the same source used by
        // ExternalActionHandler, NetworkDetector and SyncWorkerManager.
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        handler.context = context;
        handler.deeplinkBus = new DeeplinkBus();
        handler.clubFeatures = clubFeatures();
        handler.userDetails = userDetails();
        // The club repository gets a ClubMapper, which owns a ClubFeatureMapper and a
        // ClubSubscribedContentMapper. No UserDetails is assigned to the repository itself.
        ClubRepository repository = new ClubRepository();
        ClubMapper mapper = new ClubMapper();
        mapper.clubFeatureMapper = new ClubFeatureMapper();
        ClubSubscribedContentMapper mapper1 = new ClubSubscribedContentMapper();
        userDetails();
        mapper.clubSubscribedContentMapper = mapper1;
        repository.clubMapper = mapper;
        handler.clubRepository = repository;
        return handler;
    }

    /**
     * Community tab. The presenter gets the shared Lifecycle, a retrieve interactor, a new
     * HomeCommunityBus, a Navigator, a group-card repository, sync and analytics.
     */
    @Override
    public void inject(HomeCommunityFragment fragment) {
        HomeCommunityPresenter presenter = new HomeCommunityPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        HomeCommunityRetrieveInteractor interactor = new HomeCommunityRetrieveInteractor();
        UserProfileRequester requester = new UserProfileRequester();
        requester.apiClient = apiClient();
        requester.userProfileApiResponseParser = new UserProfileApiResponseParser();
        UserProfileMapper mapper = new UserProfileMapper();
        mapper.userDetails = userDetails();
        requester.userProfileMapper = mapper;
        requester.userCompactApiResponseParser = new UserCompactApiResponseParser();
        requester.userCompactMapper = new UserCompactMapper();
        requester.userDetails = userDetails();
        // The retrieve interactor fetches social updates through socialUpdateRequester(), which
        // carries its own ApiClient and response parsers.
        interactor.socialUpdateRequester = socialUpdateRequester();
        interactor.userDetails = userDetails();
        presenter.homeCommunityRetrieveInteractor = interactor;
        presenter.homeCommunityBus = new HomeCommunityBus();
        presenter.navigator = navigator();
        // Group cards come from a repository with its own GroupCardItemMapper and UserDetails.
        GroupCardItemRepository repository = new GroupCardItemRepository();
        repository.mapper = new GroupCardItemMapper();
        repository.userDetails = userDetails();
        presenter.groupCardItemRepository = repository;
        presenter.syncWorkerManager = syncWorkerManager();
        presenter.analyticsInteractor = analyticsInteractor();
        fragment.presenter = presenter;
    }

    /**
     * Dialog factory bound to the Activity from providesActivity, with the accent color, resources
     * and the velocity and distance units. The getters are null-checked in that order, so a
     * missing DistanceUnit is reported only after the others succeed.
     */
    public final DialogFactory dialogFactory() {
        DialogFactory factory = new DialogFactory();
        factory.activity = AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        factory.accentColor = color;
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        factory.resourceRetriever = retriever;
        VelocityUnit unit = applicationComponent.getVelocityUnit();
        Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
        factory.velocityUnit = unit;
        DistanceUnit unit1 = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(unit1, "Cannot return null from a non-@Nullable component method");
        factory.distanceUnit = unit1;
        return factory;
    }

    /**
     * Barcode screen: the presenter gets the shared Lifecycle, a new BarcodeImageGenerator and the
     * DimensionConverter. The fragment's field here is named mPresenter, unlike the presenter
     * field used by the other fragments.
     */
    @Override
    public void inject(CheckInBarcodeFragment fragment) {
        CheckInBarcodePresenter presenter = new CheckInBarcodePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.barcodeImageGenerator = new BarcodeImageGenerator();
        DimensionConverter converter = applicationComponent.getDimensionConverter();
        Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
        presenter.dimensionConverter = converter;
        fragment.mPresenter = presenter;
    }

    /**
     * Diary event interactor with a new DiaryEventItemMapper, UserDetails and an
     * ActivityDataMapper. The data mapper wraps its own ActivityMapper configured with the
     * application's units.
     */
    public final DiaryEventItemInteractor diaryEventItemInteractor() {
        DiaryEventItemInteractor interactor = new DiaryEventItemInteractor();
        interactor.mapper = new DiaryEventItemMapper();
        interactor.userDetails = userDetails();
        activityRepository();
        interactor.activityDataMapper = activityDataMapper();
        return interactor;
    }

    /**
     * Web schedule screen: a new FragmentBackStackHandlerBus, analytics, UserDetails and an
     * AutologinUrlGenerator. The generator holds its own UserDetails, separate from
     * schedule.userDetails.
     */
    @Override
    public void inject(ClubWebSchedule schedule) {
        schedule.fragmentBackStackHandlerBus = new FragmentBackStackHandlerBus();
        schedule.analyticsInteractor = analyticsInteractor();
        schedule.userDetails = userDetails();
        schedule.autologinUrlGenerator = autologinUrlGenerator();
    }

    /**
     * Its only dependency is the ResourceRetriever. The audio player, the browser and video
     * mappers and the value formatters each get a separate copy.
     */
    public final DurationFormatter durationFormatter() {
        DurationFormatter formatter = new DurationFormatter();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        formatter.resourceRetriever = retriever;
        return formatter;
    }

    /**
     * User search page. The presenter gets navigation, a new UserListBus, a NetworkDetector, a
     * user-search requester, a followings requester, an item mapper, a new IxreTixBus and
     * analytics. The two requesters each own a separate ApiClient, user-compact parser and mapper.
     */
    @Override
    public void inject(SearchUsersFragment fragment) {
        SearchUsersPresenter presenter = new SearchUsersPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.navigator = navigator();
        presenter.userListBus = new UserListBus();
        presenter.networkDetector = networkDetector();
        UserSearchRequester requester = new UserSearchRequester();
        requester.apiClient = apiClient();
        requester.userCompactApiResponseParser = new UserCompactApiResponseParser();
        requester.userCompactMapper = new UserCompactMapper();
        userDetails();
        presenter.userSearchRequester = requester;
        UserFollowingsRequester requester1 = new UserFollowingsRequester();
        requester1.apiClient = apiClient();
        requester1.userCompactApiResponseParser = new UserCompactApiResponseParser();
        requester1.userCompactMapper = new UserCompactMapper();
        requester1.userDetails = userDetails();
        presenter.userFollowingsRequester = requester1;
        presenter.userListItemMapper = new UserListItemMapper();
        presenter.ixreTixBus = new IxreTixBus();
        presenter.analyticsInteractor = analyticsInteractor();
        fragment.presenter = presenter;
    }

    /**
     * Handler for outside actions, bound to getContext() and given its own analytics interactor.
     * Building it also requires a non-null primary color; a null throws before the analytics
     * interactor is created.
     */
    public final ExternalActionHandler externalActionHandler() {
        ExternalActionHandler handler = new ExternalActionHandler();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        handler.context = context;
        Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        handler.firebaseAnalyticsInteractor = analyticsInteractor();
        return handler;
    }

    /**
     * Add-client basic info step. The presenter carries ClubFeatures, and the fragment gets a
     * DialogFactory and the accent color. The context null check runs first, so a missing context
     * stops the injection before anything is assigned.
     */
    @Override
    public void inject(ClientBasicInfoFragment fragment) {
        AddClientBasicInfoPresenter presenter = new AddClientBasicInfoPresenter();
        Objects.requireNonNull(applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
        AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        presenter.clubFeatures = clubFeatures();
        fragment.presenter = presenter;
        fragment.dialogFactory = dialogFactory();
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        fragment.accentColor = color;
    }

    /**
     * Builds the analytics interactor with the application context passed to its constructor, then
     * sets UserDetails, ClubFeatures and a GoalRetrieveInteractor. Each call creates five
     * UserDetails objects: one here, one inside clubFeatures(), and three inside
     * goalRetrieveInteractor() (mapper, repository and its ClubFeatures).
     */
    public final FirebaseAnalyticsInteractor analyticsInteractor() {
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        FirebaseAnalyticsInteractor interactor = new FirebaseAnalyticsInteractor(context);
        interactor.userDetails = userDetails();
        interactor.clubFeatures = clubFeatures();
        interactor.goalRetrieveInteractor = goalRetrieveInteractor();
        return interactor;
    }

    /**
     * Coach's view of a client's plan. The presenter gets sync, tab tips, confirmation texts and
     * an ActivityBrowserResultSimpleHelper. The DimensionConverter check comes after
     * fragment.presenter is assigned, so a null there throws with the presenter already in place.
     */
    @Override
    public void inject(CoachClientPlanFragment fragment) {
        CoachClientPlanPresenter presenter = new CoachClientPlanPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.syncBus = new SyncBus();
        presenter.userDetails = userDetails();
        presenter.tabTipPrefsInteractor = new TabTipPrefsInteractor();
        presenter.syncWorkerManager = syncWorkerManager();
        presenter.confirmationTextFactory = confirmationTextFactory();
        presenter.activityBrowserResultSimpleHelper = activityBrowserResultSimpleHelper();
        fragment.presenter = presenter;
        Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Goal lookup built from resources, a ClubGoalRepository and ClubFeatures. The goal mapper and
     * the repository each hold separate UserDetails. It is used by analyticsInteractor(), the goal
     * intake presenter and the workout preview interactor, so every analytics interactor carries
     * its own goal lookup.
     */
    public final GoalRetrieveInteractor goalRetrieveInteractor() {
        GoalRetrieveInteractor interactor = new GoalRetrieveInteractor();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        interactor.resourceRetriever = retriever;
        ClubGoalRepository repository = new ClubGoalRepository();
        ClubGoalMapper mapper = new ClubGoalMapper();
        mapper.userDetails = userDetails();
        repository.mapper = mapper;
        repository.userDetails = userDetails();
        interactor.clubGoalRepository = repository;
        interactor.clubFeatures = clubFeatures();
        return interactor;
    }

    /**
     * GoogleFit model built from ClubFeatures and UserDetails. inject(GoogleFitIntakeFragment)
     * calls this four times, handing separate GoogleFit objects to the fragment and to each of its
     * three interactors.
     */
    public final GoogleFit googleFit() {
        GoogleFit fit = new GoogleFit();
        fit.clubFeatures = clubFeatures();
        fit.userDetails = userDetails();
        return fit;
    }

    /**
     * The presenter gets the shared Lifecycle and a new RegisterNewCoachBus.
     * inject(RegisterCoachSurveyFragment) creates its own bus, so the two coach-registration steps
     * receive different bus objects.
     */
    @Override
    public void inject(RegisterCoachBasicInfoFragment fragment) {
        RegisterCoachBasicInfoPresenter presenter = new RegisterCoachBasicInfoPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.registerNewCoachBus = new RegisterNewCoachBus();
        fragment.presenter = presenter;
    }

    /**
     * Client bound to getApplicationContext(). The three calls in inject(GoogleFitIntakeFragment)
     * create three separate clients.
     */
    public final GoogleFitClient googleFitClient() {
        GoogleFitClient client = new GoogleFitClient();
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        client.applicationContext = context;
        return client;
    }

    /**
     * Birthday step: needs only UserDetails and analytics, and no presenter is created.
     */
    @Override
    public void inject(BirthdayIntakeFragment fragment) {
        fragment.userDetails = userDetails();
        fragment.analyticsInteractor = analyticsInteractor();
    }

    /**
     * Habit interactor with a new HabitDataMapper, a HabitRepository and a HabitFactory. The
     * repository and the factory each get their own UserDetails.
     */
    public final HabitInteractor habitInteractor() {
        HabitInteractor interactor = new HabitInteractor();
        interactor.habitDataMapper = new HabitDataMapper();
        HabitRepository repository = new HabitRepository();
        repository.userDetails = userDetails();
        interactor.habitRepository = repository;
        HabitFactory factory = new HabitFactory();
        factory.userDetails = userDetails();
        interactor.habitFactory = factory;
        return interactor;
    }

    /**
     * Progress metrics. The presenter gets the Lifecycle, a TimeFrameSelector, UserDetails and a
     * BodyMetricRepository, and the fragment gets the accent color. The selector holds its own
     * BodyMetricRepository, separate from presenter.bodyMetricRepository.
     */
    @Override
    public void inject(ProgressMetricsFragment fragment) {
        ProgressMetricsPresenter presenter = new ProgressMetricsPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.timeFrameSelector = timeFrameSelector();
        presenter.userDetails = userDetails();
        presenter.bodyMetricRepository = bodyMetricRepository();
        fragment.presenter = presenter;
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        fragment.accentColor = color;
    }

    /**
     * The application context is null-checked before the ImageLoader constructor runs, so a null
     * never reaches the constructor. The PlatformUrl is set afterwards.
     */
    public final ImageLoader imageLoader() {
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        ImageLoader loader = new ImageLoader(context);
        PlatformUrl url = applicationComponent.getPlatformUrl();
        Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
        loader.platformUrl = url;
        return loader;
    }

    /**
     * Access fragment. The presenter gets the Lifecycle, a Navigator, a NetworkDetector and
     * getContext(). The fragment gets the keyboard controller, a DialogFactory and UserDetails.
     */
    @Override
    public void inject(AccessFragment fragment) {
        AccessFragmentPresenter presenter = new AccessFragmentPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.navigator = navigator();
        presenter.networkDetector = networkDetector();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        presenter.context = context;
        fragment.presenter = presenter;
        SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
        fragment.softKeyboardController = controller;
        fragment.dialogFactory = dialogFactory();
        navigator();
        fragment.userDetails = userDetails();
    }

    /**
     * Combines the application context, the FragmentActivity from providesFragmentActivity and a
     * PermissionRequester bound to the plain Activity from providesActivity.
     */
    public final ImagePickerController imagePickerController() {
        ImagePickerController controller = new ImagePickerController();
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        controller.context = context;
        controller.fragmentActivity = AppFragmentModule_ProvidesFragmentActivityFactory.providesFragmentActivity(appFragmentModule);
        controller.permissionRequester = permissionRequester();
        return controller;
    }

    /**
     * Profile tab. The presenter gets navigation, a new ProfilePickerBus, image picking, profile
     * image upload, a BitmapResizer, analytics and sync, and the fragment gets a DialogFactory.
     * The coach account tab is wired with the same set of image collaborators.
     */
    @Override
    public void inject(HomeMeFragment fragment) {
        HomeMePresenter presenter = new HomeMePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.navigator = navigator();
        presenter.profilePickerBus = new ProfilePickerBus();
        presenter.imagePickerController = imagePickerController();
        presenter.userProfileImageInteractor = userProfileImageInteractor();
        presenter.bitmapResizer = new BitmapResizer();
        presenter.analyticsInteractor = analyticsInteractor();
        presenter.syncWorkerManager = syncWorkerManager();
        fragment.presenter = presenter;
        fragment.dialogFactory = dialogFactory();
    }

    /**
     * Builds the Navigator from the Activity, UserDetails, an ExternalActionHandler, a
     * display-density interactor, a video-workout navigator with its own Activity reference, and
     * an AutologinUrlGenerator. Each call is costly in objects: the density interactor's
     * activityFactory() alone pulls in activity and definition repositories and a calorie
     * calculator. Many inject methods call this more than once.
     */
    public final Navigator navigator() {
        Navigator navigator = new Navigator();
        navigator.activity = AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        navigator.userDetails = userDetails();
        navigator.externalActionHandler = externalActionHandler();
        // A null primary color aborts navigator(), and with it every injection that needs a
        // Navigator.
        Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        // The density interactor gets an ActivityFactory, UserDetails and resources.
        TrainingSettingsDisplayDensityInteractor interactor = new TrainingSettingsDisplayDensityInteractor();
        interactor.activityFactory = activityFactory();
        interactor.userDetails = userDetails();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        interactor.resourceRetriever = retriever;
        navigator.trainingSettingsDisplayDensityInteractor = interactor;
        NavigatorVideoWorkout workout = new NavigatorVideoWorkout();
        workout.activity = AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        navigator.navigatorVideoWorkout = workout;
        new FirebaseRemoteConfigInteractor();
        clubFeatures();
        navigator.autologinUrlGenerator = autologinUrlGenerator();
        return navigator;
    }

    /**
     * Day-mode schedule: the presenter needs only the Lifecycle and a NetworkDetector.
     */
    @Override
    public void inject(ScheduleDayFragment fragment) {
        ScheduleDayPresenter presenter = new ScheduleDayPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.networkDetector = networkDetector();
        fragment.presenter = presenter;
    }

    /**
     * Controller whose command factory is bound to getContext(). No other field of the controller
     * is set here.
     */
    public final CalmeNixController calmeNixController() {
        CalmeNixController controller = new CalmeNixController();
        CalmeNixCommandFactory factory = new CalmeNixCommandFactory();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        factory.context = context;
        controller.commandFactory = factory;
        return controller;
    }

    /**
     * Coach account tab: the same image and profile collaborators as the member profile tab, plus
     * a NetworkDetector. A null PlatformUrl throws after the presenter's image fields are set. At
     * that point analytics, the bus and fragment.presenter are still unassigned.
     */
    @Override
    public void inject(CoachHomeAccountFragment fragment) {
        CoachHomeAccountPresenter presenter = new CoachHomeAccountPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.navigator = navigator();
        userDetails();
        presenter.networkDetector = networkDetector();
        presenter.imagePickerController = imagePickerController();
        presenter.bitmapResizer = new BitmapResizer();
        presenter.userProfileImageInteractor = userProfileImageInteractor();
        Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
        presenter.analyticsInteractor = analyticsInteractor();
        presenter.profilePickerBus = new ProfilePickerBus();
        fragment.presenter = presenter;
        imageLoader();
        fragment.dialogFactory = dialogFactory();
    }

    /**
     * Onyx device model with ClubFeatures, PackageManager, UserDetails and resources. Each call
     * creates a separate model, so BodyCompositionPresenter and the device controllers never share
     * one through this component.
     */
    public final ZallaFenOnyx zallaFenOnyx() {
        ZallaFenOnyx onyx = new ZallaFenOnyx();
        onyx.clubFeatures = clubFeatures();
        PackageManager manager = applicationComponent.getPackageManager();
        Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
        onyx.packageManager = manager;
        onyx.userDetails = userDetails();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        onyx.resourceRetriever = retriever;
        return onyx;
    }

    /**
     * The challenge information tab needs only a new DateFormatter.
     */
    @Override
    public void inject(ChallengeInformationFragment fragment) {
        fragment.dateFormatter = new DateFormatter();
    }

    /**
     * Onyx SE model, built the same way as zallaFenOnyx() but as a separate type.
     */
    public final ZallaFenOnyxSe zallaFenOnyxSe() {
        ZallaFenOnyxSe se = new ZallaFenOnyxSe();
        se.clubFeatures = clubFeatures();
        PackageManager manager = applicationComponent.getPackageManager();
        Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
        se.packageManager = manager;
        se.userDetails = userDetails();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        se.resourceRetriever = retriever;
        return se;
    }

    /**
     * Zone info needs only UserDetails.
     */
    @Override
    public void inject(HeartRateZoneInfoFragment fragment) {
        fragment.userDetails = userDetails();
    }

    /**
     * Detector bound to getContext(). Presenters that check connectivity each receive their own.
     */
    public final NetworkDetector networkDetector() {
        NetworkDetector detector = new NetworkDetector();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        detector.context = context;
        return detector;
    }

    /**
     * Calendar day page. The presenter combines item loading (diary activities, events, video
     * workouts, habits), click handling, plan-instance deletion, copying and moving activities,
     * confirmation texts, analytics and plan duration. The fragment's userDetails is assigned
     * first, before the presenter graph is built.
     */
    @Override
    public void inject(CalendarDayPageFragment fragment) {
        fragment.userDetails = userDetails();
        CalendarDayPagePagePresenter presenter = new CalendarDayPagePagePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        CalendarDayPageInteractor interactor = new CalendarDayPageInteractor();
        userDetails();
        DiaryVideoWorkoutItemInteractor interactor1 = new DiaryVideoWorkoutItemInteractor();
        interactor1.userDetails = userDetails();
        interactor1.imageLoader = imageLoader();
        interactor.diaryVideoWorkoutItemInteractor = interactor1;
        // Diary activity items go through a DiaryDayInfoMapper that uses resources and
        // UserDetails. The repository holds a second UserDetails of its own.
        DiaryActivityItemRepository repository = new DiaryActivityItemRepository();
        DiaryDayInfoMapper mapper = new DiaryDayInfoMapper();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        mapper.resourceRetriever = retriever;
        mapper.userDetails = userDetails();
        repository.mapper = mapper;
        repository.userDetails = userDetails();
        interactor.diaryActivityItemRepository = repository;
        interactor.diaryEventItemInteractor = diaryEventItemInteractor();
        interactor.clubFeatures = clubFeatures();
        HabitRepository repository1 = new HabitRepository();
        repository1.userDetails = userDetails();
        interactor.habitRepository = repository1;
        presenter.calendarDayPageInteractor = interactor;
        // Click handling gets a Navigator, an activity repository and UserDetails.
        DiaryItemClickInteractor interactor2 = new DiaryItemClickInteractor();
        interactor2.navigator = navigator();
        interactor2.activityRepository = activityRepository();
        interactor2.userDetails = userDetails();
        dialogFactory();
        presenter.diaryItemClickInteractor = interactor2;
        presenter.confirmationTextFactory = confirmationTextFactory();
        // DeletePlanInstanceInteractor gets its own PlanInstanceRepository here. It also holds
        // planInstanceDurationInteractor(), which contains a different PlanInstanceRepository.
        DeletePlanInstanceInteractor interactor3 = new DeletePlanInstanceInteractor();
        interactor3.planInstanceDataMapper = new PlanInstanceDataMapper();
        interactor3.activityDataMapper = activityDataMapper();
        interactor3.userDetails = userDetails();
        interactor3.activityRepository = activityRepository();
        interactor3.planInstanceDurationInteractor = planInstanceDurationInteractor();
        PlanInstanceRepository repository2 = new PlanInstanceRepository();
        repository2.mapper = new PlanInstanceMapper();
        interactor3.planInstanceRepository = repository2;
        presenter.deletePlanInstanceInteractor = interactor3;
        presenter.activityRepository = activityRepository();
        presenter.activityDataMapper = activityDataMapper();
        presenter.userDetails = userDetails();
        presenter.analyticsInteractor = analyticsInteractor();
        presenter.planInstanceDurationInteractor = planInstanceDurationInteractor();
        // The copy interactor takes the SQLiteDatabase straight from the application component,
        // null-checked, along with activity info, calorie calculation, mapping and UserDetails.
        CopyActivitiesInteractor interactor4 = new CopyActivitiesInteractor();
        SQLiteDatabase database = applicationComponent.getDatabase();
        Objects.requireNonNull(database, "Cannot return null from a non-@Nullable component method");
        interactor4.db = database;
        interactor4.activityInfoRepository = activityInfoRepository();
        interactor4.activityCalorieCalculator = activityCalorieCalculator();
        interactor4.activityDataMapper = activityDataMapper();
        interactor4.userDetails = userDetails();
        presenter.copyActivitiesInteractor = interactor4;
        // The move interactor follows the same pattern with a separately fetched and checked
        // database reference.
        MoveActivitiesInteractor interactor5 = new MoveActivitiesInteractor();
        SQLiteDatabase database1 = applicationComponent.getDatabase();
        Objects.requireNonNull(database1, "Cannot return null from a non-@Nullable component method");
        interactor5.db = database1;
        interactor5.activityInfoRepository = activityInfoRepository();
        interactor5.calorieCalculator = activityCalorieCalculator();
        interactor5.activityDataMapper = activityDataMapper();
        userDetails();
        activityRepository();
        presenter.moveActivitiesInteractor = interactor5;
        fragment.presenter = presenter;
        fragment.dialogFactory = dialogFactory();
    }

    /**
     * Requester holding only the Activity from providesActivity.
     */
    public final PermissionRequester permissionRequester() {
        PermissionRequester requester = new PermissionRequester();
        requester.activity = AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        return requester;
    }

    /**
     * Fragment-level wiring with no presenter: a new SyncBus, tab tips and a SyncWorkerManager.
     * The DimensionConverter check sits between syncBus and the tips, so a null there leaves only
     * syncBus assigned.
     */
    @Override
    public void inject(CoachClientCoachingFragment fragment) {
        fragment.syncBus = new SyncBus();
        Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
        fragment.tabTipPrefsInteractor = new TabTipPrefsInteractor();
        fragment.syncWorkerManager = syncWorkerManager();
    }

    /**
     * The search dialog gets a new ClubFinderBus and a RetrofitApiClient. ClubFinderList gets a
     * different ClubFinderBus instance from this component.
     */
    @Override
    public void inject(ClubFinderSearchDialog dialog) {
        dialog.clubFinderBus = new ClubFinderBus();
        dialog.retrofitApiClient = retrofitApiClient();
    }

    /**
     * Builds its own PlanInstanceRepository with a new PlanInstanceMapper, and gives the
     * interactor a PlanInstanceDataMapper.
     */
    public final PlanInstanceDurationInteractor planInstanceDurationInteractor() {
        PlanInstanceDurationInteractor interactor = new PlanInstanceDurationInteractor();
        PlanInstanceRepository repository = new PlanInstanceRepository();
        repository.mapper = new PlanInstanceMapper();
        interactor.planInstanceRepository = repository;
        interactor.planInstanceDataMapper = new PlanInstanceDataMapper();
        activityDataMapper();
        return interactor;
    }

    /**
     * The presenter and the fragment each get their own analytics interactor, so one injection
     * creates two, each with five UserDetails.
     */
    @Override
    public void inject(MyCoachBreadCrumbFragment fragment) {
        MyCoachBreadCrumbPresenter presenter = new MyCoachBreadCrumbPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.analyticsInteractor = analyticsInteractor();
        fragment.presenter = presenter;
        fragment.analyticsInteractor = analyticsInteractor();
    }

    /**
     * Group search page. It gets a GroupRequester (ApiClient, UserDetails, list and detail
     * parsers, GroupMapper) and a new IxreTixBus. SearchUsersPresenter gets a different IxreTixBus
     * instance.
     */
    @Override
    public void inject(SearchGroupsFragment fragment) {
        SearchGroupsPresenter presenter = new SearchGroupsPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        GroupRequester requester = new GroupRequester();
        requester.apiClient = apiClient();
        requester.userDetails = userDetails();
        requester.apiResponseParser = new GroupApiResponseParser();
        requester.detailApiResponseParser = new GroupDetailApiResponseParser();
        requester.groupMapper = new GroupMapper();
        presenter.groupRequester = requester;
        presenter.ixreTixBus = new IxreTixBus();
        fragment.presenter = presenter;
    }

    /**
     * Builds a client with two Retrofit factories, one for microservices and one for the monolith.
     * Each factory gets its own credentials provider, certificate-transparency provider,
     * app-information provider and pre-request hook. One call creates fifteen UserDetails: one for
     * the microservices factory, two in the credentials providers, two in the hooks, and ten in
     * the hooks' analytics interactors.
     */
    public final RetrofitApiClient retrofitApiClient() {
        RetrofitApiClient client = new RetrofitApiClient();
        MicroservicesRetrofitFactory factory = new MicroservicesRetrofitFactory();
        factory.userDetails = userDetails();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        factory.context = context;
        factory.userCredentialsProvider = userCredentialsProvider();
        factory.certificateTransparencyProvider = new CertificateTransparencyProvider();
        factory.appInformationProvider = new AppInformationProvider();
        // The pre-request hook carries analytics and UserDetails. The monolith factory gets a
        // second, independent hook further down.
        RunBeforeEachApiRequest request = new RunBeforeEachApiRequest();
        request.analyticsInteractor = analyticsInteractor();
        request.userDetails = userDetails();
        factory.runBeforeEachApiRequest = request;
        client.microservicesRetrofitFactory = factory;
        // The monolith factory additionally takes the PlatformUrl and an
        // ActAsOtherAccountProvider.
        MonolithRetrofitFactory factory1 = new MonolithRetrofitFactory();
        PlatformUrl url = applicationComponent.getPlatformUrl();
        Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
        factory1.platformUrl = url;
        factory1.userCredentialsProvider = userCredentialsProvider();
        // This provider reads resources and a new DevSettingsModel. Only the monolith factory
        // receives one.
        ActAsOtherAccountProvider provider = new ActAsOtherAccountProvider();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        provider.resourceRetriever = retriever;
        provider.devSettingsModel = new DevSettingsModel();
        factory1.actAsOtherAccountProvider = provider;
        factory1.certificateTransparencyProvider = new CertificateTransparencyProvider();
        factory1.appInformationProvider = new AppInformationProvider();
        RunBeforeEachApiRequest request1 = new RunBeforeEachApiRequest();
        request1.analyticsInteractor = analyticsInteractor();
        request1.userDetails = userDetails();
        factory1.runBeforeEachApiRequest = request1;
        Context context1 = applicationComponent.getContext();
        Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
        factory1.context = context1;
        client.monolithRetrofitFactory = factory1;
        return client;
    }

    /**
     * Client list tab. The presenter gets the list model, navigation, permissions, membership and
     * unsubscribe interactors, a permission requester, a ContactRetriever bound to getContext(),
     * analytics, sync and a data mapper. The fragment also gets an UpgradeMembershipDialog whose
     * CoachMembershipInteractor is a separate instance from the presenter's.
     */
    @Override
    public void inject(CoachHomeClientListFragment fragment) {
        CoachHomeClientListPresenter presenter = new CoachHomeClientListPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.model = coachClientListModel();
        presenter.navigator = navigator();
        presenter.memberPermissionsRepository = new MemberPermissionsRepository();
        presenter.clubFeatures = clubFeatures();
        presenter.userDetails = userDetails();
        presenter.coachMembershipInteractor = new CoachMembershipInteractor();
        presenter.coachClientUnsubscribeInteractor = coachClientUnsubscribeInteractor();
        presenter.permissionRequester = permissionRequester();
        ContactRetriever retriever = new ContactRetriever();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        retriever.context = context;
        presenter.contactRetriever = retriever;
        presenter.analyticsInteractor = analyticsInteractor();
        presenter.syncWorkerManager = syncWorkerManager();
        presenter.dataMapper = coachClientDataMapper();
        fragment.presenter = presenter;
        fragment.dialogFactory = dialogFactory();
        UpgradeMembershipDialog dialog = new UpgradeMembershipDialog();
        dialog.navigator = navigator();
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        dialog.accentColor = color;
        dialog.coachMembershipInteractor = new CoachMembershipInteractor();
        fragment.upgradeMembershipDialog = dialog;
        // The accent color is fetched again for the fragment and null-checked on its own,
        // independent of the dialog's copy.
        AccentColor color1 = applicationComponent.getAccentColor();
        Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
        fragment.accentColor = color1;
    }

    /**
     * Graph page: the Lifecycle, its own HeartRateMeasureBus and UserDetails. Unlike the pulse
     * page, it gets no ResourceRetriever.
     */
    @Override
    public void inject(HeartRateGraphPageFragment fragment) {
        HeartRateGraphPagePresenter presenter = new HeartRateGraphPagePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.bus = new HeartRateMeasureBus();
        presenter.userDetails = userDetails();
        fragment.presenter = presenter;
    }

    /**
     * The schedule requester gets an ApiClient, an event detail parser, a DateFormatter and a
     * RetrofitApiClient. One call therefore also builds the fifteen UserDetails of
     * retrofitApiClient().
     */
    public final ScheduleRetrieveInteractor scheduleRetrieveInteractor() {
        ScheduleRetrieveInteractor interactor = new ScheduleRetrieveInteractor();
        ScheduleRequester requester = new ScheduleRequester();
        requester.apiClient = apiClient();
        new ScheduleApiResponseParser();
        new ScheduleEventApiResponseParser();
        requester.scheduleEventDetailApiResponseParser = new ScheduleEventDetailApiResponseParser();
        requester.dateFormatter = new DateFormatter();
        requester.retrofitApiClient = retrofitApiClient();
        interactor.scheduleRequester = requester;
        return interactor;
    }

    /**
     * Leaderboard: the interactor's field named apiClient holds a RetrofitApiClient. The presenter
     * adds a NetworkDetector and UserDetails.
     */
    @Override
    public void inject(ChallengeLeaderboardFragment fragment) {
        ChallengeLeaderboardPresenter presenter = new ChallengeLeaderboardPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.networkDetector = networkDetector();
        ChallengeLeaderboardInteractor interactor = new ChallengeLeaderboardInteractor();
        interactor.apiClient = retrofitApiClient();
        presenter.interactor = interactor;
        presenter.userDetails = userDetails();
        fragment.presenter = presenter;
    }

    /**
     * Month calendar page. The presenter gets a day-item repository with UserDetails and a new
     * ActivityCalendarPageBus, and the fragment gets a DateFormatter.
     */
    @Override
    public void inject(ActivityCalendarPageFragment fragment) {
        ActivityCalendarPagePresenter presenter = new ActivityCalendarPagePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        ActivityCalendarDayItemRepository repository = new ActivityCalendarDayItemRepository();
        repository.userDetails = userDetails();
        presenter.activityCalendarDayItemRepository = repository;
        presenter.bus = new ActivityCalendarPageBus();
        fragment.presenter = presenter;
        fragment.dateFormatter = new DateFormatter();
    }

    /**
     * Requester with an ApiClient, list and detail parsers for social updates, a
     * SocialUpdateMapper, and a user-compact parser and mapper. No UserDetails is set here. The
     * community and challenge-updates screens each build one through separate calls.
     */
    public final SocialUpdateRequester socialUpdateRequester() {
        SocialUpdateRequester requester = new SocialUpdateRequester();
        requester.apiClient = apiClient();
        requester.socialUpdateApiResponseParser = new SocialUpdateApiResponseParser();
        requester.socialUpdateDetailApiResponseParser = new SocialUpdateDetailApiResponseParser();
        requester.socialUpdateMapper = new SocialUpdateMapper();
        requester.userCompactApiResponseParser = new UserCompactApiResponseParser();
        requester.userCompactMapper = new UserCompactMapper();
        return requester;
    }

    /**
     * Level step: UserDetails plus analytics, stored under firebaseAnalyticsInteractor.
     */
    @Override
    public void inject(LevelIntakeFragment fragment) {
        fragment.userDetails = userDetails();
        fragment.firebaseAnalyticsInteractor = analyticsInteractor();
    }

    /**
     * Body composition screen. The presenter gets both Onyx device models, a new SyncBus and
     * ProgressOverviewBus, a BodyCompositionInteractor, navigation, a TimeFrameSelector and a
     * body-metric dialog presenter. Both mappers take their Context from contextProvider, so they
     * share the memoized fragment-module context.
     */
    @Override
    public void inject(BodyCompositionFragment fragment) {
        BodyCompositionPresenter presenter = new BodyCompositionPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.zallaFenOnyx = zallaFenOnyx();
        presenter.zallaFenOnyxSE = zallaFenOnyxSe();
        presenter.syncBus = new SyncBus();
        presenter.progressOverviewBus = new ProgressOverviewBus();
        BodyCompositionInteractor interactor = new BodyCompositionInteractor();
        PieChartItemMapper mapper = new PieChartItemMapper();
        mapper.context = contextProvider.get();
        mapper.bodyMetricUnitSystemConverter = bodyMetricUnitSystemConverter();
        mapper.repository = bodyMetricDefinitionRepository();
        interactor.pieChartItemMapper = mapper;
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        interactor.resourceRetriever = retriever;
        BodyCompositionListItemMapper mapper1 = new BodyCompositionListItemMapper();
        mapper1.context = contextProvider.get();
        mapper1.repository = bodyMetricDefinitionRepository();
        // Two BodyMetricValueUnitFormatter objects are built, one for the list-item mapper and one
        // for the interactor. Each has its own duration formatter and unit-system converter.
        BodyMetricValueUnitFormatter formatter = new BodyMetricValueUnitFormatter();
        formatter.durationFormatter = durationFormatter();
        formatter.bodyMetricUnitSystemConverter = bodyMetricUnitSystemConverter();
        mapper1.bodyMetricValueUnitFormatter = formatter;
        bodyMetricUnitSystemConverter();
        interactor.bodyCompositionListItemMapper = mapper1;
        interactor.listItemFactory = new BodyCompositionListItemFactory();
        BodyMetricValueUnitFormatter formatter1 = new BodyMetricValueUnitFormatter();
        formatter1.durationFormatter = durationFormatter();
        formatter1.bodyMetricUnitSystemConverter = bodyMetricUnitSystemConverter();
        interactor.bodyMetricValueUnitFormatter = formatter1;
        interactor.userDetails = userDetails();
        interactor.bodyMetricRepository = bodyMetricRepository();
        interactor.definitionRepository = bodyMetricDefinitionRepository();
        interactor.bodyMetricUnitSystemConverter = bodyMetricUnitSystemConverter();
        presenter.bodyCompositionInteractor = interactor;
        userDetails();
        presenter.navigator = navigator();
        presenter.timeFrameSelector = timeFrameSelector();
        // The add-value dialog is wired as for the hosting activity's progress tracker detail screen.
        presenter.bodyMetricDialogPresenter = new DaggerFitnessActivityComponent(
                new AppActivityModule((AppCompatActivity) fragment.requireActivity()), new FitnessProgressModule(),
                fitnessLibraryNavigationModule, applicationComponent).getProgressTrackerDetailPresenter().bodyMetricDialogPresenter;
        // requireActivity() above throws IllegalStateException if the fragment is not attached to
        // an activity. The cast throws ClassCastException unless the host is an AppCompatActivity.
        // Either way fragment.presenter stays unset, so this inject must run after the fragment is
        // attached.
        fragment.presenter = presenter;
    }

    /**
     * Worker manager bound to getContext(). Each sync-aware presenter or fragment gets its own.
     */
    public final SyncWorkerManager syncWorkerManager() {
        SyncWorkerManager manager = new SyncWorkerManager();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        manager.context = context;
        return manager;
    }

    /**
     * Overload for the virtuagym-package header fragment. It assigns nothing and only requires the
     * DimensionConverter and the PrimaryColor to be non-null, so a null from either throws here.
     */
    @Override
    public void inject(velrato.android.virtuagym.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderDetailFragment fragment) {
        Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
        Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The presenter gets only the shared Lifecycle.
     */
    @Override
    public void inject(FilterMuscleGroupBottomSheetFragment fragment) {
        FilterMuscleGroupPresenter presenter = new FilterMuscleGroupPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        fragment.presenter = presenter;
    }

    /**
     * Builds the selector from a TimeFrameFactory with resources, a BodyMetricRepository and
     * UserDetails. TimeFrameSelector_MembersInjector.inject is called last, after these fields are
     * written.
     */
    public final TimeFrameSelector timeFrameSelector() {
        TimeFrameSelector selector = new TimeFrameSelector();
        TimeFrameFactory factory = new TimeFrameFactory();
        Context context = contextProvider.get();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        factory.resourceRetriever = retriever;
        selector.timeFrameFactory = factory;
        bodyMetricDataMapper();
        selector.bodyMetricRepository = bodyMetricRepository();
        selector.userDetails = userDetails();
        TimeFrameSelector_MembersInjector.inject(selector);
        return selector;
    }

    /**
     * Notes overview. The interactor gets a MemberNoteRepository (mapper plus
     * CoachClientRepository), a MemberNoteDataMapper and an item mapper. The presenter adds sync,
     * navigation, UserDetails and tips, and the fragment gets images, dialogs and the accent
     * color. The DimensionConverter check runs after imageLoader is set and before dialogFactory.
     */
    @Override
    public void inject(NoteOverviewFragment fragment) {
        NoteOverviewPresenter presenter = new NoteOverviewPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        NoteOverviewInteractor interactor = new NoteOverviewInteractor();
        MemberNoteRepository repository = new MemberNoteRepository();
        repository.mapper = new MemberNoteMapper();
        repository.coachClientRepository = coachClientRepository();
        interactor.memberNoteRepository = repository;
        MemberNoteDataMapper mapper = new MemberNoteDataMapper();
        mapper.mapper = new MemberNoteMapper();
        interactor.memberNoteDataMapper = mapper;
        interactor.noteOverviewNoteItemMapper = new NoteOverviewNoteItemMapper();
        presenter.noteOverviewInteractor = interactor;
        presenter.syncBus = new SyncBus();
        presenter.navigator = navigator();
        presenter.userDetails = userDetails();
        presenter.tabTipPrefsInteractor = new TabTipPrefsInteractor();
        presenter.syncWorkerManager = syncWorkerManager();
        fragment.presenter = presenter;
        fragment.imageLoader = imageLoader();
        Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
        fragment.dialogFactory = dialogFactory();
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        fragment.accentColor = color;
    }

    /**
     * Banner item: the fragment's ImageLoader is set before the presenter is built. The
     * presenter's DeeplinkHandler brings in its own Navigator graph.
     */
    @Override
    public void inject(ClubBannerItemFragment fragment) {
        fragment.imageLoader = imageLoader();
        ClubBannerItemPresenter presenter = new ClubBannerItemPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.analyticsInteractor = analyticsInteractor();
        presenter.deeplinkHandler = deeplinkHandler();
        fragment.presenter = presenter;
        externalActionHandler();
    }

    /**
     * Credentials provider with UserDetails and getContext(). The two Retrofit factories in
     * retrofitApiClient() receive separate providers.
     */
    public final UserCredentialsProvider userCredentialsProvider() {
        UserCredentialsProvider provider = new UserCredentialsProvider();
        provider.userDetails = userDetails();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        provider.context = context;
        return provider;
    }

    /**
     * Only an AutologinUrlGenerator is injected.
     */
    @Override
    public void inject(WebViewAuthFragment fragment) {
        fragment.autologinUrlGenerator = autologinUrlGenerator();
    }

    /**
     * Library tab. The presenter gets the client list model, a data mapper, ClubFeatures,
     * membership, tips, analytics and an ActivityBrowserResultSimpleHelper.
     */
    @Override
    public void inject(CoachHomeLibraryFragment fragment) {
        CoachHomeLibraryPresenter presenter = new CoachHomeLibraryPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.model = coachClientListModel();
        presenter.coachClientDataMapper = coachClientDataMapper();
        presenter.clubFeatures = clubFeatures();
        presenter.coachMembershipInteractor = new CoachMembershipInteractor();
        presenter.tabTipPrefsInteractor = new TabTipPrefsInteractor();
        presenter.analyticsInteractor = analyticsInteractor();
        presenter.activityBrowserResultSimpleHelper = activityBrowserResultSimpleHelper();
        fragment.presenter = presenter;
    }

    /**
     * Creates a UserDetails from getContext(), the ResourceRetriever and a new WeightConverter.
     * Nothing caches it: analyticsInteractor() alone makes five and retrofitApiClient() fifteen.
     * In-memory state in one UserDetails object is therefore not visible through another.
     */
    public final UserDetails userDetails() {
        UserDetails details = new UserDetails();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        details.context = context;
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        details.resourceRetriever = retriever;
        details.weightConverter = new WeightConverter();
        return details;
    }

    /**
     * The fragment gets a DateFormatter and ClubFeatures.
     */
    @Override
    public void inject(MonthCalendarBottomSheetFragment fragment) {
        userDetails();
        fragment.dateFormatter = new DateFormatter();
        fragment.clubFeatures = clubFeatures();
    }

    /**
     * Performance tab. The presenter gets ClubFeatures, a new SyncBus, UserDetails, tips and sync.
     * The trailing DimensionConverter check runs after fragment.presenter is set.
     */
    @Override
    public void inject(CoachClientPerformanceFragment fragment) {
        CoachClientPerformancePresenter presenter = new CoachClientPerformancePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.clubFeatures = clubFeatures();
        presenter.syncBus = new SyncBus();
        presenter.userDetails = userDetails();
        presenter.tabTipPrefsInteractor = new TabTipPrefsInteractor();
        presenter.syncWorkerManager = syncWorkerManager();
        fragment.presenter = presenter;
        Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Profile image flow. It combines a UserRepository whose UserMapper holds UserDetails, a
     * UserDataMapper, an ImageUploaderInteractor wrapping an ImageUploadRequester with its own
     * ApiClient, and a SyncWorkerManager.
     */
    public final UserProfileImageInteractor userProfileImageInteractor() {
        UserProfileImageInteractor interactor = new UserProfileImageInteractor();
        UserRepository repository = new UserRepository();
        UserMapper mapper = new UserMapper();
        mapper.userDetails = userDetails();
        repository.userMapper = mapper;
        interactor.userRepository = repository;
        interactor.userDataMapper = new UserDataMapper();
        ImageUploaderInteractor interactor1 = new ImageUploaderInteractor();
        ImageUploadRequester requester = new ImageUploadRequester();
        requester.apiClient = apiClient();
        interactor1.imageUploadRequester = requester;
        interactor.imageUploaderInteractor = interactor1;
        interactor.syncWorkerManager = syncWorkerManager();
        return interactor;
    }

    /**
     * Survey step: the Lifecycle and a RegisterNewCoachBus of its own.
     */
    @Override
    public void inject(RegisterCoachSurveyFragment fragment) {
        RegisterCoachSurveyPresenter presenter = new RegisterCoachSurveyPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.registerNewCoachBus = new RegisterNewCoachBus();
        fragment.presenter = presenter;
    }

    /**
     * Goal step. The presenter uses goalRetrieveInteractor(), and the fragment's analytics
     * interactor builds a second, separate goal lookup internally.
     */
    @Override
    public void inject(GoalIntakeFragment fragment) {
        GoalIntakePresenter presenter = new GoalIntakePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.goalRetrieveInteractor = goalRetrieveInteractor();
        fragment.presenter = presenter;
        fragment.firebaseAnalyticsInteractor = analyticsInteractor();
    }

    /**
     * Custom home screen. The presenter gets a DeeplinkHandler, a Navigator, a SyncBus,
     * UserDetails, default and club home-screen interactors, ClubFeatures, a UserMapper and
     * analytics. The fragment gets images, an ExternalActionHandler and an AutologinUrlGenerator.
     * The primary color is read four times here: two reads are only null-checked, and two are
     * stored, one per interactor.
     */
    @Override
    public void inject(CustomHomeScreenFragment fragment) {
        CustomHomeScreenPresenter presenter = new CustomHomeScreenPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.deeplinkHandler = deeplinkHandler();
        presenter.navigator = navigator();
        presenter.syncBus = new SyncBus();
        presenter.userDetails = userDetails();
        Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        // The default interactor gets the primary color, ClubFeatures, UserDetails, getContext()
        // and its own banner interactor.
        CustomHomeScreenDefaultInteractor interactor = new CustomHomeScreenDefaultInteractor();
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        interactor.primaryColor = color;
        interactor.clubFeatures = clubFeatures();
        interactor.userDetails = userDetails();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        interactor.context = context;
        interactor.clubBannerWidgetRetrieveInteractor = clubBannerWidgetRetrieveInteractor();
        presenter.defaultChsInteractor = interactor;
        CustomHomeScreenClubInteractor interactor1 = new CustomHomeScreenClubInteractor();
        PrimaryColor color1 = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
        interactor1.primaryColor = color1;
        // The club interactor's tile repository maps items through a CustomHomeScreenItemMapper
        // that has its own ImageLoader.
        CustomHomeScreenTileRepository repository = new CustomHomeScreenTileRepository();
        CustomHomeScreenItemMapper mapper = new CustomHomeScreenItemMapper();
        mapper.imageLoader = imageLoader();
        repository.customHomeScreenItemMapper = mapper;
        repository.userDetails = userDetails();
        interactor1.customHomeScreenTileRepository = repository;
        interactor1.clubBannerWidgetRetrieveInteractor = clubBannerWidgetRetrieveInteractor();
        interactor1.userDetails = userDetails();
        presenter.clubChsInteractor = interactor1;
        presenter.clubFeatures = clubFeatures();
        UserMapper mapper1 = new UserMapper();
        mapper1.userDetails = userDetails();
        presenter.userMapper = mapper1;
        presenter.analyticsInteractor = analyticsInteractor();
        externalActionHandler();
        fragment.presenter = presenter;
        fragment.imageLoader = imageLoader();
        fragment.externalActionHandler = externalActionHandler();
        Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        fragment.autologinUrlGenerator = autologinUrlGenerator();
    }

    /**
     * Google Fit onboarding. The presenter holds a connection interactor (GoogleFit, Activity,
     * permissions, dialogs, client) and a body interactor (GoogleFit, WeightConverter,
     * UserDetails, client). It also holds an activity interactor with a mapper, repository and
     * data mapper, plus UserDetails and a BodyMetricWeightInteractor. The fragment gets a
     * GoogleFit and analytics.
     */
    @Override
    public void inject(GoogleFitIntakeFragment fragment) {
        GoogleFitIntakePresenter presenter = new GoogleFitIntakePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        GoogleFitInteractor interactor = new GoogleFitInteractor();
        interactor.googleFit = googleFit();
        interactor.activity = AppFragmentModule_ProvidesActivityFactory.providesActivity(appFragmentModule);
        interactor.permissionRequester = permissionRequester();
        // Each Google Fit interactor that checks permissions gets its own PermissionChecker bound
        // to the application context.
        PermissionChecker checker = new PermissionChecker();
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        checker.context = context;
        interactor.permissionChecker = checker;
        interactor.dialogFactory = dialogFactory();
        interactor.googleFitClient = googleFitClient();
        presenter.googleFitInteractor = interactor;
        GoogleFitBodyInteractor interactor1 = new GoogleFitBodyInteractor();
        Objects.requireNonNull(applicationComponent.getApplicationContext(), "Cannot return null from a non-@Nullable component method");
        interactor1.googleFit = googleFit();
        interactor1.weightConverter = new WeightConverter();
        interactor1.userDetails = userDetails();
        interactor1.googleFitClient = googleFitClient();
        presenter.googleFitBodyInteractor = interactor1;
        GoogleFitActivityInteractor interactor2 = new GoogleFitActivityInteractor();
        interactor2.googleFitClient = googleFitClient();
        interactor2.googleFit = googleFit();
        // The activity mapper takes a DistanceConverter with UserDetails, plus the length unit
        // system, velocity unit and distance unit, each null-checked in that order.
        GoogleFitActivityMapper mapper = new GoogleFitActivityMapper();
        DistanceConverter converter = new DistanceConverter();
        converter.userDetails = userDetails();
        mapper.distanceConverter = converter;
        LengthUnitSystem system = applicationComponent.getLengthUnitSystem();
        Objects.requireNonNull(system, "Cannot return null from a non-@Nullable component method");
        mapper.lengthUnitSystem = system;
        VelocityUnit unit = applicationComponent.getVelocityUnit();
        Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
        mapper.velocityUnit = unit;
        DistanceUnit unit1 = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(unit1, "Cannot return null from a non-@Nullable component method");
        mapper.distanceUnit = unit1;
        mapper.userDetails = userDetails();
        interactor2.googleFitActivityMapper = mapper;
        PermissionChecker checker1 = new PermissionChecker();
        Context context1 = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
        checker1.context = context1;
        interactor2.permissionChecker = checker1;
        interactor2.activityDataMapper = activityDataMapper();
        interactor2.userDetails = userDetails();
        interactor2.activityRepository = activityRepository();
        presenter.googleFitActivityInteractor = interactor2;
        presenter.userDetails = userDetails();
        presenter.bodyMetricWeightInteractor = bodyMetricWeightInteractor();
        fragment.presenter = presenter;
        fragment.googleFit = googleFit();
        fragment.firebaseAnalyticsInteractor = analyticsInteractor();
        userDetails();
        Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Helper with two save interactors, one for editable data and one for multiple activities.
     * Each has its own ActivityFactory and ActivityDataMapper. The helper also gets UserDetails
     * and analytics.
     */
    public final ActivityBrowserResultSimpleHelper activityBrowserResultSimpleHelper() {
        ActivityBrowserResultSimpleHelper helper = new ActivityBrowserResultSimpleHelper();
        ActivityEditableDataSaveInteractor interactor = new ActivityEditableDataSaveInteractor();
        interactor.activityFactory = activityFactory();
        interactor.activityDataMapper = activityDataMapper();
        interactor.activityCalorieCalculator = activityCalorieCalculator();
        interactor.activityRepository = activityRepository();
        helper.editableDataSaveInteractor = interactor;
        ActivityMultipleSaveInteractor interactor1 = new ActivityMultipleSaveInteractor();
        interactor1.activityFactory = activityFactory();
        interactor1.activityDataMapper = activityDataMapper();
        interactor1.userDetails = userDetails();
        helper.activityMultipleSaveInteractor = interactor1;
        helper.userDetails = userDetails();
        helper.analyticsInteractor = analyticsInteractor();
        return helper;
    }

    /**
     * The fragment receives a new CalendarActionsOptionAdapter.
     */
    @Override
    public void inject(CalendarActionsBottomSheetFragment fragment) {
        imageLoader();
        fragment.adapter = new CalendarActionsOptionAdapter();
    }

    /**
     * Calculator built from UserDetails, a new WeightConverter and a new
     * ActivityDurationCalculator.
     */
    public final ActivityCalorieCalculator activityCalorieCalculator() {
        ActivityCalorieCalculator calculator = new ActivityCalorieCalculator();
        calculator.userDetails = userDetails();
        calculator.weightConverter = new WeightConverter();
        calculator.durationCalculator = new ActivityDurationCalculator();
        return calculator;
    }

    /**
     * Client account tab. The presenter gets ClubFeatures, a SyncBus, permissions, unsubscribe, a
     * NetworkDetector, resources, tips and sync. The fragment gets dialogs, the accent color, the
     * DimensionConverter and UserDetails.
     */
    @Override
    public void inject(CoachClientAccountFragment fragment) {
        CoachClientAccountPresenter presenter = new CoachClientAccountPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.clubFeatures = clubFeatures();
        presenter.syncBus = new SyncBus();
        presenter.memberPermissionsRepository = new MemberPermissionsRepository();
        presenter.coachClientUnsubscribeInteractor = coachClientUnsubscribeInteractor();
        presenter.networkDetector = networkDetector();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        presenter.resourceRetriever = retriever;
        presenter.tabTipPrefsInteractor = new TabTipPrefsInteractor();
        presenter.syncWorkerManager = syncWorkerManager();
        fragment.presenter = presenter;
        fragment.dialogFactory = dialogFactory();
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        fragment.accentColor = color;
        DimensionConverter converter = applicationComponent.getDimensionConverter();
        Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
        fragment.dimensionConverter = converter;
        fragment.userDetails = userDetails();
    }

    /**
     * Wraps a fresh ActivityMapper, so every data mapper carries units read from the application
     * component when it was built.
     */
    public final ActivityDataMapper activityDataMapper() {
        ActivityDataMapper mapper = new ActivityDataMapper();
        mapper.activityMapper = activityMapper();
        return mapper;
    }

    /**
     * Updates tab: an interactor over socialUpdateRequester(), a NetworkDetector and a new
     * BlockUserInteractor.
     */
    @Override
    public void inject(ChallengeUpdatesFragment fragment) {
        ChallengeUpdatesPresenter presenter = new ChallengeUpdatesPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        ChallengeUpdatesRetrieveInteractor interactor = new ChallengeUpdatesRetrieveInteractor();
        interactor.socialUpdateRequester = socialUpdateRequester();
        presenter.challengeUpdatesRetrieveInteractor = interactor;
        presenter.networkDetector = networkDetector();
        presenter.blockUserInteractor = new BlockUserInteractor();
        fragment.presenter = presenter;
    }

    /**
     * Repository whose ActivityDefinitionMapper holds UserDetails.
     */
    public final ActivityDefinitionRepository activityDefinitionRepository() {
        ActivityDefinitionRepository repository = new ActivityDefinitionRepository();
        ActivityDefinitionMapper mapper = new ActivityDefinitionMapper();
        mapper.userDetails = userDetails();
        repository.mapper = mapper;
        return repository;
    }

    /**
     * The fragment gets a new ActivityPlayerBus.
     */
    @Override
    public void inject(ActivityMuscleGroupsFragment fragment) {
        fragment.activityPlayerBus = new ActivityPlayerBus();
    }

    /**
     * Combines the definition and activity repositories, the three application units, UserDetails,
     * a calorie calculator and an ActivityDurationCalculator. The calorie calculator builds its
     * own duration calculator, so one factory holds two separate ActivityDurationCalculator
     * objects.
     */
    public final ActivityFactory activityFactory() {
        ActivityFactory factory = new ActivityFactory();
        factory.definitionRepository = activityDefinitionRepository();
        factory.activityRepository = activityRepository();
        VelocityUnit unit = applicationComponent.getVelocityUnit();
        Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
        factory.velocityUnit = unit;
        DistanceUnit unit1 = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(unit1, "Cannot return null from a non-@Nullable component method");
        factory.distanceUnit = unit1;
        WeightUnit unit2 = applicationComponent.getWeightUnit();
        Objects.requireNonNull(unit2, "Cannot return null from a non-@Nullable component method");
        factory.weightUnit = unit2;
        factory.userDetails = userDetails();
        factory.activityCalorieCalculator = activityCalorieCalculator();
        factory.activityDurationCalculator = new ActivityDurationCalculator();
        return factory;
    }

    /**
     * Explore tab. ExploreSearchInteractor gathers activity browser items, workout previews,
     * challenges, schedule events and video workouts. It also gets UserDetails, resources,
     * ClubFeatures and an ImageLoader.
     */
    @Override
    public void inject(HomeExploreFragment fragment) {
        HomeExplorePresenter presenter = new HomeExplorePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        ExploreSearchInteractor interactor = new ExploreSearchInteractor();
        ActivityBrowserItemRepository repository = new ActivityBrowserItemRepository();
        ActivityBrowserItemMapper mapper = new ActivityBrowserItemMapper();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        mapper.resourceRetriever = retriever;
        mapper.userDetails = userDetails();
        mapper.durationFormatter = durationFormatter();
        repository.mapper = mapper;
        interactor.activityBrowserItemRepository = repository;
        // Workout previews come from an ElraLorRepository (its mapper, activity repository,
        // ClubFeatures and subscribed-content repository), a list-item mapper and a goal lookup.
        WorkoutPreviewRetrieveInteractor interactor1 = new WorkoutPreviewRetrieveInteractor();
        ElraLorRepository repository1 = new ElraLorRepository();
        ElraLorMapper mapper1 = new ElraLorMapper();
        mapper1.activityMapper = activityMapper();
        ResourceRetriever retriever1 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever1, "Cannot return null from a non-@Nullable component method");
        mapper1.resourceRetriever = retriever1;
        repository1.elraLorMapper = mapper1;
        repository1.activityRepository = activityRepository();
        repository1.clubFeatures = clubFeatures();
        ClubSubscribedContentRepository repository2 = new ClubSubscribedContentRepository();
        ClubSubscribedContentMapper mapper2 = new ClubSubscribedContentMapper();
        userDetails();
        repository2.mapper = mapper2;
        repository2.userDetails = userDetails();
        repository1.subscribedContentRepository = repository2;
        interactor1.elraLorRepository = repository1;
        WorkoutPreviewListItemMapper mapper3 = new WorkoutPreviewListItemMapper();
        ResourceRetriever retriever2 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever2, "Cannot return null from a non-@Nullable component method");
        mapper3.resourceRetriever = retriever2;
        interactor1.workoutPreviewListItemMapper = mapper3;
        interactor1.goalRetrieveInteractor = goalRetrieveInteractor();
        interactor.workoutPreviewRetrieveInteractor = interactor1;
        // The challenge requester gets an ApiClient, a ChallengeMapper and single and list
        // response parsers.
        ChallengeRequester requester = new ChallengeRequester();
        requester.apiClient = apiClient();
        requester.challengeMapper = new ChallengeMapper();
        requester.challengeApiResponseParser = new ChallengeApiResponseParser();
        requester.challengesApiResponseParser = new ChallengesApiResponseParser();
        interactor.challengeRequester = requester;
        interactor.userDetails = userDetails();
        ResourceRetriever retriever3 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever3, "Cannot return null from a non-@Nullable component method");
        interactor.resourceRetriever = retriever3;
        interactor.clubFeatures = clubFeatures();
        scheduleRetrieveInteractor();
        // Event items go through their own scheduleRetrieveInteractor() chain. Their
        // ScheduleEventMapper looks up activity definitions.
        EventExploreItemInteractor interactor3 = new EventExploreItemInteractor();
        interactor3.retrieveInteractor = scheduleRetrieveInteractor();
        ScheduleEventMapper mapper4 = new ScheduleEventMapper();
        mapper4.activityDefinitionRepository = activityDefinitionRepository();
        interactor3.eventMapper = mapper4;
        interactor3.userDetails = userDetails();
        interactor3.clubFeatures = clubFeatures();
        interactor.eventExploreItemInteractor = interactor3;
        // Video workouts use a VOD filter interactor and two item mappers. The club mapper also
        // needs duration formatting, images and calorie calculation.
        VideoWorkoutRetrieveInteractor interactor4 = new VideoWorkoutRetrieveInteractor();
        VideoWorkoutVodFilterInteractor interactor5 = new VideoWorkoutVodFilterInteractor();
        ResourceRetriever retriever4 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever4, "Cannot return null from a non-@Nullable component method");
        interactor5.resourceRetriever = retriever4;
        interactor4.filterInteractor = interactor5;
        VideoWorkoutVodItemMapper mapper5 = new VideoWorkoutVodItemMapper();
        mapper5.clubFeatures = clubFeatures();
        mapper5.userDetails = userDetails();
        ResourceRetriever retriever5 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever5, "Cannot return null from a non-@Nullable component method");
        mapper5.resourceRetriever = retriever5;
        interactor4.vodItemMapper = mapper5;
        VideoWorkoutClubItemMapper mapper6 = new VideoWorkoutClubItemMapper();
        ResourceRetriever retriever6 = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever6, "Cannot return null from a non-@Nullable component method");
        mapper6.resourceRetriever = retriever6;
        mapper6.userDetails = userDetails();
        mapper6.durationFormatter = durationFormatter();
        mapper6.imageLoader = imageLoader();
        mapper6.calorieCalculator = activityCalorieCalculator();
        interactor4.clubVideoItemMapper = mapper6;
        interactor.videoWorkoutRetrieveInteractor = interactor4;
        interactor.imageLoader = imageLoader();
        presenter.searchInteractor = interactor;
        presenter.analyticsInteractor = analyticsInteractor();
        presenter.navigator = navigator();
        presenter.userDetails = userDetails();
        fragment.presenter = presenter;
    }

    /**
     * Repository combining the activity and definition repositories with a new
     * ActivityInstructionRepository.
     */
    public final ActivityInfoRepository activityInfoRepository() {
        ActivityInfoRepository repository = new ActivityInfoRepository();
        repository.activityRepository = activityRepository();
        repository.activityDefinitionRepository = activityDefinitionRepository();
        repository.activityInstructionRepository = new ActivityInstructionRepository();
        activityCalorieCalculator();
        return repository;
    }

    /**
     * Gender step: UserDetails and analytics.
     */
    @Override
    public void inject(GenderIntakeFragment fragment) {
        fragment.userDetails = userDetails();
        fragment.analyticsInteractor = analyticsInteractor();
    }

    /**
     * Mapper with the velocity, distance and weight units. A null unit stops construction with a
     * NullPointerException at that getter.
     */
    public final ActivityMapper activityMapper() {
        ActivityMapper mapper = new ActivityMapper();
        VelocityUnit unit = applicationComponent.getVelocityUnit();
        Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
        mapper.velocityUnit = unit;
        DistanceUnit unit1 = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(unit1, "Cannot return null from a non-@Nullable component method");
        mapper.distanceUnit = unit1;
        WeightUnit unit2 = applicationComponent.getWeightUnit();
        Objects.requireNonNull(unit2, "Cannot return null from a non-@Nullable component method");
        mapper.weightUnit = unit2;
        return mapper;
    }

    /**
     * Player page. The presenter gets an ActivityDetailInteractor, an ActivityHistoryInteractor,
     * UserDetails and a Navigator. The fragment gets an equipment adapter, a DialogFactory and its
     * own Navigator.
     */
    @Override
    public void inject(ActivityPlayerPageFragment fragment) {
        ActivityPlayerPagePresenter presenter = new ActivityPlayerPagePresenter();
        presenter.lifecycle = lifecycleProvider.get();
        activityRepository();
        ActivityDetailInteractor interactor = new ActivityDetailInteractor();
        interactor.activityRepository = activityRepository();
        interactor.definitionRepository = activityDefinitionRepository();
        interactor.instructionRepository = new ActivityInstructionRepository();
        interactor.equipmentMapper = new ActivityEquipmentMapper();
        interactor.activityFactory = activityFactory();
        presenter.activityInteractor = interactor;
        ActivityHistoryInteractor interactor1 = new ActivityHistoryInteractor();
        interactor1.activityRepository = activityRepository();
        interactor1.userDetails = userDetails();
        presenter.activityHistoryInteractor = interactor1;
        presenter.userDetails = userDetails();
        FitnessLibraryNavigationModule module = this.fitnessLibraryNavigationModule;
        Navigator navigator = navigator();
        // Throws NullPointerException if this component's navigation module is null. The Navigator
        // above has already been built by then.
        Objects.requireNonNull(module);
        presenter.navigator = navigator;
        presenter.navigator = navigator();
        fragment.presenter = presenter;
        ActivityDetailEquipmentAdapter adapter = new ActivityDetailEquipmentAdapter();
        adapter.imageLoader = imageLoader();
        // A null PlatformUrl throws after fragment.presenter is set but before the equipment
        // adapter is attached.
        Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
        fragment.equipmentAdapter = adapter;
        fragment.dialogFactory = dialogFactory();
        fragment.navigator = navigator();
    }

    /**
     * Repository holding a fresh ActivityMapper with the application units.
     */
    public final ActivityRepository activityRepository() {
        ActivityRepository repository = new ActivityRepository();
        repository.activityMapper = activityMapper();
        return repository;
    }

    /**
     * The presenter reaches the fragment through
     * CoachMembershipConfirmationFragment_MembersInjector.injectPresenter rather than a direct
     * field write.
     */
    @Override
    public void inject(CoachMembershipConfirmationFragment fragment) {
        CoachMembershipConfirmationPresenter presenter = new CoachMembershipConfirmationPresenter();
        presenter.lifecycle = lifecycleProvider.get();
        presenter.coachMembershipInteractor = new CoachMembershipInteractor();
        CoachMembershipConfirmationFragment_MembersInjector.injectPresenter(fragment, presenter);
    }

    /**
     * ApiClient with the ResourceRetriever and a new ApiErrorHandler. Requesters throughout this
     * class each get their own.
     */
    public final ApiClient apiClient() {
        ApiClient client = new ApiClient();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        client.resourceRetriever = retriever;
        client.apiErrorHandler = new ApiErrorHandler();
        return client;
    }

    /**
     * Height step: UserDetails, the keyboard controller and analytics. A null controller stops the
     * injection after userDetails is set.
     */
    @Override
    public void inject(HeightIntakeFragment fragment) {
        fragment.userDetails = userDetails();
        SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
        fragment.softKeyboardController = controller;
        fragment.firebaseAnalyticsInteractor = analyticsInteractor();
    }

    /**
     * Generator bound to getContext(), with its own UserDetails.
     */
    public final AutologinUrlGenerator autologinUrlGenerator() {
        AutologinUrlGenerator generator = new AutologinUrlGenerator();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        generator.context = context;
        generator.userDetails = userDetails();
        return generator;
    }

    /**
     * The list gets only a new ClubFinderBus.
     */
    @Override
    public void inject(ClubFinderList list) {
        list.clubFinderBus = new ClubFinderBus();
    }

    /**
     * Returns a new BodyMetricDataMapper. A null database from the application component makes
     * this call throw before the mapper is returned.
     */
    public final BodyMetricDataMapper bodyMetricDataMapper() {
        BodyMetricDataMapper mapper = new BodyMetricDataMapper();
        Objects.requireNonNull(applicationComponent.getDatabase(), "Cannot return null from a non-@Nullable component method");
        new BodyMetricMapper().bodyMetricUnitSystemConverter = bodyMetricUnitSystemConverter();
        userDetails();
        return mapper;
    }

    /**
     * Repository holding only a new BodyMetricDefinitionMapper. The unit-system converter, the
     * body-metric factory and several mappers each call it.
     */
    public final BodyMetricDefinitionRepository bodyMetricDefinitionRepository() {
        BodyMetricDefinitionRepository repository = new BodyMetricDefinitionRepository();
        repository.mapper = new BodyMetricDefinitionMapper();
        return repository;
    }

    /**
     * The fragment gets an adapter that carries an ImageLoader.
     */
    @Override
    public void inject(BottomSheetFilterOptionFragment fragment) {
        BottomSheetFilterOptionAdapter adapter = new BottomSheetFilterOptionAdapter();
        adapter.imageLoader = imageLoader();
        fragment.adapter = adapter;
    }

    /**
     * Factory with a unit-system converter, UserDetails and a definition repository. Its converter
     * holds a second definition repository of its own.
     */
    public final BodyMetricFactory bodyMetricFactory() {
        BodyMetricFactory factory = new BodyMetricFactory();
        factory.bodyMetricUnitSystemConverter = bodyMetricUnitSystemConverter();
        factory.userDetails = userDetails();
        factory.repository = bodyMetricDefinitionRepository();
        return factory;
    }

    /**
     * Name step: the keyboard controller is checked first, so a null stops the injection before
     * any field is set.
     */
    @Override
    public void inject(NameIntakeFragment fragment) {
        SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
        fragment.softKeyboardController = controller;
        fragment.userDetails = userDetails();
        fragment.firebaseAnalyticsInteractor = analyticsInteractor();
    }

    /**
     * Repository whose BodyMetricMapper converts units through its own
     * BodyMetricUnitSystemConverter.
     */
    public final BodyMetricRepository bodyMetricRepository() {
        BodyMetricRepository repository = new BodyMetricRepository();
        BodyMetricMapper mapper = new BodyMetricMapper();
        mapper.bodyMetricUnitSystemConverter = bodyMetricUnitSystemConverter();
        repository.mapper = mapper;
        return repository;
    }

    /**
     * Converter with a WeightConverter, a DistanceConverter carrying UserDetails, a definition
     * repository and a second UserDetails. Each call therefore makes two UserDetails.
     */
    public final BodyMetricUnitSystemConverter bodyMetricUnitSystemConverter() {
        BodyMetricUnitSystemConverter converter = new BodyMetricUnitSystemConverter();
        converter.weightConverter = new WeightConverter();
        DistanceConverter converter1 = new DistanceConverter();
        converter1.userDetails = userDetails();
        converter.distanceConverter = converter1;
        converter.repository = bodyMetricDefinitionRepository();
        converter.userDetails = userDetails();
        return converter;
    }

    /**
     * These targets take nothing from this component. Calling inject on them returns without
     * touching the object.
     */
    @Override
    public void inject(WorkoutCompleted completed) {}

    @Override
    public void inject(FilterEquipmentBottomSheetFragment fragment) {}

    @Override
    public void inject(WeekPagerFragment fragment) {}

    @Override
    public void inject(BottomSheetConfirmationFragment fragment) {}

    @Override
    public void inject(AddClientAdvancedInfoFragment fragment) {}

    @Override
    public void inject(ActivityRestSelectionBottomSheetFragment fragment) {}

    @Override
    public void inject(CustomDialogFragment fragment) {}

    /**
     * Holds the same three references the component constructor takes: the fragment module, the
     * navigation module and the application component.
     */
    public static final class Builder {
        public AppFragmentModule appFragmentModule;
        public FitnessLibraryNavigationModule fitnessLibraryNavigationModule;
        public ApplicationComponent applicationComponent;

        public Builder() {}
    }
}
