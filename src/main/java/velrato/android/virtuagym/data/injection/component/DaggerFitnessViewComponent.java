/*
 * Builds and assigns the dependencies of many fitness-app views, cards, dialogs and list view
 * holders, implementing FitnessViewComponent by hand. Each inject method constructs the target's
 * presenters, interactors, repositories and mappers and writes them straight into the target's
 * public fields. Application-wide values (brand colours, both contexts, resources, units, platform
 * URL) come from the ApplicationComponent, and the activity, lifecycle and view context come from
 * the ViewModule. The create, provide and get helpers are the building blocks, and none of them
 * caches: every call returns a newly built object tree, so fields filled by separate helper calls
 * hold separate instances, even inside one target. A null from an ApplicationComponent getter
 * throws a NullPointerException at the point of use, possibly after some target fields are already
 * set, and Builder.build checks none of its four inputs.
 */
package velrato.android.virtuagym.data.injection.component;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper;
import velrato.android.coaching.domain.api.coachprofile.requester.CoachProfileRequester;
import velrato.android.coaching.domain.model.coachprofile.CoachProfileMapper;
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientImage;
import velrato.android.coaching.presentation.widget.fab.CoachSelectedClientImagePresenter;
import velrato.android.common.data.api.AppInformationProvider;
import velrato.android.common.data.api.CertificateTransparencyProvider;
import velrato.android.common.data.api.MicroservicesRetrofitFactory;
import velrato.android.common.data.api.RetrofitApiClient;
import velrato.android.common.data.api.RunBeforeEachApiRequest;
import velrato.android.common.data.network.NetworkDetector;
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateApiResponseParser;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateDetailApiResponseParser;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.model.socialupdate.SocialUpdateMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.vimeothumbnail.VimeoMetaDetailRequester;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesContextFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItemDelegateAdapter;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackOptionsPresenter;
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackOptionsPresenter_MembersInjector;
import velrato.android.features.achievements.presentation.AchievementBus;
import velrato.android.features.achievements.presentation.view.AchievementViewHolder;
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxSeController;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.CardioDataCollectionView;
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus;
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.model.MuscleGroupsUsedInteractor;
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.presenter.MuscleGroupsUsedPresenter;
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import velrato.android.virtuagym.domain.reporting.ReportPresenter;
import velrato.android.virtuagym.presentation.navigation.Navigator;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardHeaderItemViewHolder;
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationCard;
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationItemPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientAddressPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.address.CoachClientAddressForm;
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDaySingleActivitiesDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardMoreItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus;
import velrato.android.virtuagym.presentation.screen.onboarding.pro.view.ProSubscriptionCard;
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.SearchGroupsBus;
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.view.SearchGroupsItemAdapter;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus;
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.presenter.AccountNavigationCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.view.AccountNavigationCard;
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.presenter.CoachUserProfilePresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard;
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.presenter.CoachProfileHeaderCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.view.CoachProfileHeaderCard;
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard;
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.ChallengeExploreItemInteractor;
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.presenter.ChallengeExploreCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.view.ChallengeExploreCard;
import velrato.android.virtuagym.presentation.widget.card.group.JoinedGroupsCard;
import velrato.android.virtuagym.presentation.widget.card.history.HistoryCardBus;
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardMapper;
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardModel;
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardRepository;
import velrato.android.virtuagym.presentation.widget.card.history.presenter.HistoryCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCard;
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerDialog;
import velrato.android.virtuagym.presentation.widget.navigationfab.BrandAwareNavigationFab;
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationItemView;
import velrato.android.virtuagym.presentation.widget.progressindicator.BrandAwareStepsProgressIndicator;
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamItemDefaultDelegateAdapter;

import java.util.Objects;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activity.ActivityFactory;
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper;
import velrato.android.coaching.domain.db.medical.MedicalInfoFactory;
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper;
import velrato.android.common.data.api.UserCredentialsProvider;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester;
import velrato.android.common.domain.api.userprofile.response.UserProfileApiResponseParser;
import velrato.android.common.domain.model.userprofile.UserProfileMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.presentation.widget.button.BrandAwareRoundedButton;
import velrato.android.common.presentation.widget.circle.BrandAwareCircledCharacter;
import velrato.android.common.presentation.widget.subheader.BrandAwareSubHeaderView;
import velrato.android.features.achievements.domain.db.AchievementDataMapper;
import velrato.android.features.achievements.domain.db.AchievementRepository;
import velrato.android.features.achievements.domain.model.achievement.AchievementMapper;
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper;
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper;
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateInteractor;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController;
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen;
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutViewHolder;
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder;
import velrato.android.ui.activity.presentation.screen.activity.notes.presenter.ActivityNoteCardPresenter;
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNoteCard;
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor;
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOptionsInteractor;
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView;
import velrato.android.virtuagym.domain.api.schedule.requester.ScheduleRequester;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventDetailApiResponseParser;
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper;
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubDetailServiceItemViewHolder;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.model.IntakeModel;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter.IntakePresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard;
import velrato.android.virtuagym.presentation.screen.coach.client.goal.CoachClientGoalInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayEventDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayHeaderDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayStepsDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayVideoWorkoutDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateGraphView;
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubView;
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubViewPresenter;
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus;
import velrato.android.virtuagym.presentation.screen.userlist.view.UserListItemViewHolder;
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorAddDayItemViewHolder;
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus;
import velrato.android.virtuagym.presentation.widget.card.achievement.presenter.AchievementCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCard;
import velrato.android.virtuagym.presentation.widget.card.solranix.skills.presenter.CoachSkillsCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.solranix.skills.view.CoachSkillsCard;
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.EventExploreItemInteractor;
import velrato.android.virtuagym.presentation.widget.card.explore.event.presenter.EventExploreCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCard;
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCardAdapter;
import velrato.android.virtuagym.presentation.widget.card.fitnessapp.presenter.FitnessAppCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.fitnessapp.view.FitnessAppCard;
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryItemView;
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model.StreamItemLikeInteractor;
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model.StreamItemLikersInteractor;
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.presenter.StreamItemBasePresenter;
import android.content.res.AssetManager;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository;
import velrato.android.activity_core.domain.model.activity.ActivityMapper;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator;
import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester;
import velrato.android.coaching.domain.db.client.CoachClientDataMapper;
import velrato.android.coaching.domain.model.client.CoachClientMapper;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper;
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientBottomBar;
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientBottomBarPresenter;
import velrato.android.common.data.api.ApiClient;
import velrato.android.common.data.api.errorhandling.ApiErrorHandler;
import velrato.android.common.domain.branding.PrimaryDarkColor;
import velrato.android.common.domain.unitsystem.WeightUnitSystem;
import velrato.android.common.presentation.dialog.UserWeightDialogFragment;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton;
import velrato.android.common.presentation.widget.dialog.base.BrandAwareBaseDialog;
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController;
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText;
import velrato.android.common.presentation.widget.fab.BrandAwareFabMenu;
import velrato.android.common.presentation.widget.tab.BrandAwareTabLayout;
import velrato.android.common.presentation.widget.toggle.BrandAwareToggleOption;
import velrato.android.features.habits.presentation.dialog.HabitIntroductionDialog;
import velrato.android.features.zallafen.domain.model.ZallaFenBondInteractor;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixCommandFactory;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixController;
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxController;
import velrato.android.features.zallafen.domain.model.onyx.request.write.UserProfilePacketFactory;
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailHistoryPresenter;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryView;
import velrato.android.ui.activity.presentation.screen.activity.editor.view.StrengthSetRowView;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.AudioPreferences;
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor;
import velrato.android.ui.activity.presentation.widget.activity.listitem.button.TrainingDetailsButtonDelegateAdapter;
import velrato.android.ui.activity.presentation.widget.activity.player.ActivityPlayerCountdown;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarDayViewHolder;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardUserItemViewHolder;
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactCard;
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItemPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.account.model.CoachClientDisconnectInteractor;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model.GoogleFitConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model.ZallaFenConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidget;
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidgetPresenter;
import velrato.android.virtuagym.presentation.screen.home.me.view.pro.ProPromotionCard;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayItemViewHolder;
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItemRepository;
import velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.presenter.DisconnectClientCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.view.DisconnectClientCard;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model.CurrentWorkoutPlanMapper;
import velrato.android.virtuagym.presentation.widget.card.productscard.presenter.HomeMeProductsCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.productscard.view.HomeMeProductsCard;
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.OnyxSeDeviceScannerDialog;
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository;
import velrato.android.common.domain.asset.VideoClient;
import velrato.android.common.domain.asset.requester.VideoRequester;
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper;
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentRepository;
import velrato.android.common.domain.model.bodymetric.BodyMetricFactory;
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.module.ViewModule_ProvidesAppCompatActivityFactory;
import velrato.android.common.presentation.color.ColorFilterFactory;
import velrato.android.common.presentation.dialog.UserHeightDialogFragment;
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository;
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter;
import velrato.android.common.presentation.progress.detail.model.ProgressTrackerDetailInteractor;
import velrato.android.common.presentation.progress.overview.ProgressOverviewBus;
import velrato.android.common.presentation.widget.card.progress.presenter.BodyMetricDialogPresenter;
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget;
import velrato.android.common.presentation.widget.dayselector.DaySelectorWidget;
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog;
import velrato.android.common.presentation.widget.picker.base.BrandAwareNumberPicker;
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout;
import velrato.android.features.achievements.presentation.widget.AchievementBadge;
import velrato.android.features.habits.presentation.dialog.HabitCompletedDialog;
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus;
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineItemImage;
import velrato.android.ui.activity.presentation.screen.workout.overview.view.WorkoutItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataBus;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataBus;
import velrato.android.ui.activity.presentation.widget.dialog.ActivityUIDialogFactory;
import velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateLineGraph;
import velrato.android.ui.activity.presentation.widget.video.activity.model.LocalUriRetrieveInteractor;
import velrato.android.ui.activity.presentation.widget.video.activity.model.LocalVideoDownloadInteractor;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoViewPresenter;
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView;
import velrato.android.ui.activity.presentation.widget.video.youtube.view.YoutubeVideoView;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule_ProvidesBodyMetricDialogFactoryFactory;
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester;
import velrato.android.virtuagym.domain.api.challenge.response.ChallengeApiResponseParser;
import velrato.android.virtuagym.domain.api.challenge.response.ChallengesApiResponseParser;
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper;
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeViewHolder;
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursCard;
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewAdapter;
import velrato.android.virtuagym.presentation.screen.group.overview.GroupOverviewBus;
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewItemViewHolder;
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateZoneInfoView;
import velrato.android.virtuagym.presentation.screen.zallafen.JStyleSyncingDialog;
import velrato.android.virtuagym.presentation.screen.progress.FitnessBodyMetricDialogFactory;
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.ZallaFenBodyMetricDialogFactory;
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleEventItemViewHolder;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewListItemMapper;
import velrato.android.virtuagym.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryItemViewHolder;
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalPresenter;
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalView;
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.model.WorkoutsCardRetrieveInteractor;
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.presenter.WorkoutsLibraryCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view.WorkoutsLibraryCard;
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationFabItemHolder;
import velrato.android.virtuagym.presentation.widget.settings.SettingsNavigationView;
import velrato.android.coaching.domain.api.CoachApiClient;
import velrato.android.coaching.domain.api.credit.requester.ClubMemberCreditApiRequester;
import velrato.android.coaching.domain.db.client.CoachClientRepository;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItemMapper;
import velrato.android.common.domain.api.groupmember.requester.GroupMembersRequester;
import velrato.android.common.domain.db.club.ClubRepository;
import velrato.android.common.domain.db.clubmember.ClubMemberRepository;
import velrato.android.common.domain.db.foodplan.FoodPlanRepository;
import velrato.android.common.domain.model.club.ClubMapper;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.model.club.member.ClubMemberMapper;
import velrato.android.common.domain.model.foodplan.FoodPlanMapper;
import velrato.android.common.presentation.progress.detail.model.graph.DeltaValueFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameFactory;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector_MembersInjector;
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentAdapter;
import velrato.android.common.presentation.widget.button.BrandAwareFlatButton;
import velrato.android.common.presentation.widget.card.base.ActionCard;
import velrato.android.common.presentation.widget.card.progress.model.ProgressCardModel;
import velrato.android.common.presentation.widget.card.progress.presenter.ProgressCardPresenter;
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard;
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox;
import velrato.android.common.presentation.widget.fab.BrandAwareFab;
import velrato.android.common.presentation.widget.filterbutton.BrandAwareFilterButton;
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch;
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.AdjustResizeKeyboardScrollViewHelper;
import velrato.android.ui.activity.presentation.screen.training.onboarding.view.ActivityListDisplayDensitySelectorView;
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataPresenter;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataView;
import velrato.android.virtuagym.presentation.navigation.DeeplinkBus;
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler;
import velrato.android.virtuagym.presentation.screen.activity.editor.view.CardioEditorView;
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus;
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchServiceItemViewHolder;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.model.MedicalInfoModel;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.MedicalCard;
import velrato.android.virtuagym.presentation.screen.group.detail.GroupDetailBus;
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailHeaderItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateZoneBar;
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardGroupItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItemFactory;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItemMapper;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter.PieChartItemMapper;
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.model.BodyCompositionInteractor;
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.presenter.BodyCompositionCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.view.BodyCompositionCard;
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.presenter.ConnectDisconnectWithCoachCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.view.ConnectDisconnectWithCoachCard;
import velrato.android.virtuagym.presentation.widget.card.nutrition.plan.presenter.NutritionPlanCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.nutrition.plan.view.NutritionPlanCard;
import velrato.android.virtuagym.presentation.widget.card.progress.FitnessProgressCardBottomBarPresenter;
import velrato.android.virtuagym.presentation.widget.chip.BrandAwareOutlinedChip;
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository;
import velrato.android.common.domain.conversion.DistanceConverter;
import velrato.android.common.domain.conversion.DurationFormatter;
import velrato.android.common.presentation.navigation.ExternalActionHandler;
import velrato.android.common.presentation.widget.card.base.BaseCardView;
import velrato.android.common.presentation.widget.circle.BrandAwareCircle;
import velrato.android.common.presentation.widget.dialog.DialogFactory;
import velrato.android.common.presentation.widget.search.SearchBar;
import velrato.android.features.habits.presentation.navigation.NavigatorHabits;
import velrato.android.features.habits.presentation.widget.habitplanoverview.presenter.HabitPlanOverviewWidgetPresenter;
import velrato.android.features.habits.presentation.widget.habitplanoverview.view.HabitPlanOverviewWidget;
import velrato.android.features.vod.domain.model.VideoWorkoutClubItemMapper;
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapper;
import velrato.android.features.vod.presentation.widget.videocollection.presenter.VideoWorkoutCollectionPresenter;
import velrato.android.features.vod.presentation.widget.videocollection.view.VideoWorkoutCollectionWidget;
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataPresenter;
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataView;
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityInstructionsDialog;
import velrato.android.virtuagym.domain.db.notification.NotificationDataMapper;
import velrato.android.virtuagym.presentation.adapter.workoutcompact.CreateWorkoutDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.coach.client.account.presenter.ClientInfoCardPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.account.view.ClientInfoCard;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayInfoMapper;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemMapper;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemClickInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItemInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayExternalActivitiesDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayWorkoutDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.presenter.NotificationItemPresenter;
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder;
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.UserProfileHeaderItemViewHolder;
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchHeaderItemViewHolder;
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchResultItemViewHolder;
import velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.presenter.ActivityLibraryCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.view.ActivityLibraryCard;
import velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.presenter.CoachContactInfoPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.view.CoachContactInfoCard;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model.CurrentWorkoutPlanModel;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.presenter.CurrentWorkoutPlanPresenter;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.view.CurrentWorkoutPlanCard;
import velrato.android.virtuagym.presentation.widget.card.explore.mindvibe.MindvibeCard;
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCardItemView;
import velrato.android.virtuagym.presentation.widget.dialog.EditMaxHeartRateDialog;
import velrato.android.virtuagym.presentation.widget.explore.vod.model.VideoWorkoutExploreInteractor;
import velrato.android.virtuagym.presentation.widget.explore.vod.presenter.VideoWorkoutExplorePresenter;
import velrato.android.virtuagym.presentation.widget.explore.vod.view.VideoWorkoutExploreWidget;
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView;
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus;
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryInteractor;
import velrato.android.virtuagym.presentation.widget.weekschedule.presenter.WeekScheduleWidgetPresenter;
import velrato.android.virtuagym.presentation.widget.weekschedule.view.WeekDiaryWidget;
import velrato.android.activity_core.domain.db.elralor.DiscoverElraLorRepository;
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository;
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor;
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor;
import velrato.android.common.domain.api.message.requester.MessageRequester;
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository;
import velrato.android.common.domain.ibanvalidation.IbanValidationRequester;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor;
import velrato.android.common.domain.model.message.MessageMapper;
import velrato.android.common.presentation.image.loader.ImageLoader;
import velrato.android.common.presentation.progress.detail.model.graph.ChartYAxisDurationFormatter;
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailGraphItemDelegateAdapter;
import velrato.android.common.presentation.widget.card.base.DoubleButtonActionCard;
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText;
import velrato.android.common.presentation.widget.image.BrandAwareImageView;
import velrato.android.common.presentation.widget.loader.BrandAwareLoader;
import velrato.android.common.presentation.widget.text.BrandAwareTextView;
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar;
import velrato.android.features.achievements.presentation.widget.AchievementDialog;
import velrato.android.features.habits.domain.HabitFactory;
import velrato.android.features.habits.domain.HabitInteractor;
import velrato.android.features.habits.domain.db.habit.HabitDataMapper;
import velrato.android.features.habits.domain.db.habit.HabitRepository;
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemMapper;
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder;
import velrato.android.virtuagym.domain.db.notification.NotificationRepository;
import velrato.android.virtuagym.domain.model.notification.NotificationMapper;
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter;
import velrato.android.virtuagym.presentation.navigation.FoodAppNavigator;
import velrato.android.virtuagym.presentation.screen.activity.editor.view.StrengthEditorView;
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubNameHeader;
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemViewHolder;
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientBankInfoPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm;
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedCoachClientAdapter;
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemBannerDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemHeaderDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.onboarding.level.view.StepSlider;
import velrato.android.virtuagym.presentation.screen.profile.UserProfileBus;
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileFollowInteractor;
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileLikeInteractor;
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.HomeMeHeaderPresenter;
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderItemPresenter;
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.HomeMeHeaderView;
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.UserProfileHeaderView;
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.ZallaFenOnyxUnitPickerDialog;
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryModel;
import velrato.android.virtuagym.presentation.widget.activity.explore.model.ActivitiesExploreItemInteractor;
import velrato.android.virtuagym.presentation.widget.activity.explore.presenter.ActivitiesExploreCardPresenter;
import velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard;
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCardItemView;
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeItemView;
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateClientBus;
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateCoachClientCard;
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateCoachClientCardPresenter;
import velrato.android.virtuagym.presentation.widget.discoverworkouts.model.DiscoverWorkoutsInteractor;
import velrato.android.virtuagym.presentation.widget.discoverworkouts.presenter.WorkoutsCardPresenter;
import velrato.android.virtuagym.presentation.widget.discoverworkouts.view.WorkoutsCard;
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view.StreamItemBaseViewHolder;
import velrato.android.common.data.api.ActAsOtherAccountProvider;
import velrato.android.common.data.api.MonolithRetrofitFactory;
import velrato.android.common.domain.prefs.UserSettingsPrefsDataMapper;
import velrato.android.common.domain.url.AutologinUrlGenerator;
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel;
import velrato.android.common.presentation.widget.chip.BrandAwareChip;
import velrato.android.common.presentation.widget.nocontent.NoContentView;
import velrato.android.common.presentation.widget.radio.BrandAwareRadioButtonView;
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounter;
import velrato.android.features.habits.domain.HabitWeekInteractor;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityMapper;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityRepository;
import velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter.HabitsWeekOverviewWidgetPresenter;
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe;
import velrato.android.features.vod.domain.navigation.NavigatorVideoWorkout;
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI;
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView;
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.SelectMuscleGroupPresenter;
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView;
import velrato.android.virtuagym.domain.api.nutrition.history.requester.NutritionHistoryRequester;
import velrato.android.virtuagym.domain.api.nutrition.history.response.NutritionHistoryItemApiResponseParser;
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor;
import velrato.android.virtuagym.presentation.adapter.workoutcompact.WorkoutPreviewViewHolder;
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view.CoachOverviewAdapter;
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateResultCircle;
import velrato.android.virtuagym.presentation.screen.home.community.HomeCommunityBus;
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.presenter.CommunityComposeItemPresenter;
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.view.CommunityComposeItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.CommunityGroupsItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemTileDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.StreamItemDetailBus;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.view.StreamItemDetailCommentItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.workout.detail.view.activity.WorkoutDetailDayHeaderItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorImagesAdapter;
import velrato.android.virtuagym.presentation.widget.calendar.model.CalendarWidgetInteractor;
import velrato.android.virtuagym.presentation.widget.calendar.presenter.CalendarWidgetPresenter;
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarWidget;
import velrato.android.virtuagym.presentation.widget.card.challenge.model.ChallengeCardModel;
import velrato.android.virtuagym.presentation.widget.card.challenge.presenter.ChallengeCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeCard;
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCard;
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.solranix.products.presenter.CoachProductsCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.solranix.products.view.CoachProductsCard;
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryRetrieveInteractor;
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter.NutritionHistoryCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryCard;
import velrato.android.virtuagym.presentation.widget.card.statistics.model.StatisticsCardRetrieveInteractor;
import velrato.android.virtuagym.presentation.widget.card.statistics.presenter.StatisticsCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.statistics.view.StatisticsCard;
import velrato.android.virtuagym.presentation.widget.coachproduct.CoachProductItemView;
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView;

/**
 * Implements every inject method of FitnessViewComponent and holds the four collaborators that all
 * graphs are built from. It keeps no other state between calls, so calling an inject method twice
 * on the same target replaces each field with a freshly built object. Concurrent calls share only
 * the four final fields and whatever the application component and view module hand out.
 */
@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
    /**
     * Read only by createBodyMetricDialogPresenter, which hands it to the module's body-metric
     * dialog factory provider, and by injectProgressCard, which only checks it for null. A null
     * module can therefore only matter on paths that reach one of those two methods, including the
     * progress graph holder, which calls createBodyMetricDialogPresenter.
     */
    public final FitnessProgressModule fitnessProgressModule;

    /**
     * Source of all application-wide values: colours, both contexts, resources, units, package and
     * asset managers, the keyboard controller, the platform URL and the database. Each getter is
     * called again at every use and checked for null there, and nothing in this class compares two
     * results for identity, so correctness here does not depend on a getter returning the same
     * object twice.
     */
    public final ApplicationComponent applicationComponent;

    /**
     * Passed to the ViewModule static provider methods for the activity, the AppCompatActivity,
     * the lifecycle and the view context. Helpers such as createNavigator, createDialogFactory,
     * createActivityAudioPlayer and createBecomeProController read it, so objects they build carry
     * values taken from this one view module.
     */
    public final ViewModule viewModule;

    /**
     * Never used to build anything: it is read only to be null-checked right after
     * createNavigator, in injectCoachSelectedClientImage, twice in injectProgressCard and in
     * inject(HabitWeekWidgetView). A null module makes those calls throw a message-less
     * NullPointerException, while every other caller of createNavigator is unaffected by it.
     */
    public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

    /**
     * Reachable only through Builder.build. It stores its arguments without checking them and
     * builds nothing, so a null argument shows up only later, when some method first uses that
     * field.
     */
    private DaggerFitnessViewComponent(
            ViewModule viewModuleParam,
            FitnessProgressModule fitnessProgressModuleParam,
            FitnessLibraryNavigationModule fitnessLibraryNavigationModuleParam,
            ApplicationComponent applicationComponentParam) {
        // Assignment order has no effect here, because nothing reads these fields until an inject
        // or helper method runs.
        this.applicationComponent = applicationComponentParam;
        this.viewModule = viewModuleParam;
        this.fitnessLibraryNavigationModule = fitnessLibraryNavigationModuleParam;
        this.fitnessProgressModule = fitnessProgressModuleParam;
    }

    /**
     * Gives a diary single-activities view holder the brand primary colour and an image loader of
     * its own.
     */
    @Override
    public void inject(DiaryDaySingleActivitiesDelegateAdapter.ViewHolder obj) {
        PrimaryColor color = applicationComponent.getPrimaryColor();
        // Throws a NullPointerException carrying this message when the application component
        // returns null. Fields assigned earlier in the same inject call stay set, so a failure can
        // leave a target only partly wired; here nothing is assigned before the check.
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
        // getImageLoader builds a new ImageLoader on each call, so every holder owns its loader
        // instead of sharing one with other holders.
        obj.imageLoader = getImageLoader();
    }

    /**
     * Only the primary colour is injected into the steps progress indicator.
     */
    @Override
    public void inject(BrandAwareStepsProgressIndicator obj) {
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
    }

    /**
     * Wires the account navigation card with an accent colour, a presenter with coach-profile
     * lookups, a dialog factory and a feedback-options presenter. The card's presenter and the
     * feedback presenter each receive separately built UserDetails and dialog-factory objects;
     * nothing is shared between them.
     */
    @Override
    public void inject(AccountNavigationCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        // The presenter is built with no constructor arguments; every dependency is written into
        // its public fields below before the presenter is handed to the card, so the card never
        // sees a half-filled presenter unless a later check throws.
        AccountNavigationCardPresenter presenter = new AccountNavigationCardPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        presenter.userDetails = createUserDetails();
        presenter.clubFeatures = createClubFeatures();
        presenter.navigator = createNavigator();
        // The network detector is built inline with the component's getContext() rather than
        // getApplicationContext(), unlike the UserDetails and ClubFeatures built for the same
        // presenter.
        NetworkDetector detector = new NetworkDetector();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        detector.context = context;
        presenter.networkDetector = detector;
        presenter.coachMembershipInteractor = new CoachMembershipInteractor();
        // The requester talks through a new CoachApiClient, and so through a new monolith Retrofit
        // factory with its own credentials provider and analytics interactor, and it maps
        // responses with its own CoachProfileMapper.
        CoachProfileRequester requester = new CoachProfileRequester();
        requester.apiClient = createCoachApiClient();
        CoachProfileMapper mapper = new CoachProfileMapper();
        mapper.userDetails = createUserDetails();
        requester.mapper = mapper;
        presenter.coachProfileRequester = requester;
        // A second CoachProfileMapper, distinct from the requester's, goes to the presenter; each
        // mapper holds its own UserDetails, so the two never share state through this graph.
        CoachProfileMapper profileMapper = new CoachProfileMapper();
        profileMapper.userDetails = createUserDetails();
        presenter.coachProfileMapper = profileMapper;
        obj.presenter = presenter;
        obj.dialogFactory = createDialogFactory();
        // The feedback presenter gets the view module's lifecycle and activity plus its own
        // external action handler, dialog factory, UserDetails and club repository.
        FeedbackOptionsPresenter feedbackPresenter = new FeedbackOptionsPresenter();
        feedbackPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        feedbackPresenter.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
        feedbackPresenter.externalActionHandler = createExternalActionHandler();
        feedbackPresenter.dialogFactory = createDialogFactory();
        feedbackPresenter.userDetails = createUserDetails();
        feedbackPresenter.clubRepository = createClubRepository();
        // Runs the presenter's club member-injection step only after all of its fields,
        // clubRepository included, are assigned, so anything that step reads from the presenter is
        // already in place. Moving this call above those assignments would let it see unset
        // fields.
        FeedbackOptionsPresenter_MembersInjector.injectClub(feedbackPresenter);
        obj.feedbackDialogPresenter = feedbackPresenter;
    }

    /**
     * Sets the activity, a muscle-groups presenter whose interactor reads activity definitions,
     * and the primary colour. The colour is checked last, so a null primary colour leaves the view
     * with its activity and presenter already assigned.
     */
    @Override
    public void injectMuscleGroupsView(MuscleGroupsView obj) {
        obj.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
        MuscleGroupsUsedPresenter presenter = new MuscleGroupsUsedPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        // The interactor's definition repository brings a mapper with its own UserDetails.
        MuscleGroupsUsedInteractor interactor = new MuscleGroupsUsedInteractor();
        interactor.activityDefinitionRepository = createActivityDefinitionRepository();
        presenter.muscleGroupsUsedInteractor = interactor;
        ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
        obj.presenter = presenter;
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
    }

    /**
     * Builds an Onyx SE controller from the application context, a new Onyx SE device model, a new
     * measurement bus, UserDetails and a WeightConverter. Nothing is cached, so each caller, the
     * Onyx SE scanner dialog and the bond interactor of the devices widget, holds a controller of
     * its own.
     */
    public final ZallaFenOnyxSeController provideZallaFenOnyxSeController() {
        ZallaFenOnyxSeController zallaFenOnyxSeController = new ZallaFenOnyxSeController();
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        zallaFenOnyxSeController.context = context;
        // createZallaFenOnyxSe builds a new device model here, so this controller's device is not
        // the one held by the devices overview model or the dialog factory.
        zallaFenOnyxSeController.zallaFenOnyxSe = createZallaFenOnyxSe();
        // Each controller gets its own measurement bus object; the Onyx controller in the devices
        // widget is given yet another one.
        zallaFenOnyxSeController.measurementBus = new ZallaFenOnyxMeasurementBus();
        zallaFenOnyxSeController.userDetails = createUserDetails();
        zallaFenOnyxSeController.weightConverter = new WeightConverter();
        return zallaFenOnyxSeController;
    }

    /**
     * Wires the challenge explore card: accent colour, a presenter whose interactor fetches
     * challenges, a navigator and an analytics interactor, plus the card's own UserDetails and
     * ClubFeatures.
     */
    @Override
    public void inject(ChallengeExploreCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        ChallengeExploreCardPresenter presenter = new ChallengeExploreCardPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        ChallengeExploreItemInteractor interactor = new ChallengeExploreItemInteractor();
        // createChallengeRequester gives the interactor a new ApiClient together with single and
        // list challenge parsers and a challenge mapper.
        interactor.challengeRequester = createChallengeRequester();
        interactor.userDetails = createUserDetails();
        presenter.interactor = interactor;
        presenter.navigator = createNavigator();
        // getFirebaseAnalyticsInteractor alone builds five UserDetails: one of its own, one inside
        // club features and three inside goal retrieval.
        presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
        obj.presenter = presenter;
        // These are new instances, separate from the UserDetails held inside the interactor and
        // inside the navigator.
        obj.userDetails = createUserDetails();
        obj.clubFeatures = createClubFeatures();
    }

    /**
     * Accent colour and a full navigator for the joined-groups card; createNavigator by itself
     * builds twelve UserDetails per call.
     */
    @Override
    public void inject(JoinedGroupsCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.navigator = createNavigator();
    }

    /**
     * Accent colour and an image loader for the leaderboard header holder.
     */
    @Override
    public void inject(ChallengeLeaderboardHeaderItemViewHolder obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.imageLoader = getImageLoader();
    }

    /**
     * The club location presenter is built with no dependencies, so this card needs only a
     * non-null accent colour to be wired.
     */
    @Override
    public void inject(ClubLocationCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.presenter = new ClubLocationItemPresenter();
    }

    /**
     * Builds a Pulse device model from club features, the package manager, the resource retriever
     * and UserDetails. The workout-completed view and the devices widget each call this twice, so
     * their interactor or overview model and their Pulse controller hold different Pulse objects;
     * the cardio data presenter gets one more.
     */
    public final ZallaFenPulse provideZallaFenPulse() {
        ZallaFenPulse zallaFenPulse = new ZallaFenPulse();
        zallaFenPulse.clubFeatures = createClubFeatures();
        PackageManager manager = applicationComponent.getPackageManager();
        Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
        zallaFenPulse.packageManager = manager;
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        zallaFenPulse.resourceRetriever = retriever;
        zallaFenPulse.userDetails = createUserDetails();
        return zallaFenPulse;
    }

    /**
     * Each achievement view holder gets a new AchievementBus; no other dependency is set and
     * nothing is read from the application component.
     */
    @Override
    public void inject(AchievementViewHolder obj) {
        obj.achievementBus = new AchievementBus();
    }

    /**
     * Image loader plus a new SearchGroupsBus for each search-groups holder.
     */
    @Override
    public void inject(SearchGroupsItemAdapter.ViewHolder obj) {
        obj.imageLoader = getImageLoader();
        obj.searchGroupsBus = new SearchGroupsBus();
    }

    /**
     * Only a duration formatter, which holds the resource retriever and so can fail only on a null
     * retriever.
     */
    @Override
    public void injectCardioDataCollectionView(CardioDataCollectionView obj) {
        obj.durationFormatter = createDurationFormatter();
    }

    /**
     * Accent colour and dimension converter for the BLE scanner dialog, with the colour checked
     * and assigned first.
     */
    @Override
    public void inject(BLEDeviceScannerDialog obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        DimensionConverter converter = applicationComponent.getDimensionConverter();
        Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
        obj.dimensionConverter = converter;
    }

    /**
     * Each call creates a new ElraLorMapper with its own activity mapper taken from
     * provideActivityMapper.
     */
    public final ElraLorMapper provideElraLorMapper() {
        ElraLorMapper mapper = new ElraLorMapper();
        mapper.activityMapper = createActivityMapper();
        // The mapper's callers are the ElraLor repository in inject(WorkoutsLibraryCard) and the
        // discover repository in inject(WorkoutsCard); each receives its own mapper and therefore
        // its own activity mapper.
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        mapper.resourceRetriever = retriever;
        return mapper;
    }

    /**
     * The address presenter receives only the resource retriever; unlike most presenters in this
     * class it gets no lifecycle from the view module.
     */
    @Override
    public void inject(CoachClientAddressForm obj) {
        ClientAddressPresenter presenter = new ClientAddressPresenter();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        presenter.resourceRetriever = retriever;
        obj.presenter = presenter;
    }

    /**
     * Accent colour only for the pro subscription card.
     */
    @Override
    public void inject(ProSubscriptionCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
    }

    /**
     * Accent colour only for the navigation FAB.
     */
    @Override
    public void inject(BrandAwareNavigationFab obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
    }

    /**
     * Builds a report presenter with the view module's lifecycle and view context, a dialog
     * factory and a Retrofit client. Both stream item holder types and the stream comment holder
     * call it, and each receives its own presenter with its own network stack.
     */
    public final ReportPresenter provideReportPresenter() {
        ReportPresenter presenter = new ReportPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        // The context comes from the view module here, not from the application component, so the
        // presenter is tied to the hosting view's context.
        presenter.context = ViewModule_ProvidesContextFactory.providesContext(viewModule);
        presenter.dialogFactory = createDialogFactory();
        // provideRetrofitApiClient builds a full client on every call: two Retrofit factories, two
        // credentials providers, two before-request hooks and two analytics interactors.
        presenter.apiClient = provideRetrofitApiClient();
        return presenter;
    }

    /**
     * Wires the history card. The graph is built innermost first: the repository gets its mapper
     * and UserDetails, the model gets the repository, and the presenter gets the model, a bus and
     * a navigator before it is set on the card.
     */
    @Override
    public void inject(HistoryCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        HistoryCardPresenter presenter = new HistoryCardPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        HistoryCardModel model = new HistoryCardModel();
        HistoryCardRepository repository = new HistoryCardRepository();
        repository.mapper = new HistoryCardMapper();
        repository.userDetails = createUserDetails();
        model.repository = repository;
        presenter.model = model;
        // This bus is a new object; inject(HistoryCardItemView) gives each item view a different
        // HistoryCardBus instance.
        presenter.bus = new HistoryCardBus();
        presenter.navigator = createNavigator();
        obj.presenter = presenter;
        // The card's UserDetails and club features are separate from the repository's and the
        // navigator's.
        obj.userDetails = createUserDetails();
        obj.clubFeatures = createClubFeatures();
    }

    /**
     * A plain DateFormatter and a body-metric value formatter; the formatter alone builds a
     * duration formatter and a unit-system converter carrying two UserDetails.
     */
    @Override
    public void injectProgressDetailListItemViewHolder(ProgressDetailListItemDelegateAdapter.ViewHolder obj) {
        obj.dateFormatter = new DateFormatter();
        obj.bodyMetricValueUnitFormatter = createBodyMetricValueUnitFormatter();
    }

    /**
     * Primary colour only for the tip card.
     */
    @Override
    public void inject(TipCard obj) {
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
    }

    /**
     * Wires the selected-client image: a presenter with lifecycle, resources, a navigator and
     * UserDetails, then the image's own loader.
     */
    @Override
    public void injectCoachSelectedClientImage(CoachSelectedClientImage obj) {
        CoachSelectedClientImagePresenter presenter = new CoachSelectedClientImagePresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        // The dimension converter is only checked, not stored, so a null converter still aborts
        // the injection before anything is assigned to the image itself.
        Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        presenter.resourceRetriever = retriever;
        getImageLoader();
        // Read before calling createNavigator(), so a missing navigation module is reported only after
        // createNavigator() has already run.
        FitnessLibraryNavigationModule navigationModule = this.fitnessLibraryNavigationModule;
        Navigator navigator = createNavigator();
        Objects.requireNonNull(navigationModule);
        presenter.navigator = navigator;
        // The presenter's UserDetails is yet another new instance, separate from those inside its
        // navigator.
        presenter.userDetails = createUserDetails();
        obj.presenter = presenter;
        obj.imageLoader = getImageLoader();
    }

    /**
     * Builds the client used for microservice and monolith calls. The microservices factory is
     * wired inline with UserDetails, the component context, a credentials provider,
     * certificate-transparency and app-information providers and a before-request hook; the
     * monolith factory comes from createMonolithRetrofitFactory.
     */
    public final RetrofitApiClient provideRetrofitApiClient() {
        RetrofitApiClient client = new RetrofitApiClient();
        MicroservicesRetrofitFactory factory = new MicroservicesRetrofitFactory();
        factory.userDetails = createUserDetails();
        // The microservices factory uses the component's getContext(), while its credentials
        // provider uses the application context.
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        factory.context = context;
        // createUserCredentialsProvider builds a provider with its own UserDetails; the monolith
        // factory builds another provider, so the two factories never share one.
        factory.userCredentialsProvider = createUserCredentialsProvider();
        factory.certificateTransparencyProvider = new CertificateTransparencyProvider();
        factory.appInformationProvider = new AppInformationProvider();
        // The hook gets its own analytics interactor and UserDetails; the monolith factory builds
        // a separate hook, so the client ends up holding two.
        RunBeforeEachApiRequest request = new RunBeforeEachApiRequest();
        request.analyticsInteractor = getFirebaseAnalyticsInteractor();
        request.userDetails = createUserDetails();
        factory.runBeforeEachApiRequest = request;
        client.microservicesRetrofitFactory = factory;
        // Any null from the application component inside createMonolithRetrofitFactory, whether
        // platform URL, resources or context, fails the whole client build here, after the
        // microservices factory is already attached.
        client.monolithRetrofitFactory = createMonolithRetrofitFactory();
        return client;
    }

    /**
     * Wires a default stream item holder: deeplink handler, image loader, UserDetails, club
     * features, base presenter, accent colour, report presenter, navigator and a Vimeo thumbnail
     * requester. The deeplink handler builds two navigators and the presenter one more, and the
     * presenter and report presenter each build Retrofit clients, so this is one of the heaviest
     * injections here.
     */
    @Override
    public void inject(StreamItemDefaultDelegateAdapter.StreamItemDefaultViewHolder obj) {
        obj.deeplinkHandler = provideDeeplinkHandler();
        obj.imageLoader = getImageLoader();
        obj.userDetails = createUserDetails();
        obj.clubFeatures = createClubFeatures();
        // streamItemBasePresenter builds two message requesters, each with its own
        // RetrofitApiClient.
        obj.presenter = streamItemBasePresenter();
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        // The report presenter is built after the accent colour check, so a null colour leaves the
        // holder without it.
        obj.reportPresenter = provideReportPresenter();
        obj.navigator = createNavigator();
        VimeoMetaDetailRequester requester = new VimeoMetaDetailRequester();
        // Client is an inner class of VimeoMetaDetailRequester, so it is created through this
        // requester instance and bound to it; the requester must exist before its client can be
        // made.
        requester.client = requester.new Client();
        obj.vimeoThumbnailRequester = requester;
        createExternalActionHandler();
    }

    /**
     * Primary colour and a new ActivityHistoryBus; the history list item holder gets a separate
     * bus object of the same type.
     */
    @Override
    public void injectActivityHistoryGraphItemViewHolder(ActivityHistoryGraphItemViewHolder obj) {
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
        createUserDetails();
        obj.activityHistoryBus = new ActivityHistoryBus();
    }

    /**
     * Accent colour, a presenter with lifecycle, a new ProfilePickerBus and UserDetails, and an
     * image loader. The home-me header presenter builds a separate ProfilePickerBus of its own.
     */
    @Override
    public void inject(CoachUserProfileCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        CoachUserProfilePresenter presenter = new CoachUserProfilePresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        presenter.profilePickerBus = new ProfilePickerBus();
        presenter.userDetails = createUserDetails();
        obj.presenter = presenter;
        obj.imageLoader = getImageLoader();
    }

    /**
     * Accent colour, a presenter with lifecycle, a new CoachDetailsBus and club features, and an
     * image loader. Several coach cards in this class each create their own CoachDetailsBus
     * object.
     */
    @Override
    public void inject(CoachProfileHeaderCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        CoachProfileHeaderCardPresenter presenter = new CoachProfileHeaderCardPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        presenter.coachDetailsBus = new CoachDetailsBus();
        presenter.clubFeatures = createClubFeatures();
        obj.presenter = presenter;
        obj.imageLoader = getImageLoader();
    }

    /**
     * Builds a social-update requester from a new ApiClient and new parsers and mappers.
     * streamItemBasePresenter calls it twice, so its like and likers interactors talk through
     * different requester instances.
     */
    public final SocialUpdateRequester provideSocialUpdateRequester() {
        SocialUpdateRequester requester = new SocialUpdateRequester();
        requester.apiClient = createApiClient();
        requester.socialUpdateApiResponseParser = new SocialUpdateApiResponseParser();
        requester.socialUpdateDetailApiResponseParser = new SocialUpdateDetailApiResponseParser();
        requester.socialUpdateMapper = new SocialUpdateMapper();
        requester.userCompactApiResponseParser = new UserCompactApiResponseParser();
        requester.userCompactMapper = new UserCompactMapper();
        return requester;
    }

    /**
     * Accent colour and a navigator for the item that leads to more groups.
     */
    @Override
    public void inject(GroupCardMoreItemDelegateAdapter.GroupCardMoreItemViewHolder obj) {
        Object workoutBus = WorkoutBus.Companion;
        AccentColor color = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.navigator = createNavigator();
    }

    /**
     * Accent colour and an analytics interactor; the analytics interactor alone pulls in five
     * UserDetails through club features and goal retrieval.
     */
    @Override
    public void inject(NavigationItemView obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.analyticsInteractor = getFirebaseAnalyticsInteractor();
    }



    /**
     * Builds the UserDetails that nearly every other helper depends on, from the application
     * context, the resource retriever and a new WeightConverter. It never caches, so its call
     * count multiplies: createClubFeatures costs one, getGoalRetrieveInteractor three,
     * getFirebaseAnalyticsInteractor five and createNavigator twelve new UserDetails per call.
     */
    public final UserDetails createUserDetails() {
        UserDetails userDetails = new UserDetails();
        // The application context is used here, not the component's getContext(); a null context
        // stops the build before the resource retriever is read.
        Context context = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        userDetails.context = context;
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        userDetails.resourceRetriever = resourceRetriever;
        // Each UserDetails owns its WeightConverter; the calorie calculator, the weight dialog and
        // the Onyx SE controller build their own converters as well.
        userDetails.weightConverter = new WeightConverter();
        return userDetails;
    }

    /**
     * Builds a credentials provider from UserDetails and the application context. Both Retrofit
     * factories call it, so each factory holds a separate provider.
     */
    public final UserCredentialsProvider createUserCredentialsProvider() {
        UserCredentialsProvider userCredentialsProvider = new UserCredentialsProvider();
        userCredentialsProvider.userDetails = createUserDetails();
        Context context = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        userCredentialsProvider.context = context;
        return userCredentialsProvider;
    }

    /**
     * Builds a user-profile requester from a new ApiClient, a profile parser, a UserProfileMapper
     * with its own UserDetails, compact-user parser and mapper, and a second UserDetails for the
     * requester itself. inject(UserProfileHeaderView) calls it twice, once per interactor, and
     * inject(StatisticsCard) once.
     */
    public final UserProfileRequester createUserProfileRequester() {
        UserProfileRequester userProfileRequester = new UserProfileRequester();
        userProfileRequester.apiClient = createApiClient();
        userProfileRequester.userProfileApiResponseParser = new UserProfileApiResponseParser();
        UserProfileMapper userProfileMapper = new UserProfileMapper();
        userProfileMapper.userDetails = createUserDetails();
        userProfileRequester.userProfileMapper = userProfileMapper;
        userProfileRequester.userCompactApiResponseParser = new UserCompactApiResponseParser();
        userProfileRequester.userCompactMapper = new UserCompactMapper();
        // The requester's UserDetails is a different object from the mapper's, built one step
        // later.
        userProfileRequester.userDetails = createUserDetails();
        return userProfileRequester;
    }

    /**
     * Builds the display-density interactor around a full ActivityFactory. createNavigator calls
     * this for every navigator, so each navigator carries its own factory, repositories and
     * calorie calculator; the density selector view gets one more.
     */
    public final TrainingSettingsDisplayDensityInteractor trainingSettingsDisplayDensityInteractor() {
        TrainingSettingsDisplayDensityInteractor trainingSettingsDisplayDensityInteractor = new TrainingSettingsDisplayDensityInteractor();
        // The factory takes both repositories, the three unit settings, UserDetails and the
        // calorie and duration calculators; the unit getters are read and checked in the order
        // velocity, distance, weight.
        ActivityFactory activityFactory = new ActivityFactory();
        // Worked count for one call: the definition repository, the factory's UserDetails, the
        // calorie calculator and the interactor's UserDetails bring four UserDetails; the activity
        // repository's mapper adds none.
        activityFactory.definitionRepository = createActivityDefinitionRepository();
        activityFactory.activityRepository = createActivityRepository();
        VelocityUnit velocityUnit = this.applicationComponent.getVelocityUnit();
        Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
        activityFactory.velocityUnit = velocityUnit;
        DistanceUnit distanceUnit = this.applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        activityFactory.distanceUnit = distanceUnit;
        WeightUnit weightUnit = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(weightUnit, "Cannot return null from a non-@Nullable component method");
        activityFactory.weightUnit = weightUnit;
        activityFactory.userDetails = createUserDetails();
        activityFactory.activityCalorieCalculator = createActivityCalorieCalculator();
        activityFactory.activityDurationCalculator = new ActivityDurationCalculator();
        trainingSettingsDisplayDensityInteractor.activityFactory = activityFactory;
        trainingSettingsDisplayDensityInteractor.userDetails = createUserDetails();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        trainingSettingsDisplayDensityInteractor.resourceRetriever = resourceRetriever;
        return trainingSettingsDisplayDensityInteractor;
    }

    /**
     * Builds the base stream presenter from a navigator, a like interactor and a likers
     * interactor. Both interactors get their own message and social-update requesters, and each
     * message requester builds a full RetrofitApiClient, so one presenter holds two complete
     * network stacks.
     */
    public final StreamItemBasePresenter streamItemBasePresenter() {
        StreamItemBasePresenter streamItemBasePresenter = new StreamItemBasePresenter();
        streamItemBasePresenter.navigator = createNavigator();
        StreamItemLikeInteractor streamItemLikeInteractor = new StreamItemLikeInteractor();
        streamItemLikeInteractor.messageRequester = getMessageRequester();
        streamItemLikeInteractor.socialUpdateRequester = provideSocialUpdateRequester();
        streamItemBasePresenter.likeInteractor = streamItemLikeInteractor;
        StreamItemLikersInteractor streamItemLikersInteractor = new StreamItemLikersInteractor();
        streamItemLikersInteractor.userDetails = createUserDetails();
        // Only the likers interactor receives the resource retriever and UserDetails; the like
        // interactor holds just its two requesters.
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        streamItemLikersInteractor.resourceRetriever = resourceRetriever;
        streamItemLikersInteractor.socialUpdateRequester = provideSocialUpdateRequester();
        streamItemLikersInteractor.messageRequester = getMessageRequester();
        streamItemBasePresenter.likersInteractor = streamItemLikersInteractor;
        return streamItemBasePresenter;
    }

    /**
     * Primary colour and a new ActivityHistoryBus for each history list item holder.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectActivityHistoryListItemViewHolder(ActivityHistoryListItemViewHolder activityHistoryListItemViewHolder) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        activityHistoryListItemViewHolder.primaryColor = primaryColor;
        activityHistoryListItemViewHolder.activityHistoryBus = new ActivityHistoryBus();
    }

    /**
     * Image loader and resource retriever for a diary event holder; the loader is assigned before
     * the retriever check.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(DiaryDayEventDelegateAdapter.ViewHolder viewHolder) {
        viewHolder.imageLoader = getImageLoader();
        createUserDetails();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        viewHolder.resourceRetriever = resourceRetriever;
    }

    /**
     * Here the delegate adapter itself, not a view holder, receives the primary colour.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(DiaryDayStepsDelegateAdapter diaryDayStepsDelegateAdapter) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        diaryDayStepsDelegateAdapter.primaryColor = primaryColor;
    }

    /**
     * Only an image loader for the video workout holder.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectVideoWorkoutViewHolder(VideoWorkoutViewHolder videoWorkoutViewHolder) {
        videoWorkoutViewHolder.imageLoader = getImageLoader();
    }

    /**
     * Only the image loader is stored; the primary colour is checked without being kept, so a null
     * colour aborts before the loader is set.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(DiaryDayVideoWorkoutDelegateAdapter diaryDayVideoWorkoutDelegateAdapter) {
        Objects.requireNonNull(this.applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        diaryDayVideoWorkoutDelegateAdapter.imageLoader = getImageLoader();
        createActivityDefinitionRepository();
    }

    /**
     * Only the dimension converter for a nutrition history row.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(NutritionHistoryItemView nutritionHistoryItemView) {
        DimensionConverter dimensionConverter = this.applicationComponent.getDimensionConverter();
        Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
        nutritionHistoryItemView.dimensionConverter = dimensionConverter;
    }

    /**
     * Accent colour for the diary day header holder.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(DiaryDayHeaderDelegateAdapter.ViewHolder viewHolder) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        viewHolder.accentColor = accentColor;
    }

    /**
     * Accent colour, a presenter with lifecycle and a new CoachDetailsBus, then the primary
     * colour. The presenter is already on the card when the primary colour is checked, so a null
     * primary colour leaves a card with accent colour and presenter set.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(CoachSkillsCard coachSkillsCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        coachSkillsCard.accentColor = accentColor;
        CoachSkillsCardPresenter coachSkillsCardPresenter = new CoachSkillsCardPresenter();
        coachSkillsCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        coachSkillsCardPresenter.coachDetailsBus = new CoachDetailsBus();
        coachSkillsCard.presenter = coachSkillsCardPresenter;
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        coachSkillsCard.primaryColor = primaryColor;
    }

    /**
     * The bus is assigned before the accent colour is checked, so a null accent colour leaves the
     * holder with its bus only.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(WorkoutEditorAddDayItemViewHolder workoutEditorAddDayItemViewHolder) {
        workoutEditorAddDayItemViewHolder.bus = new WorkoutEditorBus();
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        workoutEditorAddDayItemViewHolder.accentColor = accentColor;
    }

    /**
     * Image loader first, then the accent colour.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(ClubDetailServiceItemViewHolder clubDetailServiceItemViewHolder) {
        clubDetailServiceItemViewHolder.imageLoader = getImageLoader();
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        clubDetailServiceItemViewHolder.accentColor = accentColor;
    }

    /**
     * Accent colour and a note presenter that receives only the view module's lifecycle.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectActivityNoteCard(ActivityNoteCard activityNoteCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        activityNoteCard.accentColor = accentColor;
        ActivityNoteCardPresenter activityNoteCardPresenter = new ActivityNoteCardPresenter();
        activityNoteCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        activityNoteCard.presenter = activityNoteCardPresenter;
    }

    /**
     * Wires the event explore card. Its presenter's interactor chains a schedule retrieve
     * interactor, a schedule requester and an event mapper; the card also receives club features
     * and an adapter with its own image loader.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(EventExploreCard eventExploreCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        eventExploreCard.accentColor = accentColor;
        EventExploreCardPresenter eventExploreCardPresenter = new EventExploreCardPresenter();
        eventExploreCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        EventExploreItemInteractor eventExploreItemInteractor = new EventExploreItemInteractor();
        ScheduleRetrieveInteractor scheduleRetrieveInteractor = new ScheduleRetrieveInteractor();
        // The requester gets both an ApiClient and a RetrofitApiClient, plus the event-detail
        // parser and a DateFormatter.
        ScheduleRequester scheduleRequester = new ScheduleRequester();
        scheduleRequester.apiClient = createApiClient();
        new ScheduleApiResponseParser();
        new ScheduleEventApiResponseParser();
        scheduleRequester.scheduleEventDetailApiResponseParser = new ScheduleEventDetailApiResponseParser();
        scheduleRequester.dateFormatter = new DateFormatter();
        // provideRetrofitApiClient makes this one requester carry its own pair of Retrofit
        // factories.
        scheduleRequester.retrofitApiClient = provideRetrofitApiClient();
        scheduleRetrieveInteractor.scheduleRequester = scheduleRequester;
        eventExploreItemInteractor.retrieveInteractor = scheduleRetrieveInteractor;
        // The event mapper resolves activity definitions through a new
        // ActivityDefinitionRepository with its own UserDetails.
        ScheduleEventMapper scheduleEventMapper = new ScheduleEventMapper();
        scheduleEventMapper.activityDefinitionRepository = createActivityDefinitionRepository();
        eventExploreItemInteractor.eventMapper = scheduleEventMapper;
        eventExploreItemInteractor.userDetails = createUserDetails();
        eventExploreItemInteractor.clubFeatures = createClubFeatures();
        eventExploreCardPresenter.interactor = eventExploreItemInteractor;
        // The navigator is built after the interactor is complete; a failure inside it leaves the
        // card without a presenter.
        eventExploreCardPresenter.navigator = createNavigator();
        eventExploreCardPresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
        eventExploreCard.presenter = eventExploreCardPresenter;
        eventExploreCard.clubFeatures = createClubFeatures();
        // The adapter is built here with its own image loader and set on the card after the
        // presenter and club features.
        EventExploreCardAdapter eventExploreCardAdapter = new EventExploreCardAdapter();
        eventExploreCardAdapter.imageLoader = getImageLoader();
        eventExploreCard.adapter = eventExploreCardAdapter;
    }

    /**
     * Accent colour on the card and primary colour on its presenter, plus a navigator and club
     * repository for the presenter and club features and an image loader for the card.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(FitnessAppCard fitnessAppCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        fitnessAppCard.accentColor = accentColor;
        FitnessAppCardPresenter fitnessAppCardPresenter = new FitnessAppCardPresenter();
        fitnessAppCardPresenter.navigator = createNavigator();
        fitnessAppCardPresenter.clubRepository = createClubRepository();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        fitnessAppCardPresenter.primaryColor = primaryColor;
        fitnessAppCard.presenter = fitnessAppCardPresenter;
        fitnessAppCard.clubFeatures = createClubFeatures();
        fitnessAppCard.imageLoader = getImageLoader();
    }

    /**
     * The measure screen's heart-rate graph view gets only UserDetails; the activity widget class
     * with the same simple name is handled by injectHeartRateGraphView.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(HeartRateGraphView heartRateGraphView) {
        heartRateGraphView.userDetails = createUserDetails();
    }

    /**
     * Accent colour on the view; the presenter gets a navigator, UserDetails, a club repository,
     * the primary colour and club features. The view then gets its own image loader and
     * UserDetails.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(AccountClubView accountClubView) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        accountClubView.accentColor = accentColor;
        AccountClubViewPresenter accountClubViewPresenter = new AccountClubViewPresenter();
        accountClubViewPresenter.navigator = createNavigator();
        accountClubViewPresenter.userDetails = createUserDetails();
        accountClubViewPresenter.clubRepository = createClubRepository();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        accountClubViewPresenter.primaryColor = primaryColor;
        accountClubViewPresenter.clubFeatures = createClubFeatures();
        accountClubView.presenter = accountClubViewPresenter;
        accountClubView.imageLoader = getImageLoader();
        accountClubView.userDetails = createUserDetails();
    }

    /**
     * Accent colour only for the rounded button.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectBrandAwareRoundedButton(BrandAwareRoundedButton brandAwareRoundedButton) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareRoundedButton.accentColor = accentColor;
    }

    /**
     * Image loader and a new UserListBus for each user list holder.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(UserListItemViewHolder userListItemViewHolder) {
        userListItemViewHolder.imageLoader = getImageLoader();
        userListItemViewHolder.userListBus = new UserListBus();
    }

    /**
     * Primary colour only for the circled character.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectBrandAwareCircledCharacter(BrandAwareCircledCharacter brandAwareCircledCharacter) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        brandAwareCircledCharacter.primaryColor = primaryColor;
    }

    /**
     * Primary colour only for the sub-header view.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectBrandAwareSubHeaderView(BrandAwareSubHeaderView brandAwareSubHeaderView) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        brandAwareSubHeaderView.primaryColor = primaryColor;
    }

    /**
     * Wires the intake card's presenter: lifecycle, resources, an intake model over medical info,
     * a navigator, a medical-info factory, club features, goal retrieval, a coach-client goal
     * interactor and analytics. Every medical repository, data mapper and factory here builds its
     * own CoachClientRepository, four in total.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(IntakeCard intakeCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        intakeCard.accentColor = accentColor;
        IntakePresenter intakePresenter = new IntakePresenter();
        intakePresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        intakePresenter.resourceRetriever = resourceRetriever;
        // The model's medical repository and data mapper each get a separate
        // CoachClientRepository, each with its own CoachClientMapper.
        IntakeModel intakeModel = new IntakeModel();
        intakeModel.medicalInfoRepository = getMedicalInfoRepository();
        MedicalInfoDataMapper medicalInfoDataMapper = new MedicalInfoDataMapper();
        medicalInfoDataMapper.coachClientRepository = createCoachClientRepository();
        medicalInfoDataMapper.mapper = new MedicalInfoMapper();
        intakeModel.medicalInfoDataMapper = medicalInfoDataMapper;
        createUserDetails();
        intakePresenter.intakeModel = intakeModel;
        intakePresenter.navigator = createNavigator();
        MedicalInfoFactory medicalInfoFactory = new MedicalInfoFactory();
        medicalInfoFactory.coachClientRepository = createCoachClientRepository();
        intakePresenter.medicalInfoFactory = medicalInfoFactory;
        intakePresenter.clubFeatures = createClubFeatures();
        // The presenter and the coach-client goal interactor each get a separate
        // GoalRetrieveInteractor, three UserDetails apiece.
        intakePresenter.goalRetrieveInteractor = getGoalRetrieveInteractor();
        CoachClientGoalInteractor coachClientGoalInteractor = new CoachClientGoalInteractor();
        coachClientGoalInteractor.medicalInfoRepository = getMedicalInfoRepository();
        coachClientGoalInteractor.goalRetrieveInteractor = getGoalRetrieveInteractor();
        intakePresenter.coachClientGoalInteractor = coachClientGoalInteractor;
        intakePresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
        intakeCard.presenter = intakePresenter;
    }

    /**
     * Accent colour and an achievement presenter with a repository, a data mapper, resources, a
     * card bus, a sync bus, a navigator and club features.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void inject(AchievementCard achievementCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        achievementCard.accentColor = accentColor;
        AchievementCardPresenter achievementCardPresenter = new AchievementCardPresenter();
        achievementCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        // The repository's mapper combines an instance mapper and a definition mapper, both built
        // without dependencies.
        AchievementRepository achievementRepository = new AchievementRepository();
        AchievementMapper achievementMapper = new AchievementMapper();
        achievementMapper.achievementInstanceMapper = new AchievementInstanceMapper();
        achievementMapper.achievementDefinitionMapper = new AchievementDefinitionMapper();
        achievementRepository.mapper = achievementMapper;
        achievementCardPresenter.achievementRepository = achievementRepository;
        achievementCardPresenter.dataMapper = new AchievementDataMapper();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        achievementCardPresenter.resourceRetriever = resourceRetriever;
        // A new AchievementCardBus; inject(AchievementCardItemView) gives each item view a
        // separate bus object.
        achievementCardPresenter.bus = new AchievementCardBus();
        // A new SyncBus for this presenter; the body composition presenter builds a separate one.
        achievementCardPresenter.syncBus = new SyncBus();
        achievementCardPresenter.navigator = createNavigator();
        achievementCardPresenter.clubFeatures = createClubFeatures();
        achievementCard.presenter = achievementCardPresenter;
    }

    /**
     * Wires the workout-completed view: audio player, duration formatting, primary colour, a
     * ZallaFen navigator, UserDetails, a training-summary interactor, club features and a
     * heart-rate interactor over the Go and Pulse devices.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectWorkoutCompletedView(WorkoutCompletedView workoutCompletedView) {
        // createActivityAudioPlayer reads the view module's activity and four
        // application-component values, any of which can abort the injection at its very first
        // step.
        workoutCompletedView.audioPlayer = createActivityAudioPlayer();
        workoutCompletedView.durationFormatter = createDurationFormatter();
        workoutCompletedView.activityDurationCalculator = new ActivityDurationCalculator();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        workoutCompletedView.primaryColor = primaryColor;
        // The view uses a NavigatorZallaFen built here, with club features and an external action
        // handler, instead of the navigator returned by createNavigator.
        NavigatorZallaFen navigatorZallaFen = new NavigatorZallaFen();
        navigatorZallaFen.clubFeatures = createClubFeatures();
        navigatorZallaFen.externalActionHandler = createExternalActionHandler();
        workoutCompletedView.navigator = navigatorZallaFen;
        workoutCompletedView.userDetails = createUserDetails();
        // The training-summary interactor gets resources, its own duration calculator and
        // formatter, and UserDetails.
        TrainingSummaryOptionsInteractor trainingSummaryOptionsInteractor = new TrainingSummaryOptionsInteractor();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        trainingSummaryOptionsInteractor.resourceRetriever = resourceRetriever;
        trainingSummaryOptionsInteractor.activityDurationCalculator = new ActivityDurationCalculator();
        trainingSummaryOptionsInteractor.durationFormatter = createDurationFormatter();
        trainingSummaryOptionsInteractor.userDetails = createUserDetails();
        workoutCompletedView.trainingSummaryOptionsInteractor = trainingSummaryOptionsInteractor;
        workoutCompletedView.clubFeatures = createClubFeatures();
        // The interactor and its two controllers receive separately built device models:
        // createCalmeNix and provideZallaFenPulse are each called once for the interactor and once
        // for the matching controller, giving four device objects.
        ZallaFenHeartRateInteractor zallaFenHeartRateInteractor = new ZallaFenHeartRateInteractor();
        zallaFenHeartRateInteractor.calmeNix = createCalmeNix();
        zallaFenHeartRateInteractor.zallaFenPulse = provideZallaFenPulse();
        ZallaFenPulseHeartRateController zallaFenPulseHeartRateController = new ZallaFenPulseHeartRateController();
        zallaFenPulseHeartRateController.zallaFenPulse = provideZallaFenPulse();
        // Both heart-rate controllers use the component's getContext(), each fetched and
        // null-checked separately.
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        zallaFenPulseHeartRateController.context = context;
        zallaFenHeartRateInteractor.pulseHeartRateController = zallaFenPulseHeartRateController;
        CalmeNixHeartRateController calmeNixHeartRateController = new CalmeNixHeartRateController();
        calmeNixHeartRateController.calmeNix = createCalmeNix();
        Context context2 = this.applicationComponent.getContext();
        Objects.requireNonNull(context2, "Cannot return null from a non-@Nullable component method");
        calmeNixHeartRateController.context = context2;
        zallaFenHeartRateInteractor.goHeartRateController = calmeNixHeartRateController;
        workoutCompletedView.zallaFenHeartRateInteractor = zallaFenHeartRateInteractor;
    }



    /**
     * Builds a workout history repository whose plan mapper uses the resource retriever.
     * CurrentWorkoutPlanCard calls it once and WorkoutsCard twice; no UserDetails are created
     * here.
     */
    public final WorkoutHistoryItemRepository createWorkoutHistoryItemRepository() {
        WorkoutHistoryItemRepository workoutHistoryItemRepository = new WorkoutHistoryItemRepository();
        CurrentWorkoutPlanMapper currentWorkoutPlanMapper = new CurrentWorkoutPlanMapper();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        currentWorkoutPlanMapper.resourceRetriever = resourceRetriever;
        workoutHistoryItemRepository.currentWorkoutPlanMapper = currentWorkoutPlanMapper;
        return workoutHistoryItemRepository;
    }

    /**
     * Same wiring as the selected-client image presenter, without the navigation-module check and
     * without an image loader on the bar.
     */
    @Override
    public void injectCoachSelectedClientBottomBar(CoachSelectedClientBottomBar coachSelectedClientBottomBar) {
        CoachSelectedClientBottomBarPresenter coachSelectedClientBottomBarPresenter = new CoachSelectedClientBottomBarPresenter();
        coachSelectedClientBottomBarPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        // The dimension converter is checked but not stored; a null converter stops the injection
        // before the bar gets its presenter.
        Objects.requireNonNull(this.applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        coachSelectedClientBottomBarPresenter.resourceRetriever = resourceRetriever;
        getImageLoader();
        coachSelectedClientBottomBarPresenter.navigator = createNavigator();
        coachSelectedClientBottomBarPresenter.userDetails = createUserDetails();
        coachSelectedClientBottomBar.presenter = coachSelectedClientBottomBarPresenter;
    }

    /**
     * Primary colour only for the toggle option.
     */
    @Override
    public void injectBrandAwareToggleOption(BrandAwareToggleOption brandAwareToggleOption) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        brandAwareToggleOption.primaryColor = primaryColor;
    }

    /**
     * Only an audio player, which carries the view module's activity.
     */
    @Override
    public void injectActivityPlayerCountdown(ActivityPlayerCountdown activityPlayerCountdown) {
        activityPlayerCountdown.audioPlayer = createActivityAudioPlayer();
    }

    /**
     * Builds an audio player with audio preferences, the asset manager, resources, the view
     * module's activity and a duration formatter. It makes four application-component checks, the
     * resource retriever three times and the asset manager once, any of which aborts the build.
     */
    public final ActivityAudioPlayer createActivityAudioPlayer() {
        ActivityAudioPlayer activityAudioPlayer = new ActivityAudioPlayer();
        AudioPreferences audioPreferences = new AudioPreferences();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        audioPreferences.resourceRetriever = resourceRetriever;
        activityAudioPlayer.audioPreferences = audioPreferences;
        AssetManager assetManager = this.applicationComponent.getAssetManager();
        Objects.requireNonNull(assetManager, "Cannot return null from a non-@Nullable component method");
        activityAudioPlayer.assetManager = assetManager;
        // The resource retriever is fetched again for the player itself rather than reusing the
        // one given to the preferences; both reads are checked.
        ResourceRetriever playerResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(playerResourceRetriever, "Cannot return null from a non-@Nullable component method");
        activityAudioPlayer.resourceRetriever = playerResourceRetriever;
        // The player cannot be built without a usable view module, because it needs the hosting
        // activity.
        activityAudioPlayer.activity = ViewModule_ProvidesActivityFactory.providesActivity(this.viewModule);
        activityAudioPlayer.durationFormatter = createDurationFormatter();
        return activityAudioPlayer;
    }

    /**
     * Image loader, navigator and UserDetails for a leaderboard user row.
     */
    @Override
    public void inject(ChallengeLeaderboardUserItemViewHolder challengeLeaderboardUserItemViewHolder) {
        challengeLeaderboardUserItemViewHolder.imageLoader = getImageLoader();
        challengeLeaderboardUserItemViewHolder.navigator = createNavigator();
        challengeLeaderboardUserItemViewHolder.userDetails = createUserDetails();
    }

    /**
     * Accent colour and dimension converter for the base dialog, colour first.
     */
    @Override
    public void injectBrandAwareBaseDialog(BrandAwareBaseDialog brandAwareBaseDialog) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareBaseDialog.accentColor = accentColor;
        DimensionConverter dimensionConverter = this.applicationComponent.getDimensionConverter();
        Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
        brandAwareBaseDialog.dimensionConverter = dimensionConverter;
    }

    /**
     * Wires the disconnect-client card. Its presenter checks connectivity with a NetworkDetector
     * on the component context and disconnects through an interactor holding a coach-client
     * repository, a coaches requester over a new CoachApiClient and a coach-client data mapper.
     */
    @Override
    public void inject(DisconnectClientCard disconnectClientCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        disconnectClientCard.accentColor = accentColor;
        // The card's club features are assigned before the presenter exists, so a later null
        // resource retriever or context leaves the card with accent colour and club features only.
        disconnectClientCard.clubFeatures = createClubFeatures();
        DisconnectClientCardPresenter disconnectClientCardPresenter = new DisconnectClientCardPresenter();
        disconnectClientCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        disconnectClientCardPresenter.resourceRetriever = resourceRetriever;
        disconnectClientCardPresenter.userDetails = createUserDetails();
        NetworkDetector networkDetector = new NetworkDetector();
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        networkDetector.context = context;
        disconnectClientCardPresenter.networkDetector = networkDetector;
        CoachClientDisconnectInteractor coachClientDisconnectInteractor = new CoachClientDisconnectInteractor();
        coachClientDisconnectInteractor.coachClientRepository = createCoachClientRepository();
        ClubMemberCoachesRequester clubMemberCoachesRequester = new ClubMemberCoachesRequester();
        // The coaches requester gets a new CoachApiClient, which builds its own monolith Retrofit
        // factory.
        clubMemberCoachesRequester.coachApiClient = createCoachApiClient();
        coachClientDisconnectInteractor.clubMemberCoachesRequester = clubMemberCoachesRequester;
        CoachClientDataMapper coachClientDataMapper = new CoachClientDataMapper();
        coachClientDataMapper.mapper = new CoachClientMapper();
        coachClientDisconnectInteractor.coachClientDataMapper = coachClientDataMapper;
        disconnectClientCardPresenter.interactor = coachClientDisconnectInteractor;
        // The presenter gets its own coach-client repository, separate from the one inside the
        // interactor.
        disconnectClientCardPresenter.coachClientRepository = createCoachClientRepository();
        disconnectClientCard.presenter = disconnectClientCardPresenter;
        // Image loader and dialog factory are set after the presenter, so the dialog factory's
        // four checks run last.
        disconnectClientCard.imageLoader = getImageLoader();
        disconnectClientCard.dialogFactory = createDialogFactory();
    }

    /**
     * Builds a calorie calculator from UserDetails, a weight converter and a duration calculator.
     * The ActivityFactory, the cardio data presenter and the club video mapper each get their own
     * calculator.
     */
    public final ActivityCalorieCalculator createActivityCalorieCalculator() {
        ActivityCalorieCalculator activityCalorieCalculator = new ActivityCalorieCalculator();
        activityCalorieCalculator.userDetails = createUserDetails();
        activityCalorieCalculator.weightConverter = new WeightConverter();
        activityCalorieCalculator.durationCalculator = new ActivityDurationCalculator();
        return activityCalorieCalculator;
    }

    /**
     * Wires the detail history view: a presenter with lifecycle, an activity history interactor
     * and an ActivityUI navigator, then the view's UserDetails, duration formatter and primary
     * colour.
     */
    @Override
    public void injectActivityDetailHistoryView(ActivityDetailHistoryView activityDetailHistoryView) {
        ActivityDetailHistoryPresenter activityDetailHistoryPresenter = new ActivityDetailHistoryPresenter();
        activityDetailHistoryPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        ActivityHistoryInteractor activityHistoryInteractor = new ActivityHistoryInteractor();
        activityHistoryInteractor.activityRepository = createActivityRepository();
        activityHistoryInteractor.userDetails = createUserDetails();
        activityDetailHistoryPresenter.historyInteractor = activityHistoryInteractor;
        // createNavigatorActivityUI builds a thin navigator holding only the activity, far lighter
        // than createNavigator.
        activityDetailHistoryPresenter.navigator = createNavigatorActivityUI();
        activityDetailHistoryView.presenter = activityDetailHistoryPresenter;
        activityDetailHistoryView.userDetails = createUserDetails();
        activityDetailHistoryView.durationFormatter = createDurationFormatter();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        activityDetailHistoryView.primaryColor = primaryColor;
    }

    /**
     * Accent colour, UserDetails and a new WeightConverter for the weight dialog; the height
     * dialog gets no converter.
     */
    @Override
    public void injectUserWeightDialogFragment(UserWeightDialogFragment userWeightDialogFragment) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        userWeightDialogFragment.accentColor = accentColor;
        userWeightDialogFragment.userDetails = createUserDetails();
        userWeightDialogFragment.weightConverter = new WeightConverter();
    }

    /**
     * Sets no field on the dialog; its only effect is that a null accent colour from the
     * application component throws here.
     */
    @Override
    public void inject(HabitIntroductionDialog habitIntroductionDialog) {
        Objects.requireNonNull(this.applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Builds a definition repository whose mapper carries UserDetails; the activity factory, the
     * event mapper and the muscle-group and diary video paths call it.
     */
    public final ActivityDefinitionRepository createActivityDefinitionRepository() {
        ActivityDefinitionRepository activityDefinitionRepository = new ActivityDefinitionRepository();
        ActivityDefinitionMapper activityDefinitionMapper = new ActivityDefinitionMapper();
        activityDefinitionMapper.userDetails = createUserDetails();
        activityDefinitionRepository.mapper = activityDefinitionMapper;
        return activityDefinitionRepository;
    }

    /**
     * Primary colour and resource retriever for the tab layout.
     */
    @Override
    public void injectBrandAwareTabLayout(BrandAwareTabLayout brandAwareTabLayout) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        brandAwareTabLayout.primaryColor = primaryColor;
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        brandAwareTabLayout.resourceRetriever = resourceRetriever;
    }

    /**
     * New calendar page bus, club features, the component context and accent colour, in that
     * order; a null context or colour leaves bus and club features already set.
     */
    @Override
    public void injectActivityCalendarDayViewHolder(ActivityCalendarDayViewHolder activityCalendarDayViewHolder) {
        activityCalendarDayViewHolder.bus = new ActivityCalendarPageBus();
        activityCalendarDayViewHolder.clubFeatures = createClubFeatures();
        createUserDetails();
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        activityCalendarDayViewHolder.context = context;
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        activityCalendarDayViewHolder.accentColor = accentColor;
    }

    /**
     * Accent colour, soft-keyboard controller and the view module's lifecycle for a strength set
     * row.
     */
    @Override
    public void injectStrengthSetRowView(StrengthSetRowView strengthSetRowView) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        strengthSetRowView.accentColor = accentColor;
        SoftKeyboardController softKeyboardController = this.applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(softKeyboardController, "Cannot return null from a non-@Nullable component method");
        strengthSetRowView.softKeyboardController = softKeyboardController;
        strengthSetRowView.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
    }

    /**
     * Builds an activity mapper from the velocity, distance and weight units, each read and
     * checked in turn. It creates no UserDetails, so it is the cheapest of the activity helpers.
     */
    public final ActivityMapper createActivityMapper() {
        ActivityMapper activityMapper = new ActivityMapper();
        VelocityUnit velocityUnit = this.applicationComponent.getVelocityUnit();
        Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.velocityUnit = velocityUnit;
        DistanceUnit distanceUnit = this.applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.distanceUnit = distanceUnit;
        WeightUnit weightUnit = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(weightUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.weightUnit = weightUnit;
        return activityMapper;
    }

    /**
     * Accent colour, navigator, UserDetails, club features, primary colour and primary-dark
     * colour; this card is the only target here that takes the primary-dark colour.
     */
    @Override
    public void inject(ProPromotionCard proPromotionCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        proPromotionCard.accentColor = accentColor;
        proPromotionCard.navigator = createNavigator();
        proPromotionCard.userDetails = createUserDetails();
        proPromotionCard.clubFeatures = createClubFeatures();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        proPromotionCard.primaryColor = primaryColor;
        PrimaryDarkColor primaryDarkColor = this.applicationComponent.getPrimaryDarkColor();
        Objects.requireNonNull(primaryDarkColor, "Cannot return null from a non-@Nullable component method");
        proPromotionCard.primaryDarkColor = primaryDarkColor;
    }

    /**
     * Accent colour on the card; the contact presenter gets a navigator, UserDetails, an external
     * action handler and club features, and the card gets an image loader and a dialog factory.
     */
    @Override
    public void inject(ClubContactCard clubContactCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        clubContactCard.accentColor = accentColor;
        ClubContactItemPresenter clubContactItemPresenter = new ClubContactItemPresenter();
        clubContactItemPresenter.navigator = createNavigator();
        clubContactItemPresenter.userDetails = createUserDetails();
        clubContactItemPresenter.externalActionHandler = createExternalActionHandler();
        clubContactItemPresenter.clubFeatures = createClubFeatures();
        clubContactCard.presenter = clubContactItemPresenter;
        clubContactCard.imageLoader = getImageLoader();
        clubContactCard.dialogFactory = createDialogFactory();
    }

    /**
     * Wires the products card: a presenter that loads credits through a
     * ClubMemberCreditApiRequester, maps them with a ClubMemberCreditMapper and opens links
     * through a deeplink handler, plus the card's own UserDetails and club features.
     */
    @Override
    public void inject(HomeMeProductsCard homeMeProductsCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        homeMeProductsCard.accentColor = accentColor;
        HomeMeProductsCardPresenter homeMeProductsCardPresenter = new HomeMeProductsCardPresenter();
        homeMeProductsCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        // The credit requester carries a new CoachApiClient and its own credit mapper.
        homeMeProductsCardPresenter.apiRequester = createClubMemberCreditApiRequester();
        homeMeProductsCardPresenter.userDetails = createUserDetails();
        createCoachClientRepository();
        createClubFeatures();
        // The deeplink handler brings two more navigators into this graph.
        homeMeProductsCardPresenter.deeplinkHandler = provideDeeplinkHandler();
        // This mapper is a separate object from the one inside the credit requester.
        homeMeProductsCardPresenter.mapper = new ClubMemberCreditMapper();
        homeMeProductsCard.presenter = homeMeProductsCardPresenter;
        homeMeProductsCard.userDetails = createUserDetails();
        homeMeProductsCard.clubFeatures = createClubFeatures();
    }

    /**
     * Builds an activity repository around a new activity mapper; it creates no UserDetails.
     */
    public final ActivityRepository createActivityRepository() {
        ActivityRepository activityRepository = new ActivityRepository();
        activityRepository.activityMapper = createActivityMapper();
        return activityRepository;
    }

    /**
     * Accent colour only for the FAB menu.
     */
    @Override
    public void injectBrandAwareFabMenu(BrandAwareFabMenu brandAwareFabMenu) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareFabMenu.accentColor = accentColor;
    }

    /**
     * The scanner dialog shares the Onyx SE controller through provideZallaFenOnyxSeController.
     * The bond interactor in injectDevicesConnectionsWidget uses the same provider.
     */
    @Override
    public void inject(OnyxSeDeviceScannerDialog onyxSeDeviceScannerDialog) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        onyxSeDeviceScannerDialog.accentColor = accentColor;
        DimensionConverter dimensionConverter = this.applicationComponent.getDimensionConverter();
        Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
        onyxSeDeviceScannerDialog.dimensionConverter = dimensionConverter;
        // provideZallaFenOnyxSeController builds a new controller, device model and measurement
        // bus on each call, so this dialog's controller is a different object from the one in the
        // devices widget's bond interactor.
        onyxSeDeviceScannerDialog.zallaFenOnyxSeController = provideZallaFenOnyxSeController();
    }

    /**
     * Accent colour only for the edit text.
     */
    @Override
    public void injectBrandAwareEditText(BrandAwareEditText brandAwareEditText) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareEditText.accentColor = accentColor;
    }

    /**
     * Builds the ApiClient used by the request-based requesters here, from the resource retriever
     * and a new ApiErrorHandler; each requester gets its own client.
     */
    public final ApiClient createApiClient() {
        ApiClient apiClient = new ApiClient();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        apiClient.resourceRetriever = resourceRetriever;
        apiClient.apiErrorHandler = new ApiErrorHandler();
        return apiClient;
    }

    /**
     * Only club features for the training details button holder.
     */
    @Override
    public void injectTrainingDetailsButtonViewHolder(TrainingDetailsButtonDelegateAdapter.ViewHolder viewHolder) {
        viewHolder.clubFeatures = createClubFeatures();
    }

    /**
     * Builds the deepest graph in this class. The widget's presenter holds a
     * ConnectionOverviewModel. That model holds a ZallaFen model and a Google Fit model, and the
     * ZallaFen model holds a bond interactor with Onyx, Onyx SE, Go and Pulse controllers.
     * provideZallaFenOnyx is called three times: for the overview model, for the Onyx controller
     * and for the packet factory. The Onyx device is shared among them only if that provider
     * returns one instance.
     */
    @Override
    public void inject(DevicesConnectionsWidget devicesConnectionsWidget) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        devicesConnectionsWidget.accentColor = accentColor;
        // The presenter takes the lifecycle and navigator first; its model is assembled below and
        // attached only when complete.
        DevicesConnectionsWidgetPresenter devicesConnectionsWidgetPresenter = new DevicesConnectionsWidgetPresenter();
        devicesConnectionsWidgetPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        devicesConnectionsWidgetPresenter.navigator = createNavigator();
        ConnectionOverviewModel connectionOverviewModel = new ConnectionOverviewModel();
        ZallaFenConnectionOverviewModel zallaFenConnectionOverviewModel = new ZallaFenConnectionOverviewModel();
        zallaFenConnectionOverviewModel.userDetails = createUserDetails();
        // createZallaFenOnyx returns a new model on every call, so the overview model, the Onyx
        // controller and the packet factory each hold a different Onyx object.
        zallaFenConnectionOverviewModel.zallaFenOnyx = createZallaFenOnyx();
        zallaFenConnectionOverviewModel.zallaFenOnyxSe = createZallaFenOnyxSe();
        zallaFenConnectionOverviewModel.calmeNix = createCalmeNix();
        zallaFenConnectionOverviewModel.zallaFenPulse = provideZallaFenPulse();
        zallaFenConnectionOverviewModel.clubFeatures = createClubFeatures();
        ZallaFenBondInteractor zallaFenBondInteractor = new ZallaFenBondInteractor();
        ZallaFenOnyxController zallaFenOnyxController = new ZallaFenOnyxController();
        // The Onyx controller and the bond interactor use the application context, while the Go
        // command factory and the Pulse controller use the component's getContext().
        Context applicationContext = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        zallaFenOnyxController.context = applicationContext;
        zallaFenOnyxController.zallaFenOnyx = createZallaFenOnyx();
        UserProfilePacketFactory userProfilePacketFactory = new UserProfilePacketFactory();
        // The packet factory takes the weight unit system from the application component; this is
        // the only read of that getter in the class.
        WeightUnitSystem weightUnitSystem = this.applicationComponent.getWeightUnitSystem();
        Objects.requireNonNull(weightUnitSystem, "Cannot return null from a non-@Nullable component method");
        userProfilePacketFactory.weightUnitSystem = weightUnitSystem;
        userProfilePacketFactory.zallaFenOnyx = createZallaFenOnyx();
        zallaFenOnyxController.userProfilePacketFactory = userProfilePacketFactory;
        zallaFenOnyxController.measurementBus = new ZallaFenOnyxMeasurementBus();
        zallaFenBondInteractor.zallaFenOnyxController = zallaFenOnyxController;
        zallaFenBondInteractor.zallaFenOnyxSeController = provideZallaFenOnyxSeController();
        // The Go controller gets only a command factory; no device model is attached to it here.
        CalmeNixController calmeNixController = new CalmeNixController();
        CalmeNixCommandFactory calmeNixCommandFactory = new CalmeNixCommandFactory();
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        calmeNixCommandFactory.context = context;
        calmeNixController.commandFactory = calmeNixCommandFactory;
        zallaFenBondInteractor.calmeNixController = calmeNixController;
        // The Pulse controller gets its own Pulse device and the component context, as in the
        // workout-completed view.
        ZallaFenPulseHeartRateController zallaFenPulseHeartRateController = new ZallaFenPulseHeartRateController();
        zallaFenPulseHeartRateController.zallaFenPulse = provideZallaFenPulse();
        Context pulseContext = this.applicationComponent.getContext();
        Objects.requireNonNull(pulseContext, "Cannot return null from a non-@Nullable component method");
        zallaFenPulseHeartRateController.context = pulseContext;
        zallaFenBondInteractor.zallaFenPulseController = zallaFenPulseHeartRateController;
        Context interactorContext = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(interactorContext, "Cannot return null from a non-@Nullable component method");
        zallaFenBondInteractor.context = interactorContext;
        // The bond interactor is attached only after its four controllers and context are set.
        zallaFenConnectionOverviewModel.zallaFenBondInteractor = zallaFenBondInteractor;
        connectionOverviewModel.zallaFenConnectionOverviewModel = zallaFenConnectionOverviewModel;
        // Google Fit gets its own club features and UserDetails, separate from the ZallaFen
        // model's.
        GoogleFitConnectionOverviewModel googleFitConnectionOverviewModel = new GoogleFitConnectionOverviewModel();
        GoogleFit googleFit = new GoogleFit();
        googleFit.clubFeatures = createClubFeatures();
        googleFit.userDetails = createUserDetails();
        googleFitConnectionOverviewModel.googleFit = googleFit;
        connectionOverviewModel.googleFitConnectionOverviewModel = googleFitConnectionOverviewModel;
        devicesConnectionsWidgetPresenter.model = connectionOverviewModel;
        devicesConnectionsWidgetPresenter.userDetails = createUserDetails();
        devicesConnectionsWidget.presenter = devicesConnectionsWidgetPresenter;
    }

    /**
     * Bus and accent colour are set first; the dimension converter is only checked, so a null
     * converter throws after both fields are set.
     */
    @Override
    public void inject(WorkoutEditorDayItemViewHolder workoutEditorDayItemViewHolder) {
        workoutEditorDayItemViewHolder.bus = new WorkoutEditorBus();
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        workoutEditorDayItemViewHolder.accentColor = accentColor;
        Objects.requireNonNull(this.applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Builds a become-pro controller with resources, a dialog factory and UserDetails. The video
     * view, progress card, Mindvibe card, workouts card and every FoodAppNavigator each get their
     * own controller.
     */
    public final BecomeProController createBecomeProController() {
        BecomeProController becomeProController = new BecomeProController();
        ViewModule_ProvidesActivityFactory.providesActivity(this.viewModule);
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        becomeProController.resourceRetriever = resourceRetriever;
        // The dialog factory adds four more application-component checks and the view module's
        // activity.
        becomeProController.dialogFactory = createDialogFactory();
        becomeProController.userDetails = createUserDetails();
        return becomeProController;
    }

    /**
     * Accent colour only for the raised button.
     */
    @Override
    public void injectBrandAwareRaisedButton(BrandAwareRaisedButton brandAwareRaisedButton) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareRaisedButton.accentColor = accentColor;
    }

    /**
     * As for the habit introduction dialog, only the accent colour's null check runs; nothing is
     * set.
     */
    @Override
    public void inject(HabitCompletedDialog habitCompletedDialog) {
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Image loader and duration formatter; the accent colour is checked between them without being
     * stored.
     */
    @Override
    public void inject(ChallengeViewHolder challengeViewHolder) {
        challengeViewHolder.imageLoader = getImageLoader();
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
        challengeViewHolder.durationFormatter = createDurationFormatter();
    }

    /**
     * Returns a BodyMetricDataMapper with none of its fields set by this method; the database read
     * makes a null database throw before the mapper is returned.
     */
    public final BodyMetricDataMapper createBodyMetricDataMapper() {
        BodyMetricDataMapper bodyMetricDataMapper = new BodyMetricDataMapper();
        Objects.requireNonNull(applicationComponent.getDatabase(), "Cannot return null from a non-@Nullable component method");
        // Dependencies are resolved but not injected into the mapper.
        createBodyMetricMapper();
        createUserDetails();
        return bodyMetricDataMapper;
    }

    /**
     * Only an image loader for the timeline item image.
     */
    @Override
    public void injectActivityPlayerTimelineItemImage(
            ActivityPlayerTimelineItemImage activityPlayerTimelineItemImage) {
        activityPlayerTimelineItemImage.imageLoader = getImageLoader();
    }

    /**
     * Image loader and a new GroupOverviewBus per holder.
     */
    @Override
    public void inject(
            GroupOverviewItemViewHolder groupOverviewItemViewHolder) {
        groupOverviewItemViewHolder.imageLoader = getImageLoader();
        groupOverviewItemViewHolder.bus = new GroupOverviewBus();
    }

    /**
     * Accent colour and UserDetails for the height dialog.
     */
    @Override
    public void injectUserHeightDialogFragment(UserHeightDialogFragment target) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        target.accentColor = accentColor;
        target.userDetails = createUserDetails();
    }

    /**
     * Builds a definition repository with a dependency-free mapper; it reads nothing from the
     * application component, so it cannot fail on a null getter.
     */
    public final BodyMetricDefinitionRepository createBodyMetricDefinitionRepository() {
        BodyMetricDefinitionRepository bodyMetricDefinitionRepository = new BodyMetricDefinitionRepository();
        BodyMetricDefinitionMapper bodyMetricDefinitionMapper = new BodyMetricDefinitionMapper();
        bodyMetricDefinitionRepository.mapper = bodyMetricDefinitionMapper;
        return bodyMetricDefinitionRepository;
    }

    /**
     * Primary colour only for the settings navigation view.
     */
    @Override
    public void inject(SettingsNavigationView settingsNavigationView) {
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        settingsNavigationView.primaryColor = primaryColor;
    }

    /**
     * Image loader and the AppCompatActivity, not the plain activity, from the view module.
     */
    @Override
    public void injectYoutubeVideoView(YoutubeVideoView target) {
        target.imageLoader = getImageLoader();
        target.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
    }

    /**
     * Only UserDetails for the heart-rate zone info view.
     */
    @Override
    public void inject(HeartRateZoneInfoView heartRateZoneInfoView) {
        heartRateZoneInfoView.userDetails = createUserDetails();
    }

    /**
     * Builds the body-metric dialog presenter: lifecycle, UserDetails, a fitness dialog factory
     * wrapping a ZallaFen dialog factory, a data mapper, a unit converter, a body-metric factory,
     * analytics, a progress bus and a progress-tracker detail interactor. injectProgressCard
     * stores the result.
     */
    public final BodyMetricDialogPresenter createBodyMetricDialogPresenter() {
        BodyMetricDialogPresenter bodyMetricDialogPresenter = new BodyMetricDialogPresenter();
        bodyMetricDialogPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        bodyMetricDialogPresenter.userDetails = createUserDetails();
        FitnessProgressModule progressModule = this.fitnessProgressModule;
        // Built locally instead of through a helper so the ZallaFen factory and the device
        // entries can be set before the module hook sees it.
        FitnessBodyMetricDialogFactory bodyMetricDialogFactory = new FitnessBodyMetricDialogFactory();
        // Both dialog factories take the view module's context, fetched separately for each.
        bodyMetricDialogFactory.context = ViewModule_ProvidesContextFactory.providesContext(viewModule);
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
        createBodyMetricDataMapper();
        bodyMetricDialogFactory.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
        ZallaFenBodyMetricDialogFactory zallaFenDialogFactory = new ZallaFenBodyMetricDialogFactory();
        zallaFenDialogFactory.context = ViewModule_ProvidesContextFactory.providesContext(viewModule);
        // Same fail-fast check as for the fitness factory; the ZallaFen factory also stores no
        // accent color.
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
        createBodyMetricDataMapper();
        zallaFenDialogFactory.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
        // The ZallaFen factory is the only one here that needs the activity, not just the
        // context.
        zallaFenDialogFactory.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
        // The fitness factory delegates to this ZallaFen factory, so it must be fully set up
        // first.
        bodyMetricDialogFactory.zallaFenBodyMetricDialogFactory = zallaFenDialogFactory;
        // The fitness factory gets its own Onyx and Onyx SE models, separate from those held by
        // the progress card's bottom bar.
        bodyMetricDialogFactory.zallaFenOnyx = createZallaFenOnyx();
        bodyMetricDialogFactory.zallaFenOnyxSe = createZallaFenOnyxSe();
        bodyMetricDialogFactory.userDetails = createUserDetails();
        bodyMetricDialogFactory.clubFeatures = createClubFeatures();
        // The module's provider receives the finished factory; the presenter then keeps this same
        // local factory object.
        FitnessProgressModule_ProvidesBodyMetricDialogFactoryFactory.providesBodyMetricDialogFactory(progressModule, bodyMetricDialogFactory);
        bodyMetricDialogPresenter.bodyMetricDialogFactory = bodyMetricDialogFactory;
        bodyMetricDialogPresenter.bodyMetricDataMapper = createBodyMetricDataMapper();
        bodyMetricDialogPresenter.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
        // The body-metric factory gets its own unit converter, UserDetails and definition
        // repository.
        BodyMetricFactory bodyMetricFactory = new BodyMetricFactory();
        bodyMetricFactory.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
        bodyMetricFactory.userDetails = createUserDetails();
        bodyMetricFactory.repository = createBodyMetricDefinitionRepository();
        bodyMetricDialogPresenter.bodyMetricFactory = bodyMetricFactory;
        bodyMetricDialogPresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
        // A new ProgressOverviewBus object for this presenter.
        ProgressOverviewBus progressOverviewBus = new ProgressOverviewBus();
        bodyMetricDialogPresenter.progressTrackerBus = progressOverviewBus;
        // The detail interactor gets new definition and metric repositories, a data mapper, a
        // metric mapper and UserDetails, none shared with the presenter's own instances.
        ProgressTrackerDetailInteractor progressTrackerDetailInteractor = new ProgressTrackerDetailInteractor();
        progressTrackerDetailInteractor.definitionRepository = createBodyMetricDefinitionRepository();
        progressTrackerDetailInteractor.bodyMetricRepository = createBodyMetricRepository();
        progressTrackerDetailInteractor.bodyMetricDataMapper = createBodyMetricDataMapper();
        progressTrackerDetailInteractor.bodyMetricMapper = createBodyMetricMapper();
        progressTrackerDetailInteractor.userDetails = createUserDetails();
        bodyMetricDialogPresenter.detailInteractor = progressTrackerDetailInteractor;
        return bodyMetricDialogPresenter;
    }

    /**
     * Accent colour and soft-keyboard controller for the number picker.
     */
    @Override
    public void injectBrandAwareNumberPicker(BrandAwareNumberPicker brandAwareNumberPicker) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareNumberPicker.accentColor = accentColor;
        SoftKeyboardController softKeyboardController = applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(softKeyboardController, "Cannot return null from a non-@Nullable component method");
        brandAwareNumberPicker.softKeyboardController = softKeyboardController;
    }

    /**
     * Only UserDetails for the heart-rate line graph.
     */
    @Override
    public void injectHeartRateLineGraph(HeartRateLineGraph heartRateLineGraph) {
        heartRateLineGraph.userDetails = createUserDetails();
    }

    /**
     * Accent colour only for the content base widget.
     */
    @Override
    public void injectContentBaseWidget(ContentBaseWidget contentBaseWidget) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        contentBaseWidget.accentColor = accentColor;
    }

    /**
     * Builds a metric mapper around a new unit-system converter, so each mapper brings two
     * UserDetails.
     */
    public final BodyMetricMapper createBodyMetricMapper() {
        BodyMetricMapper bodyMetricMapper = new BodyMetricMapper();
        bodyMetricMapper.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
        return bodyMetricMapper;
    }

    /**
     * Wires the activity video view: a presenter with context, UserDetails, four new buses, a
     * local-URI interactor and a download interactor, then a dialog factory, image loader,
     * become-pro controller, lifecycle and AppCompatActivity.
     */
    @Override
    public void injectActivityVideoView(ActivityVideoView activityVideoView) {
        ActivityVideoViewPresenter activityVideoViewPresenter = new ActivityVideoViewPresenter();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        activityVideoViewPresenter.context = context;
        activityVideoViewPresenter.userDetails = createUserDetails();
        // Each bus is a new object made for this presenter; the cardio and strength data
        // presenters build their own buses of the same types.
        ActivityPlayerViewBus activityPlayerViewBus = new ActivityPlayerViewBus();
        activityVideoViewPresenter.bus = activityPlayerViewBus;
        ActivityPlayerBus activityPlayerBus = new ActivityPlayerBus();
        activityVideoViewPresenter.playerBus = activityPlayerBus;
        ActivityCardioDataBus activityCardioDataBus = new ActivityCardioDataBus();
        activityVideoViewPresenter.cardioDataBus = activityCardioDataBus;
        ActivityStrengthDataBus activityStrengthDataBus = new ActivityStrengthDataBus();
        activityVideoViewPresenter.strengthDataBus = activityStrengthDataBus;
        // The local-URI interactor uses the component's getContext(); the video requester below
        // uses the application context.
        LocalUriRetrieveInteractor interactor = new LocalUriRetrieveInteractor();
        Context interactorContext = applicationComponent.getContext();
        Objects.requireNonNull(interactorContext, "Cannot return null from a non-@Nullable component method");
        interactor.context = interactorContext;
        activityVideoViewPresenter.localUriRetrieveInteractor = interactor;
        LocalVideoDownloadInteractor downloadInteractor = new LocalVideoDownloadInteractor();
        // The download path runs requester then client: the client holds the resource retriever
        // and the requester holds the client and the application context.
        VideoRequester videoRequester = new VideoRequester();
        VideoClient videoClient = new VideoClient();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        videoClient.resourceRetriever = resourceRetriever;
        videoRequester.videoClient = videoClient;
        Context applicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        videoRequester.context = applicationContext;
        downloadInteractor.videoRequester = videoRequester;
        activityVideoViewPresenter.localVideoDownloadInteractor = downloadInteractor;
        activityVideoView.presenter = activityVideoViewPresenter;
        // The view's dialog factory is an ActivityUIDialogFactory with only the resource retriever
        // set, not the DialogFactory from createDialogFactory.
        ActivityUIDialogFactory dialogFactory = new ActivityUIDialogFactory();
        ViewModule_ProvidesContextFactory.providesContext(viewModule);
        ResourceRetriever dialogResourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(dialogResourceRetriever, "Cannot return null from a non-@Nullable component method");
        dialogFactory.resourceRetriever = dialogResourceRetriever;
        createDialogFactory();
        activityVideoView.dialogFactory = dialogFactory;
        activityVideoView.imageLoader = getImageLoader();
        activityVideoView.becomeProController = createBecomeProController();
        // Lifecycle and AppCompatActivity are assigned last, so any earlier null from the
        // application component leaves them unset.
        activityVideoView.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        activityVideoView.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
    }

    /**
     * Image loader, resource retriever, a new colour-filter factory and a navigator for a workout
     * history row.
     */
    @Override
    public void inject(
            WorkoutHistoryItemViewHolder workoutHistoryItemViewHolder) {
        workoutHistoryItemViewHolder.imageLoader = getImageLoader();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        workoutHistoryItemViewHolder.resourceRetriever = resourceRetriever;
        ColorFilterFactory colorFilterFactory = new ColorFilterFactory();
        workoutHistoryItemViewHolder.colorFilterFactory = colorFilterFactory;
        workoutHistoryItemViewHolder.navigator = createNavigator();
    }

    /**
     * Builds a metric repository around a new metric mapper and, through it, a unit converter with
     * two UserDetails.
     */
    public final BodyMetricRepository createBodyMetricRepository() {
        BodyMetricRepository bodyMetricRepository = new BodyMetricRepository();
        BodyMetricMapper bodyMetricMapper = createBodyMetricMapper();
        bodyMetricRepository.mapper = bodyMetricMapper;
        return bodyMetricRepository;
    }

    /**
     * Accent colour only for the day selector.
     */
    @Override
    public void injectDaySelectorWidget(DaySelectorWidget daySelectorWidget) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        daySelectorWidget.accentColor = accentColor;
    }

    /**
     * Accent colour only for the swipe refresh layout.
     */
    @Override
    public void injectBrandAwareSwipeRefreshLayout(BrandAwareSwipeRefreshLayout brandAwareSwipeRefreshLayout) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareSwipeRefreshLayout.accentColor = accentColor;
    }

    /**
     * The accent colour goes into the dialog's brandAccentColor field.
     */
    @Override
    public void inject(JStyleSyncingDialog jStyleSyncingDialog) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        jStyleSyncingDialog.brandAccentColor = accentColor;
    }

    /**
     * Builds the body-metric unit-system converter from a weight converter, a distance converter,
     * a definition repository and UserDetails: two UserDetails per call, one inside the distance
     * converter. Metric mappers, repositories, value and delta formatters and the dialog presenter
     * all call it, so progress graphs build many.
     */
    public final BodyMetricUnitSystemConverter createBodyMetricUnitSystemConverter() {
        BodyMetricUnitSystemConverter bodyMetricUnitSystemConverter = new BodyMetricUnitSystemConverter();
        WeightConverter weightConverter = new WeightConverter();
        bodyMetricUnitSystemConverter.weightConverter = weightConverter;
        bodyMetricUnitSystemConverter.distanceConverter = createDistanceConverter();
        BodyMetricDefinitionRepository bodyMetricDefinitionRepository = createBodyMetricDefinitionRepository();
        bodyMetricUnitSystemConverter.repository = bodyMetricDefinitionRepository;
        bodyMetricUnitSystemConverter.userDetails = createUserDetails();
        return bodyMetricUnitSystemConverter;
    }

    /**
     * Image loader and duration formatter for a workout item.
     */
    @Override
    public void injectWorkoutItemViewHolder(WorkoutItemViewHolder workoutItemViewHolder) {
        workoutItemViewHolder.imageLoader = getImageLoader();
        workoutItemViewHolder.durationFormatter = createDurationFormatter();
    }

    /**
     * Only the image loader is set on the schedule event holder.
     */
    @Override
    public void inject(
            ScheduleEventItemViewHolder scheduleEventItemViewHolder) {
        scheduleEventItemViewHolder.imageLoader = getImageLoader();
        createUserDetails();
    }

    /**
     * Accent colour and dimension converter for the radio group dialog.
     */
    @Override
    public void injectRadioGroupDialog(RadioGroupDialog radioGroupDialog) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        radioGroupDialog.accentColor = accentColor;
        DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
        Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
        radioGroupDialog.dimensionConverter = dimensionConverter;
    }

    /**
     * Builds the value-and-unit formatter from a duration formatter and a unit converter.
     */
    public final BodyMetricValueUnitFormatter createBodyMetricValueUnitFormatter() {
        BodyMetricValueUnitFormatter bodyMetricValueUnitFormatter = new BodyMetricValueUnitFormatter();
        bodyMetricValueUnitFormatter.durationFormatter = createDurationFormatter();
        bodyMetricValueUnitFormatter.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
        return bodyMetricValueUnitFormatter;
    }

    /**
     * Accent colour only for the opening hours card.
     */
    @Override
    public void inject(ClubOpeninghoursCard clubOpeninghoursCard) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        clubOpeninghoursCard.accentColor = accentColor;
    }

    /**
     * This is the heart-rate graph widget from the activity UI package, named in full to tell it
     * apart from the measure screen's HeartRateGraphView; it also gets the primary colour.
     */
    @Override
    public void injectHeartRateGraphView(
            velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateGraphView heartRateGraphView) {
        heartRateGraphView.userDetails = createUserDetails();
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        heartRateGraphView.primaryColor = primaryColor;
    }

    /**
     * AppCompatActivity and primary colour for the workout detail header holder of this package;
     * injectWorkoutDetailHeaderItemViewHolder serves the activity UI class.
     */
    @Override
    public void inject(
            WorkoutDetailHeaderItemDelegateAdapter.ViewHolder viewHolder) {
        viewHolder.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        viewHolder.primaryColor = primaryColor;
    }

    /**
     * Builds a challenge requester from a new ApiClient, a challenge mapper and single and list
     * response parsers; it creates no UserDetails.
     */
    public final ChallengeRequester createChallengeRequester() {
        ChallengeRequester challengeRequester = new ChallengeRequester();
        challengeRequester.apiClient = createApiClient();
        ChallengeMapper challengeMapper = new ChallengeMapper();
        challengeRequester.challengeMapper = challengeMapper;
        ChallengeApiResponseParser challengeApiResponseParser = new ChallengeApiResponseParser();
        challengeRequester.challengeApiResponseParser = challengeApiResponseParser;
        ChallengesApiResponseParser challengesApiResponseParser = new ChallengesApiResponseParser();
        challengeRequester.challengesApiResponseParser = challengesApiResponseParser;
        return challengeRequester;
    }

    /**
     * The statistics-total presenter gets lifecycle, distance unit and a distance converter; the
     * view receives only the presenter.
     */
    @Override
    public void inject(ActivityStatisticsTotalView view) {
        ActivityStatisticsTotalPresenter activityStatisticsTotalPresenter = new ActivityStatisticsTotalPresenter();
        activityStatisticsTotalPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        activityStatisticsTotalPresenter.distanceUnit = distanceUnit;
        activityStatisticsTotalPresenter.distanceConverter = createDistanceConverter();
        view.presenter = activityStatisticsTotalPresenter;
    }

    /**
     * Image loader, primary colour and platform URL; the platform URL is fetched separately from
     * the one inside the loader.
     */
    @Override
    public void inject(AchievementBadge achievementBadge) {
        achievementBadge.imageLoader = getImageLoader();
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        achievementBadge.primaryColor = primaryColor;
        PlatformUrl platformUrl = applicationComponent.getPlatformUrl();
        Objects.requireNonNull(platformUrl, "Cannot return null from a non-@Nullable component method");
        achievementBadge.platformUrl = platformUrl;
    }

    /**
     * Image loader, UserDetails and a DateFormatter for a note row.
     */
    @Override
    public void inject(
            NoteOverviewAdapter.ViewHolder noteOverviewAdapterViewHolder) {
        noteOverviewAdapterViewHolder.imageLoader = getImageLoader();
        noteOverviewAdapterViewHolder.userDetails = createUserDetails();
        DateFormatter dateFormatter = new DateFormatter();
        noteOverviewAdapterViewHolder.dateFormatter = dateFormatter;
    }

    /**
     * Only UserDetails for the navigation FAB item.
     */
    @Override
    public void inject(NavigationFabItemHolder navigationFabItemHolder) {
        navigationFabItemHolder.userDetails = createUserDetails();
    }

    /**
     * Builds ClubFeatures from the application context and a new UserDetails; nearly every card
     * and helper calls it and gets a new object each time.
     */
    public final ClubFeatures createClubFeatures() {
        ClubFeatures clubFeatures = new ClubFeatures();
        Context applicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        clubFeatures.context = applicationContext;
        clubFeatures.userDetails = createUserDetails();
        return clubFeatures;
    }

    /**
     * Wires the workouts library card: a presenter with lifecycle, navigator, a retrieve
     * interactor and a WorkoutBus. The interactor reads through an ElraLor repository combining an
     * ElraLor mapper, an activity repository, club features and a subscribed-content repository,
     * and maps previews with the resource retriever.
     */
    @Override
    public void inject(WorkoutsLibraryCard workoutsLibraryCard) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        workoutsLibraryCard.accentColor = accentColor;
        WorkoutsLibraryCardPresenter workoutsLibraryCardPresenter = new WorkoutsLibraryCardPresenter();
        workoutsLibraryCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        workoutsLibraryCardPresenter.navigator = createNavigator();
        WorkoutsCardRetrieveInteractor workoutsCardRetrieveInteractor = new WorkoutsCardRetrieveInteractor();
        ElraLorRepository elraLorRepository = new ElraLorRepository();
        elraLorRepository.elraLorMapper = provideElraLorMapper();
        elraLorRepository.activityRepository = createActivityRepository();
        elraLorRepository.clubFeatures = createClubFeatures();
        // The subscribed-content repository takes a dependency-free mapper and its own
        // UserDetails.
        ClubSubscribedContentRepository clubSubscribedContentRepository = new ClubSubscribedContentRepository();
        ClubSubscribedContentMapper clubSubscribedContentMapper = new ClubSubscribedContentMapper();
        createUserDetails();
        clubSubscribedContentRepository.mapper = clubSubscribedContentMapper;
        clubSubscribedContentRepository.userDetails = createUserDetails();
        elraLorRepository.subscribedContentRepository = clubSubscribedContentRepository;
        workoutsCardRetrieveInteractor.elraLorRepository = elraLorRepository;
        WorkoutPreviewListItemMapper workoutPreviewListItemMapper = new WorkoutPreviewListItemMapper();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        workoutPreviewListItemMapper.resourceRetriever = resourceRetriever;
        workoutsCardRetrieveInteractor.workoutPreviewListItemMapper = workoutPreviewListItemMapper;
        workoutsLibraryCardPresenter.retrieveInteractor = workoutsCardRetrieveInteractor;
        // A new WorkoutBus object; the preview and compact-workout holders each build their own.
        WorkoutBus workoutBus = new WorkoutBus();
        workoutsLibraryCardPresenter.workoutBus = workoutBus;
        workoutsLibraryCard.presenter = workoutsLibraryCardPresenter;
    }


  /**
   * Accent colour only for the action card.
   */
  @Override
  public void injectActionCard(ActionCard actionCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    actionCard.accentColor = color;
  }

  /**
   * Lifecycle and a display-density interactor; the interactor is a separate build of the one
   * every navigator carries.
   */
  @Override
  public void injectActivityListDisplayDensitySelectorView(
      ActivityListDisplayDensitySelectorView view) {
    view.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    view.displayDensityInteractor = trainingSettingsDisplayDensityInteractor();
  }

  /**
   * Wires the strength data view: a presenter with bus, resources, dialog factory, player-view bus
   * and an ActivityUI navigator, then the view's accent colour and its own ActivityUI navigator.
   */
  @Override
  public void injectActivityStrengthDataView(ActivityStrengthDataView activityStrengthDataView) {
    ActivityStrengthDataPresenter presenter = new ActivityStrengthDataPresenter();
    presenter.bus = new ActivityStrengthDataBus();
    ResourceRetriever retriever = this.applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.dialogFactory = createDialogFactory();
    createActivityCalorieCalculator();
    presenter.activityPlayerViewBus = new ActivityPlayerViewBus();
    Object playerBus = ActivityPlayerBus.Companion;
    presenter.navigatorActivityUI = createNavigatorActivityUI();
    createUserDetails();
    activityStrengthDataView.presenter = presenter;
    AccentColor color = this.applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activityStrengthDataView.accentColor = color;
    // The view's navigator is a second NavigatorActivityUI, distinct from the presenter's; both
    // hold the view module's activity.
    activityStrengthDataView.navigator = createNavigatorActivityUI();
  }

  /**
   * Wires the body composition card: a presenter with lifecycle, sync bus, an Onyx model, a
   * composition interactor, UserDetails and a navigator, plus the card's club features and
   * UserDetails.
   */
  @Override
  public void inject(BodyCompositionCard bodyCompositionCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    bodyCompositionCard.accentColor = color;
    BodyCompositionCardPresenter presenter = new BodyCompositionCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.syncBus = new SyncBus();
    presenter.zallaFenOnyx = createZallaFenOnyx();
    // The interactor combines a pie-chart mapper, a list-item mapper, a list-item factory, a value
    // formatter, UserDetails, metric and definition repositories and a unit converter, each built
    // separately.
    BodyCompositionInteractor interactor = new BodyCompositionInteractor();
    PieChartItemMapper mapper = new PieChartItemMapper();
    // Both mappers take the view module's context, not the application context.
    mapper.context = ViewModule_ProvidesContextFactory.providesContext(viewModule);
    mapper.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
    mapper.repository = createBodyMetricDefinitionRepository();
    interactor.pieChartItemMapper = mapper;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    BodyCompositionListItemMapper mapper1 = new BodyCompositionListItemMapper();
    mapper1.context = ViewModule_ProvidesContextFactory.providesContext(viewModule);
    mapper1.repository = createBodyMetricDefinitionRepository();
    mapper1.bodyMetricValueUnitFormatter = createBodyMetricValueUnitFormatter();
    createBodyMetricUnitSystemConverter();
    interactor.bodyCompositionListItemMapper = mapper1;
    interactor.listItemFactory = new BodyCompositionListItemFactory();
    interactor.bodyMetricValueUnitFormatter = createBodyMetricValueUnitFormatter();
    interactor.userDetails = createUserDetails();
    interactor.bodyMetricRepository = createBodyMetricRepository();
    interactor.definitionRepository = createBodyMetricDefinitionRepository();
    interactor.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
    presenter.bodyCompositionInteractor = interactor;
    presenter.userDetails = createUserDetails();
    presenter.navigator = createNavigator();
    bodyCompositionCard.presenter = presenter;
    bodyCompositionCard.clubFeatures = createClubFeatures();
    bodyCompositionCard.userDetails = createUserDetails();
  }

  /**
   * Accent colour only for the check box.
   */
  @Override
  public void injectBrandAwareCheckBox(BrandAwareCheckBox brandAwareCheckBox) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareCheckBox.accentColor = color;
  }

  /**
   * Accent colour and dimension converter for the FAB.
   */
  @Override
  public void injectBrandAwareFab(BrandAwareFab brandAwareFab) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareFab.accentColor = color;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    brandAwareFab.dimensionConverter = converter;
  }

  /**
   * Primary colour only for the filter button.
   */
  @Override
  public void injectBrandAwareFilterButton(BrandAwareFilterButton brandAwareFilterButton) {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareFilterButton.primaryColor = color;
  }

  /**
   * Accent colour only for the flat button.
   */
  @Override
  public void injectBrandAwareFlatButton(BrandAwareFlatButton brandAwareFlatButton) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareFlatButton.accentColor = color;
  }

  /**
   * Accent colour then primary colour for the outlined chip.
   */
  @Override
  public void inject(BrandAwareOutlinedChip brandAwareOutlinedChip) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareOutlinedChip.accentColor = color;
    PrimaryColor color1 = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
    brandAwareOutlinedChip.primaryColor = color1;
  }

  /**
   * Accent colour only for the switch.
   */
  @Override
  public void injectBrandAwareSwitch(BrandAwareSwitch brandAwareSwitch) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareSwitch.accentColor = color;
  }

  /**
   * Soft-keyboard controller, a new keyboard scroll helper and the view module's lifecycle; the
   * strength editor gets the same helper type but an accent colour instead of a lifecycle.
   */
  @Override
  public void inject(CardioEditorView cardioEditorView) {
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    cardioEditorView.softKeyboardController = controller;
    cardioEditorView.keyboardHelper = new AdjustResizeKeyboardScrollViewHelper();
    cardioEditorView.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
  }

  /**
   * Image loader and a new ClubFinderBus; the club finder list holder gets a separate bus object.
   */
  @Override
  public void inject(
      ClubFinderSearchServiceItemViewHolder viewHolder) {
    viewHolder.imageLoader = getImageLoader();
    viewHolder.clubFinderBus = new ClubFinderBus();
  }

  /**
   * Wires the connect/disconnect card. The card gets accent colour, UserDetails and an image
   * loader first; its presenter gets lifecycle, UserDetails, a coaches requester, a club member
   * repository and a CoachDetailsBus; the card then gets a dimension converter, dialog factory and
   * club features.
   */
  @Override
  public void inject(ConnectDisconnectWithCoachCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    card.userDetails = createUserDetails();
    card.imageLoader = getImageLoader();
    ConnectDisconnectWithCoachCardPresenter presenter = new ConnectDisconnectWithCoachCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.userDetails = createUserDetails();
    ClubMemberCoachesRequester requester = new ClubMemberCoachesRequester();
    requester.coachApiClient = createCoachApiClient();
    presenter.clubMemberCoachesRequester = requester;
    // The club member repository goes into the presenter's clubMeRepository field with its own
    // UserDetails and mapper.
    ClubMemberRepository repository = new ClubMemberRepository();
    repository.userDetails = createUserDetails();
    repository.clubMemberMapper = new ClubMemberMapper();
    presenter.clubMeRepository = repository;
    createClubFeatures();
    presenter.coachDetailsBus = new CoachDetailsBus();
    card.presenter = presenter;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    card.dimensionConverter = converter;
    card.dialogFactory = createDialogFactory();
    card.clubFeatures = createClubFeatures();
  }

  /**
   * Primary colour, image loader and dimension converter for an equipment filter row.
   */
  @Override
  public void injectFilterEquipmentViewHolder(FilterEquipmentAdapter.ViewHolder viewHolder) {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    viewHolder.primaryColor = color;
    viewHolder.imageLoader = getImageLoader();
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    viewHolder.dimensionConverter = converter;
  }

  /**
   * Image loader and navigator for a group card item.
   */
  @Override
  public void inject(
      GroupCardGroupItemDelegateAdapter.GroupCardGroupItemViewHolder viewHolder) {
    viewHolder.imageLoader = getImageLoader();
    viewHolder.navigator = createNavigator();
  }

  /**
   * The holder receives an image loader, a new GroupDetailBus and club features.
   */
  @Override
  public void inject(
      GroupDetailHeaderItemDelegateAdapter.ViewHolder viewHolder) {
    viewHolder.imageLoader = getImageLoader();
    viewHolder.groupDetailBus = new GroupDetailBus();
    GroupMembersRequester requester = new GroupMembersRequester();
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new UserCompactApiResponseParser();
    requester.userCompactMapper = new UserCompactMapper();
    requester.userDetails = createUserDetails();
    viewHolder.clubFeatures = createClubFeatures();
  }

  /**
   * Only the dimension converter for the zone bar.
   */
  @Override
  public void inject(HeartRateZoneBar heartRateZoneBar) {
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    heartRateZoneBar.dimensionConverter = converter;
  }

  /**
   * Wires the medical card like the intake card but around a MedicalInfoModel: the model holds a
   * medical repository and a data mapper, and the presenter adds resources, a navigator, a
   * factory, an external action handler and analytics.
   */
  @Override
  public void inject(MedicalCard medicalCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    medicalCard.accentColor = color;
    MedicalInfoPresenter presenter = new MedicalInfoPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    MedicalInfoModel model = new MedicalInfoModel();
    model.medicalInfoRepository = getMedicalInfoRepository();
    MedicalInfoDataMapper mapper = new MedicalInfoDataMapper();
    // The model's repository, the data mapper and the factory each build their own
    // CoachClientRepository, three in total.
    mapper.coachClientRepository = createCoachClientRepository();
    mapper.mapper = new MedicalInfoMapper();
    model.dataMapper = mapper;
    createUserDetails();
    presenter.model = model;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.navigator = createNavigator();
    MedicalInfoFactory factory = new MedicalInfoFactory();
    factory.coachClientRepository = createCoachClientRepository();
    presenter.factory = factory;
    presenter.externalActionHandler = createExternalActionHandler();
    presenter.firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    medicalCard.presenter = presenter;
  }

  /**
   * Wires the nutrition plan card: a presenter with lifecycle, a food plan repository, a food-app
   * navigator, UserDetails and resources; the card also gets UserDetails, club features and its
   * own navigator.
   */
  @Override
  public void inject(NutritionPlanCard nutritionPlanCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    nutritionPlanCard.accentColor = color;
    NutritionPlanCardPresenter presenter = new NutritionPlanCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    FoodPlanRepository repository = new FoodPlanRepository();
    repository.mapper = new FoodPlanMapper();
    presenter.foodPlanRepository = repository;
    // getFoodAppNavigator builds its own Navigator and become-pro controller, separate from the
    // card's navigator.
    presenter.foodAppNavigator = getFoodAppNavigator();
    presenter.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    nutritionPlanCard.presenter = presenter;
    nutritionPlanCard.userDetails = createUserDetails();
    nutritionPlanCard.clubFeatures = createClubFeatures();
    nutritionPlanCard.navigator = createNavigator();
  }

  /**
   * Wires the progress card. Its presenter gets a progress model with a time-frame selector, value
   * and delta formatters, two navigators, an accent colour, a body-metric dialog presenter and a
   * bottom-bar presenter; the card then gets a become-pro controller, UserDetails and club
   * features.
   */
  @Override
  public void injectProgressCard(ProgressCard progressCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    progressCard.accentColor = color;
    ProgressCardPresenter presenter = new ProgressCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    // The model is built from a metric mapper, definition and metric repositories, a unit
    // converter and UserDetails before its time-frame selector is attached.
    ProgressCardModel model = new ProgressCardModel();
    model.bodyMetricMapper = createBodyMetricMapper();
    model.definitionRepository = createBodyMetricDefinitionRepository();
    model.bodyMetricRepository = createBodyMetricRepository();
    model.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
    model.userDetails = createUserDetails();
    // The selector's time-frame factory reads the resource retriever; the selector also gets a
    // metric repository and UserDetails.
    TimeFrameSelector selector = new TimeFrameSelector();
    TimeFrameFactory factory = new TimeFrameFactory();
    ViewModule_ProvidesContextFactory.providesContext(viewModule);
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    factory.resourceRetriever = retriever;
    selector.timeFrameFactory = factory;
    createBodyMetricDataMapper();
    selector.bodyMetricRepository = createBodyMetricRepository();
    selector.userDetails = createUserDetails();
    // The selector's member injector runs only after its factory, repository and UserDetails are
    // set.
    TimeFrameSelector_MembersInjector.inject(selector);
    model.timeFrameSelector = selector;
    ResourceRetriever retriever1 = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever1, "Cannot return null from a non-@Nullable component method");
    model.resourceRetriever = retriever1;
    presenter.model = model;
    presenter.valueUnitFormatter = createBodyMetricValueUnitFormatter();
    DeltaValueFormatter formatter = new DeltaValueFormatter();
    formatter.durationFormatter = createDurationFormatter();
    formatter.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
    presenter.deltaValueFormatter = formatter;
    // progressNavigator and proNavigator are two separate Navigator builds, each followed by the
    // navigation-module null check, so this card builds twenty-four UserDetails for navigators
    // alone.
    FitnessLibraryNavigationModule navigationModule = this.fitnessLibraryNavigationModule;
    Navigator navigator = createNavigator();
    Objects.requireNonNull(navigationModule);
    presenter.progressNavigator = navigator;
    FitnessLibraryNavigationModule navigationModule1 = this.fitnessLibraryNavigationModule;
    Navigator navigator1 = createNavigator();
    Objects.requireNonNull(navigationModule1);
    presenter.proNavigator = navigator1;
    AccentColor color1 = applicationComponent.getAccentColor();
    Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
    presenter.accentColor = color1;
    createUserDetails();
    createClubFeatures();
    // createBodyMetricDialogPresenter builds its own Onyx models, dialog factories and
    // repositories, separate from the model's.
    presenter.bodyMetricDialogPresenter = createBodyMetricDialogPresenter();
    FitnessProgressModule progressModule = this.fitnessProgressModule;
    // The bottom bar gets Onyx and Onyx SE models, a navigator, resources and the activity; the
    // progress module is checked only after the bar is built, so a null module throws after all
    // that work.
    FitnessProgressCardBottomBarPresenter presenter1 = new FitnessProgressCardBottomBarPresenter();
    presenter1.zallaFenOnyx = createZallaFenOnyx();
    presenter1.zallaFenOnyxSe = createZallaFenOnyxSe();
    presenter1.navigator = createNavigator();
    ResourceRetriever retriever2 = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever2, "Cannot return null from a non-@Nullable component method");
    presenter1.resourceRetriever = retriever2;
    presenter1.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    Objects.requireNonNull(progressModule);
    presenter.bottomBarPresenter = presenter1;
    progressCard.presenter = presenter;
    // Card fields other than the accent colour are set only after the presenter is complete, so a
    // failure anywhere in the presenter leaves the card with only its accent colour.
    progressCard.becomeProController = createBecomeProController();
    progressCard.userDetails = createUserDetails();
    progressCard.clubFeatures = createClubFeatures();
  }

  /**
   * Resource retriever, AppCompatActivity and accent colour for the activity UI workout header
   * holder.
   */
  @Override
  public void injectWorkoutDetailHeaderItemViewHolder(
      WorkoutDetailHeaderItemViewHolder viewHolder) {
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    viewHolder.resourceRetriever = retriever;
    viewHolder.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    viewHolder.accentColor = color;
  }

  /**
   * Builds a credit requester from a credit mapper, a history-item mapper and a new
   * CoachApiClient.
   */
  public final ClubMemberCreditApiRequester createClubMemberCreditApiRequester() {
    ClubMemberCreditApiRequester requester = new ClubMemberCreditApiRequester();
    requester.mapper = new ClubMemberCreditMapper();
    requester.historyItemMapper = new ClubMemberCreditHistoryItemMapper();
    requester.apiClient = createCoachApiClient();
    return requester;
  }

  /**
   * Builds a club repository whose ClubMapper holds a feature mapper and a subscribed-content
   * mapper; the repository itself gets only that mapper.
   */
  public final ClubRepository createClubRepository() {
    ClubRepository repository = new ClubRepository();
    ClubMapper mapper = new ClubMapper();
    mapper.clubFeatureMapper = new ClubFeatureMapper();
    ClubSubscribedContentMapper mapper1 = new ClubSubscribedContentMapper();
    createUserDetails();
    mapper.clubSubscribedContentMapper = mapper1;
    repository.clubMapper = mapper;
    return repository;
  }

  /**
   * Builds a coach API client around a new monolith Retrofit factory, so each coach requester
   * carries its own factory, credentials provider and analytics interactor.
   */
  public final CoachApiClient createCoachApiClient() {
    CoachApiClient client = new CoachApiClient();
    client.monolithRetrofitFactory = createMonolithRetrofitFactory();
    return client;
  }

  /**
   * Builds a coach-client repository with a new CoachClientMapper; it reads nothing from the
   * application component.
   */
  public final CoachClientRepository createCoachClientRepository() {
    CoachClientRepository repository = new CoachClientRepository();
    repository.mapper = new CoachClientMapper();
    return repository;
  }

  /**
   * Builds a deeplink handler with a navigator, a food-app navigator, an external action handler,
   * the component context, a new DeeplinkBus, club features, UserDetails and a club repository.
   * The food-app navigator carries another Navigator, so each handler builds two.
   */
  public final DeeplinkHandler provideDeeplinkHandler() {
    DeeplinkHandler handler = new DeeplinkHandler();
    handler.navigator = createNavigator();
    handler.foodAppNavigator = getFoodAppNavigator();
    handler.externalActionHandler = createExternalActionHandler();
    // The context is read after three helper builds, so a null context throws only once those are
    // done.
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    handler.context = context;
    handler.deeplinkBus = new DeeplinkBus();
    handler.clubFeatures = createClubFeatures();
    handler.userDetails = createUserDetails();
    handler.clubRepository = createClubRepository();
    return handler;
  }


  /**
   * Only an image loader for the diary workout holder.
   */
  @Override
  public void inject(DiaryDayWorkoutDelegateAdapter.ViewHolder holder) {
    holder.imageLoader = getImageLoader();
  }

  /**
   * Wires the current workout plan card: accent colour and image loader on the card, a presenter
   * with a plan model, resources, navigator, UserDetails and AppCompatActivity, and the card's
   * club features and UserDetails.
   */
  @Override
  public void inject(CurrentWorkoutPlanCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    card.imageLoader = getImageLoader();
    CurrentWorkoutPlanPresenter presenter = new CurrentWorkoutPlanPresenter();
    // The plan model gets a workout history repository and UserDetails; the presenter gets no
    // lifecycle.
    CurrentWorkoutPlanModel model = new CurrentWorkoutPlanModel();
    model.repository = createWorkoutHistoryItemRepository();
    model.userDetails = createUserDetails();
    presenter.currentWorkoutPlanModel = model;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.navigator = createNavigator();
    presenter.userDetails = createUserDetails();
    presenter.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
    card.presenter = presenter;
    card.clubFeatures = createClubFeatures();
    card.userDetails = createUserDetails();
  }

  /**
   * Builds the dialog factory from the view module's activity, accent colour, resources and the
   * velocity and distance units. It makes four application-component checks, any of which aborts
   * the build.
   */
  public final DialogFactory createDialogFactory() {
    DialogFactory factory = new DialogFactory();
    factory.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    factory.accentColor = color;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    factory.resourceRetriever = retriever;
    VelocityUnit velocityUnit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
    factory.velocityUnit = velocityUnit;
    DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
    factory.distanceUnit = distanceUnit;
    return factory;
  }

  /**
   * Primary colour and a DateFormatter for a week pager day.
   */
  @Override
  public void inject(WeekPagerDayView view) {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    view.primaryColor = color;
    view.dateFormatter = new DateFormatter();
  }

  /**
   * Image loader and a notification presenter with a deeplink handler and a notification data
   * mapper.
   */
  @Override
  public void inject(NotificationItemViewHolder holder) {
    holder.imageLoader = getImageLoader();
    NotificationItemPresenter presenter = new NotificationItemPresenter();
    presenter.deeplinkHandler = provideDeeplinkHandler();
    presenter.notificationDataMapper = new NotificationDataMapper();
    holder.presenter = presenter;
  }

  /**
   * Accent colour and a presenter with lifecycle and navigator for the activity library card.
   */
  @Override
  public void inject(ActivityLibraryCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    ActivityLibraryCardPresenter presenter = new ActivityLibraryCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.navigator = createNavigator();
    card.presenter = presenter;
  }

  /**
   * Accent colour only for the base card view.
   */
  @Override
  public void injectBaseCardView(BaseCardView view) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    view.accentColor = color;
  }

  /**
   * Builds the diary activity repository: its DiaryDayInfoMapper gets resources and UserDetails,
   * and the repository gets a second UserDetails. The week diary and calendar widgets use it.
   */
  public final DiaryActivityItemRepository createDiaryActivityItemRepository() {
    DiaryActivityItemRepository repository = new DiaryActivityItemRepository();
    DiaryDayInfoMapper mapper = new DiaryDayInfoMapper();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    mapper.userDetails = createUserDetails();
    repository.mapper = mapper;
    repository.userDetails = createUserDetails();
    return repository;
  }

  /**
   * Only a new HistoryCardBus for a history item view.
   */
  @Override
  public void inject(HistoryCardItemView view) {
    view.bus = new HistoryCardBus();
  }

  /**
   * Accent colour, a contact presenter with lifecycle, resources, an external action handler and a
   * CoachDetailsBus, and a dialog factory.
   */
  @Override
  public void inject(CoachContactInfoCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    CoachContactInfoPresenter presenter = new CoachContactInfoPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.externalActionHandler = createExternalActionHandler();
    presenter.coachDetailsBus = new CoachDetailsBus();
    card.presenter = presenter;
    card.dialogFactory = createDialogFactory();
  }

  /**
   * Accent colour, a habit plan presenter with lifecycle, a habits navigator built on the view
   * module's activity and a habit interactor, then club features.
   */
  @Override
  public void inject(HabitPlanOverviewWidget widget) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    widget.accentColor = color;
    HabitPlanOverviewWidgetPresenter presenter = new HabitPlanOverviewWidgetPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    NavigatorHabits habits = new NavigatorHabits();
    habits.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    presenter.navigator = habits;
    presenter.habitInteractor = getHabitInteractor();
    widget.presenter = presenter;
    widget.clubFeatures = createClubFeatures();
  }

  /**
   * Accent colour then primary colour for the circle.
   */
  @Override
  public void injectBrandAwareCircle(BrandAwareCircle circle) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    circle.accentColor = color;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    circle.primaryColor = primaryColor;
  }

  /**
   * Builds the diary event interactor: an event mapper, UserDetails and an activity data mapper
   * over a new activity mapper.
   */
  public final DiaryEventItemInteractor createDiaryEventItemInteractor() {
    DiaryEventItemInteractor interactor = new DiaryEventItemInteractor();
    interactor.mapper = new DiaryEventItemMapper();
    interactor.userDetails = createUserDetails();
    createActivityRepository();
    ActivityDataMapper mapper = new ActivityDataMapper();
    mapper.activityMapper = createActivityMapper();
    interactor.activityDataMapper = mapper;
    return interactor;
  }

  /**
   * Wires the video workout explore widget with two presenters: a collection presenter holding
   * only the lifecycle, and an explore presenter whose interactor maps VOD and club videos, plus
   * analytics, navigator and UserDetails.
   */
  @Override
  public void inject(VideoWorkoutExploreWidget widget) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    widget.accentColor = color;
    VideoWorkoutCollectionPresenter presenter = new VideoWorkoutCollectionPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    createUserDetails();
    widget.presenter = presenter;
    widget.userDetails = createUserDetails();
    widget.clubFeatures = createClubFeatures();
    VideoWorkoutExplorePresenter explorePresenter = new VideoWorkoutExplorePresenter();
    explorePresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    VideoWorkoutExploreInteractor interactor = new VideoWorkoutExploreInteractor();
    VideoWorkoutVodItemMapper vodItemMapper = new VideoWorkoutVodItemMapper();
    vodItemMapper.clubFeatures = createClubFeatures();
    vodItemMapper.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    vodItemMapper.resourceRetriever = retriever;
    interactor.videoOnDemandVideoMapper = vodItemMapper;
    // The club video mapper needs resources, UserDetails, a duration formatter, an image loader
    // and a calorie calculator; the VOD mapper needs only club features, UserDetails and
    // resources.
    VideoWorkoutClubItemMapper clubItemMapper = new VideoWorkoutClubItemMapper();
    ResourceRetriever clubRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(clubRetriever, "Cannot return null from a non-@Nullable component method");
    clubItemMapper.resourceRetriever = clubRetriever;
    clubItemMapper.userDetails = createUserDetails();
    clubItemMapper.durationFormatter = createDurationFormatter();
    clubItemMapper.imageLoader = getImageLoader();
    clubItemMapper.calorieCalculator = createActivityCalorieCalculator();
    interactor.clubVideoMapper = clubItemMapper;
    explorePresenter.exploreInteractor = interactor;
    explorePresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    explorePresenter.navigator = createNavigator();
    explorePresenter.userDetails = createUserDetails();
    widget.explorePresenter = explorePresenter;
  }

  /**
   * Accent colour, dimension converter and primary colour for the instructions dialog.
   */
  @Override
  public void injectActivityInstructionsDialog(ActivityInstructionsDialog dialog) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    dialog.accentColor = color;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    dialog.dimensionConverter = converter;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    dialog.primaryColor = primaryColor;
  }

  /**
   * Same collection-presenter wiring as the first half of the explore widget's injection.
   */
  @Override
  public void injectVideoWorkoutCollectionWidget(VideoWorkoutCollectionWidget widget) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    widget.accentColor = color;
    VideoWorkoutCollectionPresenter presenter = new VideoWorkoutCollectionPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    createUserDetails();
    widget.presenter = presenter;
    widget.userDetails = createUserDetails();
    widget.clubFeatures = createClubFeatures();
  }

  /**
   * Sets no field; only getImageLoader's checks run, so a null application context or platform URL
   * throws here.
   */
  @Override
  public void inject(UserProfileHeaderItemViewHolder holder) {
    getImageLoader();
  }

  /**
   * Builds a distance converter with its own UserDetails.
   */
  public final DistanceConverter createDistanceConverter() {
    DistanceConverter converter = new DistanceConverter();
    converter.userDetails = createUserDetails();
    return converter;
  }

  /**
   * As with the profile header holder, nothing is assigned; only getImageLoader's null checks run.
   */
  @Override
  public void inject(ExploreSearchHeaderItemViewHolder holder) {
    getImageLoader();
  }

  /**
   * Accent colour, navigator, UserDetails, club features, deeplink handler, analytics and a
   * become-pro controller; with the deeplink handler's two navigators, this card builds three
   * Navigator objects.
   */
  @Override
  public void inject(MindvibeCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    card.navigator = createNavigator();
    card.userDetails = createUserDetails();
    card.clubFeatures = createClubFeatures();
    card.deeplinkHandler = provideDeeplinkHandler();
    card.analyticsInteractor = getFirebaseAnalyticsInteractor();
    card.becomeProController = createBecomeProController();
  }

  /**
   * A new WorkoutBus; the accent colour is only checked.
   */
  @Override
  public void inject(
      CreateWorkoutDelegateAdapter.CompactWorkoutActionViewHolder holder) {
    holder.workoutBus = new WorkoutBus();
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Only an image loader for a search result.
   */
  @Override
  public void inject(ExploreSearchResultItemViewHolder holder) {
    holder.imageLoader = getImageLoader();
  }

  /**
   * Builds a duration formatter holding only the resource retriever; most formatter and audio
   * paths here call it.
   */
  public final DurationFormatter createDurationFormatter() {
    DurationFormatter formatter = new DurationFormatter();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    formatter.resourceRetriever = retriever;
    return formatter;
  }

  /**
   * The primary colour is checked without being stored, then the image loader is set.
   */
  @Override
  public void inject(
      DiaryDayExternalActivitiesDelegateAdapter.ViewHolder holder) {
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    holder.imageLoader = getImageLoader();
  }

  /**
   * Accent colour, dimension converter and UserDetails for the max heart-rate dialog.
   */
  @Override
  public void inject(EditMaxHeartRateDialog dialog) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    dialog.accentColor = color;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    dialog.dimensionConverter = converter;
    dialog.userDetails = createUserDetails();
  }

  /**
   * Accent colour, a client info presenter with lifecycle, resources, navigator and coach-client
   * repository, and a new MemberPermissionsRepository on the card.
   */
  @Override
  public void inject(ClientInfoCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    ClientInfoCardPresenter presenter = new ClientInfoCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.navigator = createNavigator();
    presenter.coachClientRepository = createCoachClientRepository();
    card.presenter = presenter;
    card.memberPermissionsRepository = new MemberPermissionsRepository();
  }

  /**
   * Builds an external action handler from the component context and an analytics interactor. The
   * primary colour is checked but not stored, so a null colour fails every navigator build, since
   * createNavigator calls this.
   */
  public final ExternalActionHandler createExternalActionHandler() {
    ExternalActionHandler handler = new ExternalActionHandler();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    handler.context = context;
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    handler.firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    return handler;
  }

  /**
   * Wires the week diary widget: a presenter with lifecycle, a week diary interactor, a diary-item
   * click interactor, a navigator and a WeekDiaryBus, then the widget's UserDetails and club
   * features.
   */
  @Override
  public void inject(WeekDiaryWidget widget) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    widget.accentColor = color;
    WeekScheduleWidgetPresenter presenter = new WeekScheduleWidgetPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    // The interactor combines a video-workout item interactor, the diary activity repository, the
    // diary event interactor and club features; the calendar widget builds the same combination
    // for its own interactor.
    WeekDiaryInteractor interactor = new WeekDiaryInteractor();
    createUserDetails();
    DiaryVideoWorkoutItemInteractor videoWorkoutItemInteractor = new DiaryVideoWorkoutItemInteractor();
    videoWorkoutItemInteractor.userDetails = createUserDetails();
    videoWorkoutItemInteractor.imageLoader = getImageLoader();
    interactor.diaryVideoWorkoutItemInteractor = videoWorkoutItemInteractor;
    interactor.diaryActivityItemRepository = createDiaryActivityItemRepository();
    interactor.diaryEventItemInteractor = createDiaryEventItemInteractor();
    interactor.clubFeatures = createClubFeatures();
    presenter.weekDiaryInteractor = interactor;
    // The click interactor gets its own navigator, activity repository and UserDetails.
    DiaryItemClickInteractor clickInteractor = new DiaryItemClickInteractor();
    clickInteractor.navigator = createNavigator();
    clickInteractor.activityRepository = createActivityRepository();
    clickInteractor.userDetails = createUserDetails();
    createDialogFactory();
    presenter.diaryItemClickInteractor = clickInteractor;
    presenter.navigator = createNavigator();
    presenter.weekDiaryBus = new WeekDiaryBus();
    widget.presenter = presenter;
    widget.userDetails = createUserDetails();
    widget.clubFeatures = createClubFeatures();
  }

  /**
   * Image loader and duration formatter are stored; the weight unit and dimension converter are
   * only checked, and a null dimension converter throws after both fields are set.
   */
  @Override
  public void injectTrainingDetailsActivityItemViewHolder(
      TrainingDetailsActivityItemViewHolder holder) {
    holder.imageLoader = getImageLoader();
    Objects.requireNonNull(applicationComponent.getWeightUnit(), "Cannot return null from a non-@Nullable component method");
    holder.durationFormatter = createDurationFormatter();
    Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Wires the cardio data view: a presenter with dialog factory, units, calorie calculator,
   * resources, a cardio data bus, a player-view bus and Go and Pulse device models; the view then
   * gets accent colour and an ActivityUI navigator.
   */
  @Override
  public void injectActivityCardioDataView(ActivityCardioDataView view) {
    ActivityCardioDataPresenter presenter = new ActivityCardioDataPresenter();
    presenter.dialogFactory = createDialogFactory();
    VelocityUnit velocityUnit = this.applicationComponent.getVelocityUnit();
    Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
    presenter.velocityUnit = velocityUnit;
    DistanceUnit distanceUnit = this.applicationComponent.getDistanceUnit();
    Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
    presenter.distanceUnit = distanceUnit;
    presenter.activityCalorieCalculator = createActivityCalorieCalculator();
    ResourceRetriever retriever = this.applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.bus = new ActivityCardioDataBus();
    Object instance = new ActivityPlayerBus();
    presenter.activityPlayerViewBus = new ActivityPlayerViewBus();
    presenter.calmeNix = createCalmeNix();
    presenter.zallaFenPulse = provideZallaFenPulse();
    createUserDetails();
    view.presenter = presenter;
    AccentColor color = this.applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    view.accentColor = color;
    view.navigator = createNavigatorActivityUI();
  }

  /**
   * Primary colour and dimension converter for the search bar.
   */
  @Override
  public void injectSearchBar(SearchBar bar) {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    bar.primaryColor = color;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    bar.dimensionConverter = converter;
  }


  
  /**
   * Builds a goal retrieve interactor from resources, a ClubGoalRepository whose mapper and
   * repository each hold UserDetails, and club features: three UserDetails in all.
   */
  public final GoalRetrieveInteractor getGoalRetrieveInteractor() {
    GoalRetrieveInteractor goalRetrieveInteractor = new GoalRetrieveInteractor();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    // This explicit test throws the same exception and message as the Objects checks elsewhere.
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    goalRetrieveInteractor.resourceRetriever = resourceRetriever;
    ClubGoalRepository clubGoalRepository = new ClubGoalRepository();
    ClubGoalMapper clubGoalMapper = new ClubGoalMapper();
    clubGoalMapper.userDetails = createUserDetails();
    clubGoalRepository.mapper = clubGoalMapper;
    clubGoalRepository.userDetails = createUserDetails();
    goalRetrieveInteractor.clubGoalRepository = clubGoalRepository;
    goalRetrieveInteractor.clubFeatures = createClubFeatures();
    return goalRetrieveInteractor;
  }

  /**
   * Builds a habit interactor from a habit data mapper, a habit repository with UserDetails and a
   * habit factory with UserDetails.
   */
  public final HabitInteractor getHabitInteractor() {
    HabitInteractor habitInteractor = new HabitInteractor();
    habitInteractor.habitDataMapper = new HabitDataMapper();
    HabitRepository habitRepository = new HabitRepository();
    habitRepository.userDetails = createUserDetails();
    habitInteractor.habitRepository = habitRepository;
    HabitFactory habitFactory = new HabitFactory();
    habitFactory.userDetails = createUserDetails();
    habitInteractor.habitFactory = habitFactory;
    return habitInteractor;
  }

  /**
   * The coach-client repository comes from createCoachClientRepository(). A medical-info
   * repository built here always gets a newly built MedicalInfoMapper.
   */
  public final MedicalInfoRepository getMedicalInfoRepository() {
    MedicalInfoRepository medicalInfoRepository = new MedicalInfoRepository();
    medicalInfoRepository.mapper = new MedicalInfoMapper();
    medicalInfoRepository.coachClientRepository = createCoachClientRepository();
    return medicalInfoRepository;
  }

  /**
   * Builds an image loader bound to the application context, then sets the platform URL. The
   * context is checked before the loader is constructed, so a null context never reaches the
   * constructor.
   */
  public final ImageLoader getImageLoader() {
    Context context = applicationComponent.getApplicationContext();
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    ImageLoader imageLoader = new ImageLoader(context);
    PlatformUrl platformUrl = applicationComponent.getPlatformUrl();
    if (platformUrl == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    imageLoader.platformUrl = platformUrl;
    return imageLoader;
  }

  /**
   * Builds a message requester holding both an ApiClient and a full RetrofitApiClient, plus
   * message and compact-user mappers, a parser and UserDetails.
   */
  public final MessageRequester getMessageRequester() {
    MessageRequester messageRequester = new MessageRequester();
    messageRequester.apiClient = createApiClient();
    messageRequester.messageMapper = new MessageMapper();
    messageRequester.userCompactApiResponseParser = new UserCompactApiResponseParser();
    messageRequester.userCompactMapper = new UserCompactMapper();
    messageRequester.userDetails = createUserDetails();
    messageRequester.retrofitApiClient = provideRetrofitApiClient();
    return messageRequester;
  }

  /**
   * Builds an analytics interactor constructed with the application context and given UserDetails,
   * club features and goal retrieval: five UserDetails per call. Every external action handler and
   * every before-request hook gets its own interactor.
   */
  public final FirebaseAnalyticsInteractor getFirebaseAnalyticsInteractor() {
    Context context = applicationComponent.getApplicationContext();
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = new FirebaseAnalyticsInteractor(context);
    firebaseAnalyticsInteractor.userDetails = createUserDetails();
    firebaseAnalyticsInteractor.clubFeatures = createClubFeatures();
    GoalRetrieveInteractor goalRetrieveInteractor = getGoalRetrieveInteractor();
    firebaseAnalyticsInteractor.goalRetrieveInteractor = goalRetrieveInteractor;
    return firebaseAnalyticsInteractor;
  }

  /**
   * Builds the food-app navigator from an external action handler, resources, a Navigator, the
   * view module's activity, a become-pro controller and UserDetails.
   */
  public final FoodAppNavigator getFoodAppNavigator() {
    FoodAppNavigator foodAppNavigator = new FoodAppNavigator();
    foodAppNavigator.externalActionHandler = createExternalActionHandler();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    foodAppNavigator.resourceRetriever = resourceRetriever;
    createDialogFactory();
    foodAppNavigator.navigator = createNavigator();
    foodAppNavigator.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    foodAppNavigator.becomeProController = createBecomeProController();
    foodAppNavigator.userDetails = createUserDetails();
    return foodAppNavigator;
  }

  /**
   * Accent colour and an activation presenter with lifecycle, UserDetails, a coach-client
   * repository and a new ActivateClientBus.
   */
  @Override
  public void inject(ActivateCoachClientCard activateCoachClientCard) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    activateCoachClientCard.accentColor = accentColor;
    ActivateCoachClientCardPresenter activateCoachClientCardPresenter = new ActivateCoachClientCardPresenter();
    activateCoachClientCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    activateCoachClientCardPresenter.userDetails = createUserDetails();
    activateCoachClientCardPresenter.coachClientRepository = createCoachClientRepository();
    activateCoachClientCardPresenter.activateClientBus = new ActivateClientBus();
    activateCoachClientCard.presenter = activateCoachClientCardPresenter;
  }

  /**
   * Only a new AchievementCardBus per item view.
   */
  @Override
  public void inject(AchievementCardItemView achievementCardItemView) {
    achievementCardItemView.bus = new AchievementCardBus();
  }

  /**
   * Accent colour, a presenter with lifecycle, navigator, an explore-item interactor whose browser
   * item mapper uses resources, UserDetails and a duration formatter, and analytics; then club
   * features.
   */
  @Override
  public void inject(ActivitiesExploreCard activitiesExploreCard) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    activitiesExploreCard.accentColor = accentColor;
    ActivitiesExploreCardPresenter activitiesExploreCardPresenter = new ActivitiesExploreCardPresenter();
    activitiesExploreCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    Navigator navigator = createNavigator();
    activitiesExploreCardPresenter.navigator = navigator;
    ActivitiesExploreItemInteractor activitiesExploreItemInteractor = new ActivitiesExploreItemInteractor();
    ActivityBrowserItemMapper activityBrowserItemMapper = new ActivityBrowserItemMapper();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    activityBrowserItemMapper.resourceRetriever = resourceRetriever;
    activityBrowserItemMapper.userDetails = createUserDetails();
    activityBrowserItemMapper.durationFormatter = createDurationFormatter();
    activitiesExploreItemInteractor.mapper = activityBrowserItemMapper;
    activitiesExploreCardPresenter.activitiesExploreItemInteractor = activitiesExploreItemInteractor;
    FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    activitiesExploreCardPresenter.firebaseAnalyticsInteractor = firebaseAnalyticsInteractor;
    activitiesExploreCard.presenter = activitiesExploreCardPresenter;
    activitiesExploreCard.clubFeatures = createClubFeatures();
  }

  /**
   * Only an image loader for an activity list item.
   */
  @Override
  public void injectActivityListItemViewHolder(ActivityListItemViewHolder activityListItemViewHolder) {
    ImageLoader imageLoader = getImageLoader();
    activityListItemViewHolder.imageLoader = imageLoader;
  }

  /**
   * Only an image loader for a coach client row.
   */
  @Override
  public void inject(CoachClientListAdapter.ViewHolder viewHolder) {
    ImageLoader imageLoader = getImageLoader();
    viewHolder.imageLoader = imageLoader;
  }

  /**
   * Accent colour then primary colour for the image view.
   */
  @Override
  public void injectBrandAwareImageView(BrandAwareImageView brandAwareImageView) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareImageView.accentColor = accentColor;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareImageView.primaryColor = primaryColor;
  }

  /**
   * Primary colour only for the loader.
   */
  @Override
  public void injectBrandAwareLoader(BrandAwareLoader brandAwareLoader) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareLoader.primaryColor = primaryColor;
  }

  /**
   * Accent colour then primary colour for the text view.
   */
  @Override
  public void injectBrandAwareTextView(BrandAwareTextView brandAwareTextView) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareTextView.accentColor = accentColor;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareTextView.primaryColor = primaryColor;
  }

  /**
   * Primary colour then accent colour for the toolbar.
   */
  @Override
  public void injectBrandAwareToolbar(BrandAwareToolbar brandAwareToolbar) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareToolbar.primaryColor = primaryColor;
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareToolbar.accentColor = accentColor;
  }

  /**
   * Only an image loader for a challenge item.
   */
  @Override
  public void inject(ChallengeItemView challengeItemView) {
    ImageLoader imageLoader = getImageLoader();
    challengeItemView.imageLoader = imageLoader;
  }

  /**
   * Image loader and a new ClubFinderBus per list holder.
   */
  @Override
  public void inject(ClubFinderListItemViewHolder clubFinderListItemViewHolder) {
    ImageLoader imageLoader = getImageLoader();
    clubFinderListItemViewHolder.imageLoader = imageLoader;
    clubFinderListItemViewHolder.clubFinderBus = new ClubFinderBus();
  }

  /**
   * Only an image loader for the club name header.
   */
  @Override
  public void inject(ClubNameHeader clubNameHeader) {
    ImageLoader imageLoader = getImageLoader();
    clubNameHeader.imageLoader = imageLoader;
  }

  /**
   * A bank-info presenter with lifecycle and a dependency-free IBAN validation requester.
   */
  @Override
  public void inject(CoachClientBankForm coachClientBankForm) {
    ClientBankInfoPresenter clientBankInfoPresenter = new ClientBankInfoPresenter();
    clientBankInfoPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    IbanValidationRequester ibanValidationRequester = new IbanValidationRequester();
    clientBankInfoPresenter.ibanValidationRequester = ibanValidationRequester;
    coachClientBankForm.presenter = clientBankInfoPresenter;
  }

  /**
   * Only the AppCompatActivity from the view module.
   */
  @Override
  public void inject(CustomHomeScreenItemBannerDelegateAdapter.ViewHolder viewHolder) {
    viewHolder.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
  }

  /**
   * Image loader and primary colour; the loader is assigned before the colour check.
   */
  @Override
  public void inject(CustomHomeScreenItemHeaderDelegateAdapter.ViewHolder viewHolder) {
    ImageLoader imageLoader = getImageLoader();
    viewHolder.imageLoader = imageLoader;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    viewHolder.primaryColor = primaryColor;
  }

  /**
   * Accent colour only for the double-button card.
   */
  @Override
  public void injectDoubleButtonActionCard(DoubleButtonActionCard doubleButtonActionCard) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    doubleButtonActionCard.accentColor = accentColor;
  }

  /**
   * Accent colour, a header presenter with a ProfilePickerBus, UserDetails, navigator, club
   * features and a notification repository, then an image loader. Unlike most presenters here it
   * gets no lifecycle.
   */
  @Override
  public void inject(HomeMeHeaderView homeMeHeaderView) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    homeMeHeaderView.accentColor = accentColor;
    HomeMeHeaderPresenter homeMeHeaderPresenter = new HomeMeHeaderPresenter();
    ProfilePickerBus profilePickerBus = new ProfilePickerBus();
    homeMeHeaderPresenter.profilePickerBus = profilePickerBus;
    homeMeHeaderPresenter.userDetails = createUserDetails();
    Navigator navigator = createNavigator();
    homeMeHeaderPresenter.navigator = navigator;
    homeMeHeaderPresenter.clubFeatures = createClubFeatures();
    NotificationRepository notificationRepository = new NotificationRepository();
    NotificationMapper notificationMapper = new NotificationMapper();
    notificationRepository.mapper = notificationMapper;
    homeMeHeaderPresenter.notificationRepository = notificationRepository;
    homeMeHeaderView.presenter = homeMeHeaderPresenter;
    ImageLoader imageLoader = getImageLoader();
    homeMeHeaderView.imageLoader = imageLoader;
  }

  /**
   * Accent colour, dimension converter and a ZallaFen navigator for the unit picker dialog.
   */
  @Override
  public void inject(ZallaFenOnyxUnitPickerDialog zallaFenOnyxUnitPickerDialog) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    zallaFenOnyxUnitPickerDialog.accentColor = accentColor;
    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    if (dimensionConverter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    zallaFenOnyxUnitPickerDialog.dimensionConverter = dimensionConverter;
    // A new ZallaFen navigator per dialog, carrying club features and an external action handler.
    NavigatorZallaFen navigatorZallaFen = new NavigatorZallaFen();
    navigatorZallaFen.clubFeatures = createClubFeatures();
    navigatorZallaFen.externalActionHandler = createExternalActionHandler();
    zallaFenOnyxUnitPickerDialog.navigatorZallaFen = navigatorZallaFen;
  }

  /**
   * Wires a progress graph holder with a y-axis duration formatter, a value formatter, a delta
   * formatter and a DateFormatter, then accent colour and a unit converter.
   */
  @Override
  public void injectProgressDetailGraphItemViewHolder(ProgressDetailGraphItemDelegateAdapter.ViewHolder viewHolder) {
    ChartYAxisDurationFormatter chartYAxisDurationFormatter = new ChartYAxisDurationFormatter();
    chartYAxisDurationFormatter.durationFormatter = createDurationFormatter();
    viewHolder.chartYAxisDurationFormatter = chartYAxisDurationFormatter;
    viewHolder.valueUnitFormatter = createBodyMetricValueUnitFormatter();
    DeltaValueFormatter deltaValueFormatter = new DeltaValueFormatter();
    deltaValueFormatter.durationFormatter = createDurationFormatter();
    deltaValueFormatter.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
    viewHolder.deltaValueFormatter = deltaValueFormatter;
    DateFormatter dateFormatter = new DateFormatter();
    viewHolder.dateFormatter = dateFormatter;
    // Created but not injected into the view holder
    createUserDetails();
    getFirebaseAnalyticsInteractor();
    createBodyMetricDialogPresenter();
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    viewHolder.accentColor = accentColor;
    viewHolder.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
  }

  /**
   * Only a dialog factory, which ties the text field to the view module's activity.
   */
  @Override
  public void injectRoundedCornersInputEditText(RoundedCornersInputEditText roundedCornersInputEditText) {
    roundedCornersInputEditText.dialogFactory = createDialogFactory();
  }

  /**
   * Only an image loader for a selected client row.
   */
  @Override
  public void inject(SelectedCoachClientAdapter.ViewHolder viewHolder) {
    ImageLoader imageLoader = getImageLoader();
    viewHolder.imageLoader = imageLoader;
  }

  /**
   * Primary colour only for the step slider.
   */
  @Override
  public void inject(StepSlider stepSlider) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    stepSlider.primaryColor = primaryColor;
  }

  /**
   * Same wiring as the default stream item holder, minus the navigator and the Vimeo requester.
   */
  @Override
  public void inject(StreamItemBaseViewHolder streamItemBaseViewHolder) {
    streamItemBaseViewHolder.deeplinkHandler = provideDeeplinkHandler();
    ImageLoader imageLoader = getImageLoader();
    streamItemBaseViewHolder.imageLoader = imageLoader;
    streamItemBaseViewHolder.userDetails = createUserDetails();
    streamItemBaseViewHolder.clubFeatures = createClubFeatures();
    streamItemBaseViewHolder.presenter = streamItemBasePresenter();
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    streamItemBaseViewHolder.accentColor = accentColor;
    streamItemBaseViewHolder.reportPresenter = provideReportPresenter();
  }

  /**
   * Soft-keyboard controller, a new keyboard scroll helper and accent colour for the strength
   * editor.
   */
  @Override
  public void inject(StrengthEditorView strengthEditorView) {
    SoftKeyboardController softKeyboardController = applicationComponent.getSoftKeyboardController();
    if (softKeyboardController == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    strengthEditorView.softKeyboardController = softKeyboardController;
    AdjustResizeKeyboardScrollViewHelper adjustResizeKeyboardScrollViewHelper = new AdjustResizeKeyboardScrollViewHelper();
    strengthEditorView.keyboardHelper = adjustResizeKeyboardScrollViewHelper;
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    strengthEditorView.accentColor = accentColor;
  }

  /**
   * Wires the user profile header: a presenter with a UserProfileBus, resources, UserDetails,
   * follow and like interactors, navigator and club features, then the view's image loader and
   * accent colour.
   */
  @Override
  public void inject(UserProfileHeaderView userProfileHeaderView) {
    UserProfileHeaderItemPresenter userProfileHeaderItemPresenter = new UserProfileHeaderItemPresenter();
    UserProfileBus userProfileBus = new UserProfileBus();
    userProfileHeaderItemPresenter.userProfileBus = userProfileBus;
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    userProfileHeaderItemPresenter.resourceRetriever = resourceRetriever;
    userProfileHeaderItemPresenter.userDetails = createUserDetails();
    // Follow and like interactors each get their own UserProfileRequester, so each profile header
    // builds two ApiClients for profile calls.
    UserProfileFollowInteractor userProfileFollowInteractor = new UserProfileFollowInteractor();
    userProfileFollowInteractor.userProfileRequester = createUserProfileRequester();
    userProfileHeaderItemPresenter.followInteractor = userProfileFollowInteractor;
    UserProfileLikeInteractor userProfileLikeInteractor = new UserProfileLikeInteractor();
    userProfileLikeInteractor.userProfileRequester = createUserProfileRequester();
    userProfileHeaderItemPresenter.likeInteractor = userProfileLikeInteractor;
    Navigator navigator = createNavigator();
    userProfileHeaderItemPresenter.navigator = navigator;
    userProfileHeaderItemPresenter.clubFeatures = createClubFeatures();
    userProfileHeaderView.presenter = userProfileHeaderItemPresenter;
    ImageLoader imageLoader = getImageLoader();
    userProfileHeaderView.imageLoader = imageLoader;
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    userProfileHeaderView.accentColor = accentColor;
  }

  /**
   * Wires the discover workouts card: a presenter with lifecycle, a discover interactor,
   * navigator, UserDetails, a workout history model and analytics; then the card's UserDetails,
   * club features, become-pro controller and a remote-config interactor.
   */
  @Override
  public void inject(WorkoutsCard workoutsCard) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    workoutsCard.accentColor = accentColor;
    WorkoutsCardPresenter workoutsCardPresenter = new WorkoutsCardPresenter();
    workoutsCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    // The interactor reads through a discover repository with its own ElraLor mapper and maps
    // previews with the resource retriever.
    DiscoverWorkoutsInteractor discoverWorkoutsInteractor = new DiscoverWorkoutsInteractor();
    DiscoverElraLorRepository discoverElraLorRepository = new DiscoverElraLorRepository();
    discoverElraLorRepository.elraLorMapper = provideElraLorMapper();
    discoverWorkoutsInteractor.discoverElraLorRepository = discoverElraLorRepository;
    WorkoutPreviewListItemMapper workoutPreviewListItemMapper = new WorkoutPreviewListItemMapper();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    workoutPreviewListItemMapper.resourceRetriever = resourceRetriever;
    discoverWorkoutsInteractor.workoutPreviewListItemMapper = workoutPreviewListItemMapper;
    discoverWorkoutsInteractor.userDetails = createUserDetails();
    discoverWorkoutsInteractor.clubFeatures = createClubFeatures();
    workoutsCardPresenter.interactor = discoverWorkoutsInteractor;
    CurrentWorkoutPlanModel currentWorkoutPlanModel = new CurrentWorkoutPlanModel();
    currentWorkoutPlanModel.repository = createWorkoutHistoryItemRepository();
    currentWorkoutPlanModel.userDetails = createUserDetails();
    workoutsCardPresenter.navigator = createNavigator();
    workoutsCardPresenter.userDetails = createUserDetails();
    // The history model gets a history repository and UserDetails.
    WorkoutHistoryModel workoutHistoryModel = new WorkoutHistoryModel();
    workoutHistoryModel.workoutHistoryItemRepository = createWorkoutHistoryItemRepository();
    ActivityDataMapper activityDataMapper = new ActivityDataMapper();
    activityDataMapper.activityMapper = createActivityMapper();
    workoutHistoryModel.userDetails = createUserDetails();
    workoutsCardPresenter.workoutHistoryModel = workoutHistoryModel;
    ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
    FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    workoutsCardPresenter.firebaseAnalyticsInteractor = firebaseAnalyticsInteractor;
    workoutsCard.cardPresenter = workoutsCardPresenter;
    workoutsCard.userDetails = createUserDetails();
    workoutsCard.clubFeatures = createClubFeatures();
    workoutsCard.becomeProController = createBecomeProController();
    // The remote-config interactor is built with no dependencies.
    FirebaseRemoteConfigInteractor firebaseRemoteConfigInteractor = new FirebaseRemoteConfigInteractor();
    workoutsCard.firebaseRemoteConfigInteractor = firebaseRemoteConfigInteractor;
  }

  /**
   * Accent colour and dimension converter for the achievement dialog.
   */
  @Override
  public void inject(AchievementDialog achievementDialog) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    achievementDialog.accentColor = accentColor;
    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    if (dimensionConverter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    achievementDialog.dimensionConverter = dimensionConverter;
    getImageLoader();
  }

  /**
   * Only a navigator, followed by the navigation-module null check.
   */
  @Override
  public void inject(HabitWeekWidgetView habitWeekWidgetView) {
    FitnessLibraryNavigationModule fitnessLibraryNavigationModule = this.fitnessLibraryNavigationModule;
    Navigator navigator = createNavigator();
    Objects.requireNonNull(fitnessLibraryNavigationModule);
    habitWeekWidgetView.navigator = navigator;
  }


  /**
   * Builds the monolith Retrofit factory: platform URL, credentials provider, an
   * act-as-other-account provider with resources and a DevSettingsModel, certificate-transparency
   * and app-information providers, a before-request hook and the component context. Coach API
   * clients and every RetrofitApiClient call it.
   */
  public final MonolithRetrofitFactory createMonolithRetrofitFactory() {
    MonolithRetrofitFactory instance = new MonolithRetrofitFactory();
    PlatformUrl platformUrl = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(platformUrl, "Cannot return null from a non-@Nullable component method");
    instance.platformUrl = platformUrl;
    instance.userCredentialsProvider = createUserCredentialsProvider();
    ActAsOtherAccountProvider actAsOtherAccountProvider = new ActAsOtherAccountProvider();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    actAsOtherAccountProvider.resourceRetriever = resourceRetriever;
    actAsOtherAccountProvider.devSettingsModel = new DevSettingsModel();
    instance.actAsOtherAccountProvider = actAsOtherAccountProvider;
    instance.certificateTransparencyProvider = new CertificateTransparencyProvider();
    instance.appInformationProvider = new AppInformationProvider();
    RunBeforeEachApiRequest runBeforeEachApiRequest = new RunBeforeEachApiRequest();
    runBeforeEachApiRequest.analyticsInteractor = getFirebaseAnalyticsInteractor();
    runBeforeEachApiRequest.userDetails = createUserDetails();
    instance.runBeforeEachApiRequest = runBeforeEachApiRequest;
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    // The context is the last field set, so a null platform URL, resource retriever or context
    // aborts the build before return.
    instance.context = context;
    return instance;
  }

  /**
   * Accent colour, a nutrition history presenter with lifecycle, a retrieve interactor over a
   * history requester, a DateFormatter, a food-app navigator and UserDetails, then the card's
   * UserDetails and club features.
   */
  @Override
  public void inject(NutritionHistoryCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    NutritionHistoryCardPresenter presenter = new NutritionHistoryCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    NutritionHistoryRetrieveInteractor retrieveInteractor = new NutritionHistoryRetrieveInteractor();
    NutritionHistoryRequester requester = new NutritionHistoryRequester();
    requester.apiClient = createApiClient();
    requester.responseParser = new NutritionHistoryItemApiResponseParser();
    retrieveInteractor.requester = requester;
    retrieveInteractor.userDetails = createUserDetails();
    presenter.retrieveInteractor = retrieveInteractor;
    presenter.dateFormatter = new DateFormatter();
    presenter.foodAppNavigator = getFoodAppNavigator();
    presenter.userDetails = createUserDetails();
    target.presenter = presenter;
    target.userDetails = createUserDetails();
    target.clubFeatures = createClubFeatures();
  }

  /**
   * UserDetails, dimension converter and resource retriever for the heart-rate result circle.
   */
  @Override
  public void inject(HeartRateResultCircle target) {
    target.userDetails = createUserDetails();
    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
    target.dimensionConverter = dimensionConverter;
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    target.resourceRetriever = resourceRetriever;
  }

  /**
   * Wires the calendar widget: a presenter with lifecycle, a calendar interactor, DateFormatter,
   * navigator and resources, then the widget's UserDetails and AppCompatActivity.
   */
  @Override
  public void inject(CalendarWidget target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    CalendarWidgetPresenter presenter = new CalendarWidgetPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    CalendarWidgetInteractor interactor = new CalendarWidgetInteractor();
    createUserDetails();
    DiaryVideoWorkoutItemInteractor videoWorkoutItemInteractor = new DiaryVideoWorkoutItemInteractor();
    videoWorkoutItemInteractor.userDetails = createUserDetails();
    videoWorkoutItemInteractor.imageLoader = getImageLoader();
    interactor.diaryVideoWorkoutItemInteractor = videoWorkoutItemInteractor;
    interactor.activityItemRepository = createDiaryActivityItemRepository();
    interactor.eventItemInteractor = createDiaryEventItemInteractor();
    interactor.clubFeatures = createClubFeatures();
    presenter.calendarWidgetInteractor = interactor;
    presenter.dateFormatter = new DateFormatter();
    presenter.navigator = createNavigator();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    target.presenter = presenter;
    target.userDetails = createUserDetails();
    target.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
  }

  /**
   * Image loader and a new WorkoutBus per preview holder.
   */
  @Override
  public void inject(WorkoutPreviewViewHolder target) {
    target.imageLoader = getImageLoader();
    target.workoutBus = new WorkoutBus();
  }

  /**
   * Builds the app Navigator: view-module activity, UserDetails, an external action handler, a
   * display-density interactor, a video-workout navigator and an autologin URL generator. Worked
   * count: one UserDetails here, five via the handler's analytics, four via the density
   * interactor, one via club features and one in the URL generator, so each call creates twelve
   * UserDetails.
   */
  public final Navigator createNavigator() {
    Navigator instance = new Navigator();
    instance.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    instance.userDetails = createUserDetails();
    instance.externalActionHandler = createExternalActionHandler();
    // The primary colour is checked but not stored; a null colour fails every navigator, on top of
    // the same check inside createExternalActionHandler.
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    instance.trainingSettingsDisplayDensityInteractor = trainingSettingsDisplayDensityInteractor();
    // The video-workout navigator gets its own read of the view module's activity.
    NavigatorVideoWorkout videoWorkoutNavigator = new NavigatorVideoWorkout();
    videoWorkoutNavigator.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    instance.navigatorVideoWorkout = videoWorkoutNavigator;
    new FirebaseRemoteConfigInteractor();
    createClubFeatures();
    // The autologin generator uses the component context and its own UserDetails.
    AutologinUrlGenerator autologinUrlGenerator = new AutologinUrlGenerator();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    autologinUrlGenerator.context = context;
    autologinUrlGenerator.userDetails = createUserDetails();
    instance.autologinUrlGenerator = autologinUrlGenerator;
    return instance;
  }

  /**
   * Accent colour, a challenge presenter whose model holds UserDetails and a challenge requester,
   * navigator, resources, UserDetails and club features, then the card's UserDetails and club
   * features.
   */
  @Override
  public void inject(ChallengeCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    ChallengeCardPresenter presenter = new ChallengeCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    ChallengeCardModel model = new ChallengeCardModel();
    model.userDetails = createUserDetails();
    model.challengeRequester = createChallengeRequester();
    presenter.model = model;
    presenter.navigator = createNavigator();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    presenter.userDetails = createUserDetails();
    presenter.clubFeatures = createClubFeatures();
    target.presenter = presenter;
    target.userDetails = createUserDetails();
    target.clubFeatures = createClubFeatures();
  }

  /**
   * Accent colour and a products presenter with lifecycle, resources and a CoachDetailsBus.
   */
  @Override
  public void inject(CoachProductsCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    CoachProductsCardPresenter presenter = new CoachProductsCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    presenter.coachDetailsBus = new CoachDetailsBus();
    target.presenter = presenter;
  }

  /**
   * Only an image loader for a coach profile row.
   */
  @Override
  public void inject(CoachOverviewAdapter.CoachProfileViewHolder target) {
    target.imageLoader = getImageLoader();
  }

  /**
   * Accent colour and primary colour for the radio button.
   */
  @Override
  public void injectBrandAwareRadioButtonView(BrandAwareRadioButtonView target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    target.primaryColor = primaryColor;
  }

  /**
   * Builds a navigator holding only the view module's activity; no application-component values
   * are read.
   */
  public final NavigatorActivityUI createNavigatorActivityUI() {
    NavigatorActivityUI instance = new NavigatorActivityUI();
    instance.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    return instance;
  }

  /**
   * A compose presenter with UserDetails, navigator and a HomeCommunityBus, then image loader and
   * accent colour.
   */
  @Override
  public void inject(CommunityComposeItemDelegateAdapter.CommunityComposeItemViewHolder target) {
    CommunityComposeItemPresenter presenter = new CommunityComposeItemPresenter();
    presenter.userDetails = createUserDetails();
    presenter.navigator = createNavigator();
    presenter.homeCommunityBus = new HomeCommunityBus();
    target.presenter = presenter;
    target.imageLoader = getImageLoader();
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
  }

  /**
   * UserDetails and a dependency-free prefs data mapper for the coach selector.
   */
  @Override
  public void inject(MyCoachSelectorView target) {
    target.userDetails = createUserDetails();
    target.userSettingsPrefsDataMapper = new UserSettingsPrefsDataMapper();
  }

  /**
   * Image loader and accent colour for a workout image.
   */
  @Override
  public void inject(WorkoutEditorImagesAdapter.WorkoutImageViewHolder target) {
    target.imageLoader = getImageLoader();
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
  }

  /**
   * Wires the habits week overview: a presenter with lifecycle, club features, a week interactor
   * and a habits navigator built on the view module's activity.
   */
  @Override
  public void inject(HabitsWeekOverviewWidget habitsWeekOverviewWidget) {
    HabitsWeekOverviewWidgetPresenter presenter = new HabitsWeekOverviewWidgetPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.clubFeatures = createClubFeatures();
    // The week interactor combines a habit interactor with a habit activity repository whose
    // mapper uses a new activity mapper.
    HabitWeekInteractor habitWeekInteractor = new HabitWeekInteractor();
    habitWeekInteractor.habitInteractor = getHabitInteractor();
    HabitActivityRepository habitActivityRepository = new HabitActivityRepository();
    habitActivityRepository.userDetails = createUserDetails();
    HabitActivityMapper habitActivityMapper = new HabitActivityMapper();
    habitActivityMapper.activityMapper = createActivityMapper();
    habitActivityRepository.mapper = habitActivityMapper;
    habitWeekInteractor.habitActivityRepository = habitActivityRepository;
    presenter.habitWeekInteractor = habitWeekInteractor;
    NavigatorHabits habitsNavigator = new NavigatorHabits();
    habitsNavigator.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    presenter.navigator = habitsNavigator;
    habitsWeekOverviewWidget.presenter = presenter;
  }

  /**
   * Builds a CalmeNix device model with the package manager and resources. A null from either
   * getter aborts the build.
   */
  public final CalmeNix createCalmeNix() {
    CalmeNix instance = new CalmeNix();
    // The workout-completed view, the cardio data presenter and the devices widget call this, each
    // receiving a separately built model per call.
    instance.clubFeatures = createClubFeatures();
    PackageManager packageManager = applicationComponent.getPackageManager();
    Objects.requireNonNull(packageManager, "Cannot return null from a non-@Nullable component method");
    instance.packageManager = packageManager;
    instance.userDetails = createUserDetails();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    instance.resourceRetriever = resourceRetriever;
    return instance;
  }

  /**
   * Primary colour only for the chip.
   */
  @Override
  public void injectBrandAwareChip(BrandAwareChip target) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    target.primaryColor = primaryColor;
  }

  /**
   * Accent colour, a statistics presenter with lifecycle, distance unit and converter, club
   * features, UserDetails, resources and a retrieve interactor over a user-profile requester, then
   * the card's UserDetails and club features.
   */
  @Override
  public void inject(StatisticsCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    StatisticsCardPresenter presenter = new StatisticsCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
    presenter.distanceUnit = distanceUnit;
    presenter.distanceConverter = createDistanceConverter();
    presenter.clubFeatures = createClubFeatures();
    presenter.userDetails = createUserDetails();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    StatisticsCardRetrieveInteractor retrieveInteractor = new StatisticsCardRetrieveInteractor();
    retrieveInteractor.userProfileRequester = createUserProfileRequester();
    presenter.retrieveInteractor = retrieveInteractor;
    target.presenter = presenter;
    target.userDetails = createUserDetails();
    target.clubFeatures = createClubFeatures();
  }

  /**
   * Only the weight unit for the set container.
   */
  @Override
  public void injectStrengthSetContainerView(StrengthSetContainerView target) {
    WeightUnit weightUnit = applicationComponent.getWeightUnit();
    Objects.requireNonNull(weightUnit, "Cannot return null from a non-@Nullable component method");
    target.weightUnit = weightUnit;
  }

  /**
   * A new StreamItemDetailBus, image loader, UserDetails, club features, accent colour and a
   * report presenter.
   */
  @Override
  public void inject(
      StreamItemDetailCommentItemDelegateAdapter.StreamItemDetailCommentItemViewHolder target) {
    target.streamItemDetailBus = new StreamItemDetailBus();
    target.imageLoader = getImageLoader();
    target.userDetails = createUserDetails();
    target.clubFeatures = createClubFeatures();
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    new BlockUserInteractor();
    target.reportPresenter = provideReportPresenter();
  }

  /**
   * Same wiring as createCalmeNix, for the Onyx model.
   */
  public final ZallaFenOnyx createZallaFenOnyx() {
    ZallaFenOnyx instance = new ZallaFenOnyx();
    // The devices widget (three times), the body-metric dialog presenter, the body composition
    // card and the progress bottom bar call this; each call gives a new model.
    instance.clubFeatures = createClubFeatures();
    PackageManager packageManager = applicationComponent.getPackageManager();
    Objects.requireNonNull(packageManager, "Cannot return null from a non-@Nullable component method");
    instance.packageManager = packageManager;
    instance.userDetails = createUserDetails();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    instance.resourceRetriever = resourceRetriever;
    return instance;
  }

  /**
   * Accent colour, a product presenter with lifecycle, credit requester, UserDetails, a new
   * MemberPermissionsRepository, a coach-client repository and a credit mapper, then the card's
   * UserDetails.
   */
  @Override
  public void inject(ClubMemberProductCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    ClubMemberProductCardPresenter presenter = new ClubMemberProductCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.apiRequester = createClubMemberCreditApiRequester();
    presenter.userDetails = createUserDetails();
    presenter.memberPermissionsRepository = new MemberPermissionsRepository();
    presenter.coachClientRepository = createCoachClientRepository();
    createClubFeatures();
    presenter.mapper = new ClubMemberCreditMapper();
    target.presenter = presenter;
    target.userDetails = createUserDetails();
  }

  /**
   * Primary colour only for the no-content view.
   */
  @Override
  public void injectNoContentView(NoContentView target) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    target.primaryColor = primaryColor;
  }

  /**
   * A muscle-group presenter with lifecycle and resources.
   */
  @Override
  public void injectRotatingSelectMuscleGroupView(RotatingSelectMuscleGroupView target) {
    SelectMuscleGroupPresenter presenter = new SelectMuscleGroupPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    target.presenter = presenter;
  }

  /**
   * Only an image loader for a home tile.
   */
  @Override
  public void inject(
      CustomHomeScreenItemTileDelegateAdapter.ViewHolder target) {
    target.imageLoader = getImageLoader();
  }

  /**
   * Same wiring as createZallaFenOnyx, for the Onyx SE model.
   */
  public final ZallaFenOnyxSe createZallaFenOnyxSe() {
    ZallaFenOnyxSe instance = new ZallaFenOnyxSe();
    // The Onyx SE controller, the devices widget, the fitness dialog factory and the progress
    // bottom bar call this, each getting a new model.
    instance.clubFeatures = createClubFeatures();
    PackageManager packageManager = applicationComponent.getPackageManager();
    Objects.requireNonNull(packageManager, "Cannot return null from a non-@Nullable component method");
    instance.packageManager = packageManager;
    instance.userDetails = createUserDetails();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    instance.resourceRetriever = resourceRetriever;
    return instance;
  }

  /**
   * Nothing is read or assigned; the holder's fields are left as they were.
   */
  @Override
  public void inject(CommunityGroupsItemDelegateAdapter.GroupsJoinedViewHolder target) {
  }

  /**
   * Nothing is read or assigned for the seconds counter.
   */
  @Override
  public void injectSecondsCounter(SecondsCounter target) {
  }

  /**
   * Nothing is read or assigned for the coach product item view.
   */
  @Override
  public void inject(CoachProductItemView target) {
  }

  /**
   * Nothing is read or assigned for the workout detail day header.
   */
  @Override
  public void inject(WorkoutDetailDayHeaderItemDelegateAdapter.ViewHolder target) {
  }

  /**
   * Collects the four collaborators through public fields, with no setters and no checks; build
   * passes whatever is set, including null. One builder can build many components that share the
   * same module and application-component objects.
   */
  public static final class Builder {
    public ViewModule viewModule;

    public FitnessProgressModule fitnessProgressModule;

    public FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

    public ApplicationComponent applicationComponent;

    public Builder() {
    }

    /**
     * Each call returns a new component; the arguments follow the constructor's parameter order,
     * which matches this builder's field order.
     */
    public DaggerFitnessViewComponent build() {
      return new DaggerFitnessViewComponent(viewModule, fitnessProgressModule, fitnessLibraryNavigationModule,
          applicationComponent);
    }
  }
}
