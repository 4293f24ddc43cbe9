package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.android.billingclient.api.BillingClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser;
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository;
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper;
import velrato.android.common.data.AppPackage;
import velrato.android.common.domain.api.bodymetric.requester.BodyMetricRequester;
import velrato.android.common.domain.api.groupmember.requester.GroupMembersRequester;
import velrato.android.common.domain.api.image.ImageUploadRequester;
import velrato.android.common.domain.api.user.requester.UserRequester;
import velrato.android.common.domain.api.user.response.UserCurrentApiResponseParser;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper;
import velrato.android.common.domain.db.payment.iab.IABPaymentDataMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricFactory;
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.app.AppActivityModule;
import velrato.android.common.injection.module.app.AppActivityModule_ProvideBillingClientBuilderFactory;
import velrato.android.common.injection.module.app.AppActivityModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.app.AppActivityModule_ProvidesAppCompatActivityFactory;
import velrato.android.common.injection.module.app.AppActivityModule_ProvidesContextFactory;
import velrato.android.common.injection.module.app.AppActivityModule_ProvidesFragmentActivityFactory;
import velrato.android.common.injection.module.app.AppActivityModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.image.loader.ImageLoader;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.screen.pro.pricing.model.BecomeProInteractor;
import velrato.android.common.presentation.screen.webpage.presenter.WebPagePresenter;
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackOptionsPresenter;
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackOptionsPresenter_MembersInjector;
import velrato.android.features.habits.presentation.navigation.NavigatorHabits;
import velrato.android.features.habits.presentation.screen.history.presenter.HabitsOverviewPresenter;
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity;
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItemFactory;
import velrato.android.features.vod.domain.model.VideoWorkoutClubItemMapper;
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapper;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutRetrieveInteractor;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutVodFilterInteractor;
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus;
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistFactory;
import velrato.android.ui.activity.domain.activityplayer.ActivityRestPlayer;
import velrato.android.ui.activity.domain.activityplayer.CardioActivityPlayer;
import velrato.android.ui.activity.domain.activityplayer.StrengthRepSetActivityPlayer;
import velrato.android.ui.activity.domain.activityplayer.StrengthTimeSetActivityPlayer;
import velrato.android.ui.activity.presentation.screen.activity.player.model.ActivityPlayerRetrieveInteractor;
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import velrato.android.virtuagym.presentation.screen.activity.player.model.ActivityPlayerController;
import velrato.android.virtuagym.presentation.screen.activity.player.presenter.ActivityPlayerControlsPresenter;
import velrato.android.virtuagym.presentation.screen.activity.player.presenter.ActivityPlayerPresenter;
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.AddClientPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.AddClientActivity;
import velrato.android.virtuagym.presentation.screen.following.presenter.UserFollowingsPresenter;
import velrato.android.virtuagym.presentation.screen.following.view.UserFollowingsActivity;
import velrato.android.virtuagym.presentation.screen.group.membersearch.presenter.GroupMembersPresenter;
import velrato.android.virtuagym.presentation.screen.group.membersearch.view.GroupMembersActivity;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.model.HeartRateCardioNotificationManager;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.model.HeartRateCardioNotificationManager_MembersInjector;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.model.HeartRateCardioSquasher;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.model.HeartRateMeasureModel;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter.HeartRateMeasurePresenter;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateMeasureActivity;
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementDraftDataFactory;
import velrato.android.virtuagym.presentation.screen.onboarding.view.FitnessOnboardingActivity;
import velrato.android.virtuagym.presentation.screen.settings.help.presenter.HelpSettingsPresenter;
import velrato.android.virtuagym.presentation.screen.settings.help.view.HelpSettingsActivity;
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus;
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper;
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController;

import java.util.Objects;

import javax.inject.Provider;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import velrato.android.common.data.api.ActAsOtherAccountProvider;
import velrato.android.common.data.api.AppInformationProvider;
import velrato.android.common.data.api.CertificateTransparencyProvider;
import velrato.android.common.data.api.MonolithRetrofitFactory;
import velrato.android.common.data.api.RunBeforeEachApiRequest;
import velrato.android.common.data.qr.QrCodeGenerator;
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.domain.api.clubsettings.requester.ClubAppSettingsRequester;
import velrato.android.common.domain.api.clubsettings.response.ClubAppSettingsApiResponseParser;
import velrato.android.common.domain.api.message.requester.MessageRequester;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.domain.model.club.appsettings.ClubAppSettingsMapper;
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper;
import velrato.android.common.domain.model.club.navigationitem.NavigationItemMapper;
import velrato.android.common.domain.model.message.MessageMapper;
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel;
import velrato.android.common.presentation.screen.devsettings.presenter.DevSettingsPresenter;
import velrato.android.common.presentation.screen.devsettings.view.DevSettingsActivity;
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity;
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen;
import velrato.android.features.vod.domain.navigation.NavigatorVideoWorkout;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutClubFilterInteractor;
import velrato.android.features.vod.presentation.screen.overview.presenter.VideoWorkoutOverviewPresenter;
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity;
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.equipment.model.ActivityFilterEquipmentItemRepository;
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter;
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.AdjustResizeKeyboardScrollViewHelper;
import velrato.android.virtuagym.data.location.LocationSettingsBus;
import velrato.android.virtuagym.data.location.LocationSettingsController;
import velrato.android.virtuagym.data.wifi.WifiConnectInteractor;
import velrato.android.virtuagym.domain.api.FitnessApiClient;
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester;
import velrato.android.virtuagym.domain.api.challenge.response.ChallengeApiResponseParser;
import velrato.android.virtuagym.domain.api.challenge.response.ChallengesApiResponseParser;
import velrato.android.virtuagym.domain.api.clubevent.requester.ClubEventRequester;
import velrato.android.virtuagym.domain.db.clubevent.ClubEventDataMapper;
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper;
import velrato.android.virtuagym.domain.model.clubevent.ClubEventMapper;
import velrato.android.virtuagym.domain.sync.task.clubevent.ClubEventSyncTask;
import velrato.android.virtuagym.domain.sync.task.clubevent.DownloadClubEvents;
import velrato.android.virtuagym.presentation.base.BaseFragmentActivity;
import velrato.android.virtuagym.presentation.navigation.Navigator;
import velrato.android.virtuagym.presentation.screen.access.cma.presenter.CmaAccessPresenter;
import velrato.android.virtuagym.presentation.screen.access.cma.view.CmaAccessActivity;
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityEditorActivity;
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItemMapper;
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationFabInteractor;
import velrato.android.virtuagym.presentation.screen.imagezoom.ImageZoomActivity;
import velrato.android.virtuagym.presentation.screen.qrcodegenerator.presenter.QrCodeGeneratorPresenter;
import velrato.android.virtuagym.presentation.screen.qrcodegenerator.view.QrCodeGeneratorActivity;
import velrato.android.virtuagym.presentation.screen.schedule.detail.model.ScheduleEventRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.schedule.detail.presenter.CovidConfirmationPresenter;
import velrato.android.virtuagym.presentation.screen.schedule.detail.presenter.ScheduleEventDetailPresenter;
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.CovidConfirmationActivity;
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewListItemMapper;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorItemMapper;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorItemRepository;
import android.content.pm.PackageManager;
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionRepository;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipmentMapper;
import velrato.android.coaching.domain.api.credit.requester.ClubMemberCreditApiRequester;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItemMapper;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper;
import velrato.android.common.data.image.BitmapResizer;
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.db.club.ClubRepository;
import velrato.android.common.domain.db.clubmember.ClubMemberRepository;
import velrato.android.common.domain.db.socialupdate.SocialUpdateRepository;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.domain.model.club.ClubMapper;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.model.club.member.ClubMemberMapper;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.model.socialupdate.SocialUpdateMapper;
import velrato.android.features.zallafen.domain.model.ZallaFenBondInteractor;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixCommandFactory;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixController;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController;
import velrato.android.features.vod.presentation.screen.detail.presenter.VideoWorkoutDetailPresenter;
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutSaveInteractor;
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserModel;
import velrato.android.ui.activity.presentation.screen.activity.browser.presenter.ActivityBrowserPresenter;
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityDetailInteractor;
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailPresenter;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentAdapter;
import velrato.android.ui.activity.presentation.screen.activity.instructions.presenter.ActivityInstructionsPresenter;
import velrato.android.ui.activity.presentation.screen.settings.training.presenter.TrainingSettingsPresenter;
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOptionsInteractor;
import velrato.android.ui.activity.presentation.screen.training.summary.presenter.TrainingSummaryPresenter;
import velrato.android.virtuagym.domain.db.socialupdate.SocialUpdateDataMapper;
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor;
import velrato.android.virtuagym.domain.reporting.ReportPresenter;
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserActivity;
import velrato.android.virtuagym.presentation.screen.activity.detail.view.ActivityDetailActivity;
import velrato.android.virtuagym.presentation.screen.activity.instructions.view.ActivityInstructionsActivity;
import velrato.android.virtuagym.presentation.screen.club.switcher.presenter.ClubSwitcherPresenter;
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity;
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model.ZallaFenConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.profile.UserProfileBus;
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.profile.presenter.UserProfilePresenter;
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity;
import velrato.android.virtuagym.presentation.screen.schedule.webview.ScheduleWebviewActivity;
import velrato.android.virtuagym.presentation.screen.settings.training.view.TrainingSettingsActivity;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.StreamItemDetailBus;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.CommentItemLikeInteractor;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.SendCommentInteractor;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.StreamItemDetailRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.presenter.StreamItemDetailPresenter;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.view.StreamItemDetailActivity;
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity;
import velrato.android.coaching.domain.api.CoachApiClient;
import velrato.android.common.data.http.HttpRequester;
import velrato.android.common.domain.api.access.AccessRequester;
import velrato.android.common.domain.api.club.requester.ClubRequester;
import velrato.android.common.domain.api.club.response.ClubV0ApiResponseParser;
import velrato.android.common.domain.api.club.response.ClubV0SingleApiResponseParser;
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeDataMapper;
import velrato.android.common.domain.unitsystem.WeightUnitSystem;
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter;
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateInteractor;
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxController;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe;
import velrato.android.features.zallafen.domain.model.onyx.request.write.UserProfilePacketFactory;
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurementResponseDecoder;
import velrato.android.virtuagym.data.barcode.BarcodeValidator;
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor;
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeOverviewRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.challenge.overview.presenter.ChallengeOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.model.CheckInBarcodeCreateInteractor;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.presenter.CheckInBarcodeCreatePresenter;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view.CheckInCheckInBarcodeCreateActivity;
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItemMapper;
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItemRepository;
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherAdapter;
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessPresenter;
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor;
import velrato.android.virtuagym.presentation.screen.coach.membership.presenter.CoachMembershipPresenter;
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipActivity;
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipActivity_MembersInjector;
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.model.CoachProfileRemoteInteractor;
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.presenter.ProfessionalProfileEditorPresenter;
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view.ProfessionalProfileEditorActivity;
import velrato.android.virtuagym.presentation.screen.group.overview.GroupOverviewBus;
import velrato.android.virtuagym.presentation.screen.group.overview.model.GroupOverviewItemMapper;
import velrato.android.virtuagym.presentation.screen.group.overview.model.GroupOverviewItemRepository;
import velrato.android.virtuagym.presentation.screen.group.overview.presenter.GroupOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewActivity;
import velrato.android.virtuagym.presentation.screen.likers.stream.presenter.StreamItemLikersPresenter;
import velrato.android.virtuagym.presentation.screen.likers.stream.view.StreamItemLikersActivity;
import velrato.android.virtuagym.presentation.screen.measurement.result.model.ZallaFenOnyxMeasurementItemMapper;
import velrato.android.virtuagym.presentation.screen.measurement.result.model.ZallaFenOnyxMeasurementMapper;
import velrato.android.virtuagym.presentation.screen.measurement.result.model.ZallaFenOnyxMeasurementModel;
import velrato.android.virtuagym.presentation.screen.measurement.result.presenter.ZallaFenOnyxMeasurementPresenter;
import velrato.android.virtuagym.presentation.screen.measurement.result.view.ZallaFenOnyxMeasurementActivity;
import velrato.android.virtuagym.presentation.screen.onboarding.habit.presenter.HabitIntakePresenter;
import velrato.android.virtuagym.presentation.screen.onboarding.habit.view.HabitIntakeActivity;
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterInteractor;
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterPrefsInteractor;
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleInteractor;
import velrato.android.virtuagym.presentation.screen.schedule.overview.presenter.SchedulePresenter;
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity;
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus;
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.SearchGroupsBus;
import velrato.android.virtuagym.presentation.screen.ixretix.presenter.IxreTixPresenter;
import velrato.android.virtuagym.presentation.screen.ixretix.view.IxreTixActivity;
import velrato.android.virtuagym.presentation.screen.video.StreamingVideoActivity;
import velrato.android.virtuagym.presentation.widget.headerimageview.HeaderImageViewActivity;
import android.database.sqlite.SQLiteDatabase;
import velrato.android.activity_core.domain.api.ActivityCoreApiClient;
import velrato.android.activity_core.domain.api.activityheartratesession.requester.ActivityHeartRateSessionRequester;
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionDataMapper;
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionRepository;
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper;
import velrato.android.activity_core.domain.model.elralor.ElraLorFactory;
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper;
import velrato.android.coaching.domain.api.client.requester.CoachClientActivityHeartRateSessionRequester;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.domain.model.group.GroupMapper;
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixServiceBus;
import velrato.android.ui.activity.domain.model.activity.CopyActivitiesInteractor;
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryItemMapper;
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryRepository;
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryRetrieveInteractor;
import velrato.android.ui.activity.presentation.screen.activity.history.presenter.ActivityHistoryPresenter;
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryActivity;
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus;
import velrato.android.virtuagym.domain.db.group.GroupDataMapper;
import velrato.android.virtuagym.domain.db.group.GroupRepository;
import velrato.android.virtuagym.domain.googlefit.GoogleFitClient;
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor;
import velrato.android.virtuagym.presentation.navigation.DeeplinkBus;
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler;
import velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubDetailPresenter;
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.presenter.ConnectionOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionDeviceItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionGoogleFitItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionHeaderItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewActivity;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewAdapter;
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model.GoogleFitConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.presenter.GoogleFitConnectionOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.ZallaFenBus;
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.presenter.ZallaFenConnectionOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemClickInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.presenter.DiaryPresenter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity;
import velrato.android.virtuagym.presentation.screen.group.detail.GroupDetailBus;
import velrato.android.virtuagym.presentation.screen.group.detail.model.GroupDetailInteractor;
import velrato.android.virtuagym.presentation.screen.group.detail.presenter.GroupDetailPresenter;
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity;
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.model.HeartRateMeasurementModel;
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.presenter.HeartRateMeasurementPresenter;
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementActivity;
import velrato.android.virtuagym.presentation.screen.measurement.measure.model.ZallaFenOnyxMeasureModel;
import velrato.android.virtuagym.presentation.screen.measurement.measure.model.ZallaFenOnyxSeMeasureModel;
import velrato.android.virtuagym.presentation.screen.measurement.measure.presenter.ZallaFenOnyxMeasurePresenter;
import velrato.android.virtuagym.presentation.screen.measurement.measure.view.ZallaFenOnyxMeasureActivity;
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.model.ZallaFenOnyxSettingsModel;
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.presenter.ZallaFenOnyxSettingsPresenter;
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view.ZallaFenOnyxSettingsActivity;
import velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.presenter.ZallaFenPulseSettingsPresenter;
import velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.view.ZallaFenPulseSettingsActivity;
import velrato.android.virtuagym.presentation.screen.zallafen.setting.ZallaFenSettingsBus;
import velrato.android.virtuagym.presentation.screen.onboarding.loading.presenter.LoadingIntakePresenter;
import velrato.android.virtuagym.presentation.screen.onboarding.loading.view.LoadingIntakeActivity;
import velrato.android.virtuagym.presentation.widget.dialog.FitnessDialogFactory;
import android.content.res.AssetManager;
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository;
import velrato.android.activity_core.domain.db.planinstance.DeletePlanInstanceInteractor;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDurationInteractor;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceRepository;
import velrato.android.activity_core.domain.model.planinstance.PlanInstanceMapper;
import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester;
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper;
import velrato.android.coaching.domain.db.medical.MedicalInfoFactory;
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository;
import velrato.android.common.data.iab.IabInteractor;
import velrato.android.common.domain.access.vg_oauth.VgOauthAccessRequester;
import velrato.android.common.domain.api.access.requester.IAccessRequester;
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentRepository;
import velrato.android.common.presentation.progress.detail.model.ProgressTrackerDetailInteractor;
import velrato.android.common.presentation.screen.pro.pricing.model.ProIabInteractor;
import velrato.android.common.presentation.widget.dialog.DialogFactory;
import velrato.android.features.habits.domain.db.habit.HabitRepository;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer;
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper;
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchDataMapper;
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchRepository;
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchMapper;
import velrato.android.virtuagym.presentation.screen.access.model.AccessModel;
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter;
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessView;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.model.MedicalInfoModel;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.EditMedicalInfoActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MemberPictureInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.ActivateCoachClientPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientDetailPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientDetailActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter.EditClientBasicInfoPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientBasicInfoActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.goal.CoachClientGoalInteractor;
import velrato.android.virtuagym.presentation.screen.coach.credit.model.ClubMemberCreditEditInteractor;
import velrato.android.virtuagym.presentation.screen.coach.credit.presenter.ClubMemberCreditDetailPresenter;
import velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity;
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.presenter.CoachOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view.CoachOverviewActivity;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayInfoMapper;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemMapper;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItemInteractor;
import velrato.android.virtuagym.presentation.screen.myplan.view.MyPlanActivity;
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchInteractor;
import velrato.android.virtuagym.presentation.screen.search.model.RecentSearchInteractor;
import velrato.android.virtuagym.presentation.screen.search.presenter.ExploreSearchPresenter;
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchActivity;
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateClientBus;
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.CoachClientActivationInteractor;
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.EventExploreItemInteractor;
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus;
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator;
import velrato.android.common.domain.branding.PrimaryDarkColor;
import velrato.android.common.domain.conversion.DistanceConverter;
import velrato.android.common.domain.conversion.DurationFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.ChartYAxisDurationFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.DeltaValueFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameFactory;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector_MembersInjector;
import velrato.android.common.presentation.progress.detail.presenter.ProgressTrackerDetailPresenter;
import velrato.android.common.presentation.progress.overview.ProgressOverviewBus;
import velrato.android.common.presentation.screen.pro.pricing.presenter.ProPricingPresenter;
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity;
import velrato.android.common.presentation.widget.card.progress.presenter.BodyMetricDialogPresenter;
import velrato.android.ui.activity.domain.model.activity.MoveActivitiesInteractor;
import velrato.android.ui.activity.domain.model.activity.SelectionLinkableValidator;
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoInteractor;
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserResultSimpleHelper;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemMapper;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemRepository;
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DorteNorListItemGrouper;
import velrato.android.ui.activity.presentation.screen.activity.player._page.model.ActivityPlayerPageModel;
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemOrderInteractor;
import velrato.android.ui.activity.presentation.widget.activity.statistics.ActivityStatisticsInteractor;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule_ProvidesBodyMetricDialogFactoryFactory;
import velrato.android.virtuagym.domain.api.portal.requester.PortalRequester;
import velrato.android.virtuagym.domain.api.qrcode.requester.QrCodeRequester;
import velrato.android.virtuagym.presentation.screen.coach.client.edit.model.EditCoachClientInteractor;
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus;
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachInteractor;
import velrato.android.virtuagym.presentation.screen.coach.register.main.presenter.CoachOnboardingPresenter;
import velrato.android.virtuagym.presentation.screen.coach.register.main.presenter.RegisterNewCoachPresenter;
import velrato.android.virtuagym.presentation.screen.coach.register.main.view.CoachOnboardingActivity;
import velrato.android.virtuagym.presentation.screen.diary.detail.ActivityDiaryDayBus;
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayFuturePlanDayRemoveInteractor;
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayInteractor;
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayItemMapper;
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayItemRepository;
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayListItemPlanGrouper;
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayMoveInteractor;
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDaySelectInteractor;
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDaySelector;
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter;
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity;
import velrato.android.virtuagym.presentation.screen.diary.detail.view.menu.TrainingDetailBottomMenuPresenter;
import velrato.android.virtuagym.presentation.screen.onboarding.view.OnboardingActivity;
import velrato.android.virtuagym.presentation.screen.progress.FitnessBodyMetricDialogFactory;
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.presenter.FitnessProgressTrackerDetailPresenter;
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.FitnessProgressTrackerDetailActivity;
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.ZallaFenBodyMetricDialogFactory;
import velrato.android.virtuagym.presentation.screen.scanner.JsonQrContentInteractor;
import velrato.android.virtuagym.presentation.screen.scanner.ZallaFenOnxyQrCodeMapper;
import velrato.android.virtuagym.presentation.screen.scanner.result.QrScannerJsonContentDelegate;
import velrato.android.virtuagym.presentation.screen.scanner.result.QrScannerLfConnectDelegate;
import velrato.android.virtuagym.presentation.screen.scanner.result.QrScannerResultHandler;
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository;
import velrato.android.activity_core.domain.db.elralor.ElraLorEquipmentRepository;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper;
import velrato.android.coaching.domain.db.note.MemberNoteRepository;
import velrato.android.coaching.domain.model.note.MemberNoteMapper;
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor;
import velrato.android.common.data.api.MicroservicesRetrofitFactory;
import velrato.android.common.data.api.RetrofitApiClient;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.access.email.EmailAccessRequester;
import velrato.android.common.domain.db.clubfeatures.ClubFeatureRepository;
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor;
import velrato.android.common.presentation.navigation.ExternalActionHandler;
import velrato.android.common.presentation.widget.dialog.rate.ReviewDialogInteractor;
import velrato.android.common.presentation.widget.dialog.rate.ReviewDialogPresenter;
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor;
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.presenter.StrengthActivityEditorPresenter;
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.StrengthActivityEditorActivity;
import velrato.android.ui.activity.presentation.screen.activity.notes.presenter.ActivityNotesPresenter;
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNotesActivity;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.CopyWorkout;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItemMapper;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItemRepository;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItemMapper;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailRetrieveInteractor;
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController;
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper;
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.model.ComposeNoteSaveInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.presenter.ComposeNotePresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view.ComposeNoteActivity;
import velrato.android.virtuagym.presentation.screen.followers.presenter.UserFollowersPresenter;
import velrato.android.virtuagym.presentation.screen.followers.view.UserFollowersActivity;
import velrato.android.virtuagym.presentation.screen.likers.user.presenter.UserLikersPresenter;
import velrato.android.virtuagym.presentation.screen.likers.user.view.UserLikersActivity;
import velrato.android.virtuagym.presentation.screen.progress.overview.presenter.ProgressOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.progress.overview.view.ProgressOverviewActivity;
import velrato.android.virtuagym.presentation.screen.settings.profile.presenter.AccountSettingsPresenter;
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutInteractor;
import velrato.android.virtuagym.presentation.screen.workout.detail.presenter.WorkoutDetailPresenter;
import velrato.android.virtuagym.presentation.screen.workout.detail.view.WorkoutDetailActivity;
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivitiesDeleteInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorDaysInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorModel;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorWorkoutImagesInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.presenter.WorkoutEditorPresenter;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode.WorkoutEditorModifyMode;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode.WorkoutEditorModifyModePresenter;
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditNameDialog;
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditUserEmailDialog;
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditUsernameDialog;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper;
import velrato.android.activity_core.domain.model.activity.ActivityFactory;
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSessionMapper;
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository;
import velrato.android.activity_core.domain.preloader.ActivityDefinitionPreloader;
import velrato.android.activity_core.domain.preloader.ElraLorPreloader;
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateApiResponseParser;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateDetailApiResponseParser;
import velrato.android.common.domain.db.bodymetricdefinition.BodyMetricDefinitionDataMapper;
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeRepository;
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository;
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcodeMapper;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor;
import velrato.android.common.domain.preloader.BodyMetricDefinitionPreloader;
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsInteractor;
import velrato.android.features.habits.presentation.screen.settings.overview.presenter.HabitSettingsPresenter;
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity;
import velrato.android.ui.activity.presentation.screen.training.onboarding.presenter.TrainingDetailsOnboardingPresenter;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.ScheduleWorkout;
import velrato.android.virtuagym.domain.api.notification.requester.NotificationRequester;
import velrato.android.virtuagym.domain.api.schedule.requester.ScheduleRequester;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventDetailApiResponseParser;
import velrato.android.virtuagym.domain.api.user.requester.FitnessUserRequester;
import velrato.android.virtuagym.domain.db.notification.NotificationDataMapper;
import velrato.android.virtuagym.domain.db.notification.NotificationRepository;
import velrato.android.virtuagym.domain.model.notification.NotificationMapper;
import velrato.android.virtuagym.domain.preload.FitnessPreloader;
import velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask;
import velrato.android.virtuagym.domain.sync.task.notification.DownloadNotifications;
import velrato.android.virtuagym.domain.sync.task.notification.NotificationSyncTask;
import velrato.android.virtuagym.domain.wifi.basicfit.virtualcycling.VirtualCyclingController;
import velrato.android.virtuagym.domain.wifi.meraki.MerakiWifiInteractor;
import velrato.android.virtuagym.presentation.navigation.FoodAppNavigator;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.model.CheckInBarcodeDeleteInteractor;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodeGetInteractor;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodesPresenter;
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view.CheckInBarcodesActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.activate.ActivateCoachClientWebViewActivity;
import velrato.android.virtuagym.presentation.screen.coach.clubswitcher.presenter.CoachClubSwitcherPresenter;
import velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view.CoachClubSwitcherActivity;
import velrato.android.virtuagym.presentation.screen.home.overview.model.HomeScreenTabsInteractor;
import velrato.android.virtuagym.presentation.screen.home.overview.presenter.HomeNavigationPresenter;
import velrato.android.virtuagym.presentation.screen.home.overview.presenter.HomePresenter;
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity;
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.TrainingDetailsOnboardingActivity;
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItemRepository;
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryModel;
import velrato.android.virtuagym.presentation.screen.workout.history.presenter.WorkoutHistoryPresenter;
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity;
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryAdapter;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model.CurrentWorkoutPlanMapper;
import velrato.android.activity_core.domain.model.activity.ActivityMapper;
import velrato.android.coaching.domain.api.clubmember.permission.requester.MemberPermissionsRequester;
import velrato.android.coaching.domain.db.permission.MemberPermissionPrefsDataMapper;
import velrato.android.coaching.domain.model.client.CoachClientMapper;
import velrato.android.coaching.domain.model.clubmember.permission.MemberPermissionsMapper;
import velrato.android.common.domain.api.banner.requester.BannerRequester;
import velrato.android.common.domain.api.banner.response.BannerApiResponseParser;
import velrato.android.common.domain.api.club.requester.IClubRequester;
import velrato.android.common.domain.api.clubgoal.requester.ClubGoalRequester;
import velrato.android.common.domain.api.clubgoal.response.ClubGoalApiResponseParser;
import velrato.android.common.domain.db.banner.BannerDataMapper;
import velrato.android.common.domain.db.club.ClubDataMapper;
import velrato.android.common.domain.db.clubfeatures.ClubFeatureDataMapper;
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper;
import velrato.android.common.domain.db.clubmember.ClubMemberDataMapper;
import velrato.android.common.domain.db.clubmember.ClubMemberInteractor;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentDataMapper;
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsDataMapper;
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsRepository;
import velrato.android.common.domain.db.navigationitem.NavigationItemDataMapper;
import velrato.android.common.domain.model.banner.BannerMapper;
import velrato.android.common.domain.multiclub.SwitchClub;
import velrato.android.common.domain.prefs.ClubPrefsDataMapper;
import velrato.android.common.domain.prefs.IClubPrefsDataMapper;
import velrato.android.common.domain.sync.task.club.ClubAppSettingsSyncTask;
import velrato.android.common.domain.sync.task.club.ClubBannerSyncTask;
import velrato.android.common.domain.sync.task.club.ClubGoalSyncTask;
import velrato.android.common.domain.sync.task.club.ClubSyncTask;
import velrato.android.common.domain.sync.task.club.DownloadClubEntities;
import velrato.android.common.domain.sync.task.club.DownloadClubs;
import velrato.android.common.domain.sync.task.club.ReplaceClubAppSettings;
import velrato.android.common.domain.unitsystem.LengthUnitSystem;
import velrato.android.common.presentation.google.smartlock.presenter.GoogleSmartLockPresenter;
import velrato.android.common.presentation.progress.selector.model.BodyMetricsInteractor;
import velrato.android.common.presentation.progress.selector.presenter.ProgressMetricsSelectorPresenter;
import velrato.android.common.presentation.progress.selector.view.ProgressMetricsSelectorActivity;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder.CalmeNixReminderInteractor;
import velrato.android.ui.activity.domain.model.activity.ActivityMultipleSaveInteractor;
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemLinkInteractor;
import velrato.android.virtuagym.domain.coach.SwitchClubCoach;
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractor;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFitActivityMapper;
import velrato.android.virtuagym.domain.sync.task.coach.CoachClientSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.DownloadCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.SendUnsyncedCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.SendUpdatedCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.permissions.MemberPermissionsSyncTask;
import velrato.android.virtuagym.presentation.screen.cma.customaccess.login.presenter.CmaCustomLoginPresenter;
import velrato.android.virtuagym.presentation.screen.cma.customaccess.login.view.CmaCustomLoginActivity;
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.presenter.CmaCustomRegistrationPresenter;
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view.CmaCustomRegistrationActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.pro.model.CoachClientUpdateProInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.pro.presenter.ClubMemberProDetailPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.pro.view.ClubMemberProDetailActivity;
import velrato.android.virtuagym.presentation.screen.coach.home.view.CoachHomeActivity;
import velrato.android.virtuagym.presentation.screen.coach.home.view.CoachHomeNavigationPresenter;
import velrato.android.virtuagym.presentation.screen.coach.home.view.CoachHomeScreenTabsInteractor;
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.model.CalmeNixSettingsModel;
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter.CalmeNixSettingsPresenter;
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view.CalmeNixSettingsActivity;
import velrato.android.virtuagym.presentation.screen.scanner.QrCaptureActivity;
import velrato.android.virtuagym.presentation.screen.scanner.presenter.QrCapturePresenter;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.activity_core.trainingsessions.domain.HeartRateCardioSessionInteractor;
import velrato.android.common.data.api.ApiClient;
import velrato.android.common.data.api.UserCredentialsProvider;
import velrato.android.common.data.api.errorhandling.ApiErrorHandler;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.api.group.requester.GroupRequester;
import velrato.android.common.domain.api.group.response.GroupApiResponseParser;
import velrato.android.common.domain.api.group.response.GroupDetailApiResponseParser;
import velrato.android.common.domain.api.userprivacy.requester.UserPrivacyRequester;
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester;
import velrato.android.common.domain.api.userprofile.response.UserProfileApiResponseParser;
import velrato.android.common.domain.db.user.UserDataMapper;
import velrato.android.common.domain.db.user.UserRepository;
import velrato.android.common.domain.model.user.UserMapper;
import velrato.android.common.domain.model.userprofile.UserProfileMapper;
import velrato.android.common.domain.sync.worker.SyncWorkerManager;
import velrato.android.common.domain.url.AutologinUrlGenerator;
import velrato.android.common.presentation.navigation.IProNavigator;
import velrato.android.common.presentation.progress.detail.view.ProgressTrackerDetailActivity;
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController;
import velrato.android.features.habits.domain.HabitCompletedDialogInteractor;
import velrato.android.features.habits.domain.HabitFactory;
import velrato.android.features.habits.domain.HabitInteractor;
import velrato.android.features.habits.domain.HabitWeekInteractor;
import velrato.android.features.habits.domain.db.habit.HabitDataMapper;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityMapper;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityRepository;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.AudioPreferences;
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule_ProvideProNavigatorFactory;
import velrato.android.virtuagym.presentation.screen.challenge.detail.model.ChallengeDetailInteractor;
import velrato.android.virtuagym.presentation.screen.challenge.detail.presenter.ChallengeDetailPresenter;
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity;
import velrato.android.virtuagym.presentation.screen.coach.access.presenter.CoachingAccessPresenter;
import velrato.android.virtuagym.presentation.screen.coach.access.view.CoachingAccessActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter.EditClientAddressPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter.EditClientBankPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientAddressActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientBankActivity;
import velrato.android.virtuagym.presentation.screen.coach.client.select.model.CoachClientSelectInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.select.presenter.SelectCoachClientPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.SelectCoachClientActivity;
import velrato.android.virtuagym.presentation.screen.coach.home.clients.model.CoachClientListModel;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailPresenter;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view.CoachDetailActivity;
import velrato.android.virtuagym.presentation.screen.onboarding.pro.presenter.ProIntakePresenter;
import velrato.android.virtuagym.presentation.screen.onboarding.pro.view.ProIntakeActivity;
import velrato.android.virtuagym.presentation.screen.pro.club.BecomeProPlatformActivity;
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileImageInteractor;
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacyRemoteInteractor;
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacySettingsModel;
import velrato.android.virtuagym.presentation.screen.settings.privacy.presenter.UserPrivacySettingsPresenter;
import velrato.android.virtuagym.presentation.screen.settings.privacy.view.UserPrivacySettingsActivity;
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.view.SearchUsersActivity;
import velrato.android.virtuagym.presentation.screen.workout.schedule.presenter.ScheduleWorkoutPresenter;
import velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity;
import velrato.android.coaching.domain.db.client.CoachClientDataMapper;
import velrato.android.coaching.domain.db.client.CoachClientRepository;
import velrato.android.coaching.domain.api.client.requester.CoachClientRequester;
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachIabInteractor;
import velrato.android.coaching.domain.model.coachprofile.CoachProfileMapper;
import velrato.android.coaching.domain.api.coachprofile.requester.CoachProfileRequester;
import velrato.android.common.domain.api.comment.requester.CommentRequester;
import velrato.android.common.data.network.NetworkDetector;
import velrato.android.virtuagym.presentation.screen.onboarding.presenter.OnboardingPresenter;
import velrato.android.common.presentation.permission.PermissionChecker;
import velrato.android.common.presentation.permission.PermissionRequester;
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxSeController;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController;
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity;
import velrato.android.features.habits.presentation.screen.settings.detail.presenter.HabitSettingsDetailPresenter;
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter.IntakePresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.model.IntakeModel;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity;
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.NotificationCenterActivity;
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessActivity;
import velrato.android.virtuagym.presentation.screen.settings.notification.view.NotificationSettingsActivity;
import velrato.android.virtuagym.presentation.screen.settings.main.view.SettingsActivity;
import velrato.android.virtuagym.presentation.screen.youtube.YoutubeVideoActivity;
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity;
import velrato.android.virtuagym.presentation.screen.notificationcenter.presenter.NotificationCenterPresenter;
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.NotificationCenterAdapter;
import velrato.android.virtuagym.presentation.screen.settings.notification.presenter.NotificationSettingsPresenter;
import velrato.android.virtuagym.presentation.screen.settings.notification.model.NotificationSettingsModel;
import velrato.android.virtuagym.presentation.screen.settings.main.presenter.SettingsPresenter;
import velrato.android.common.domain.api.usersettings.requester.UserSettingsRequester;
import velrato.android.common.domain.model.usersettings.UserSettingsMapper;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter.WorkoutOverviewPresenter;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus;
import velrato.android.virtuagym.presentation.screen.workout.filter.model.WorkoutFilterRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutCollectionRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.workout.filter.model.WorkoutFilterEquipmentItemRepository;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutDurationFilterInteractor;
import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity;
import velrato.android.virtuagym.presentation.screen.cytalix.presenter.CytaLixPresenter;
import velrato.android.virtuagym.presentation.screen.cytalix.model.MessageInteractor;
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity;
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus;
import velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler.FragmentBackStackHandlerBus;

@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  /**
   * Source of application-wide singletons; each getter's result is null-checked because the
   * component contract declares them non-null, so a null fails fast here instead of later inside a
   * consumer.
   */
  /**
   * Parent component that supplies application-wide bindings such as colors, context, resources
   * and the session handler. Every injection path reads from it, so it must be set before any
   * inject method runs.
   */
  /**
   * Parent component. Every getter read from it is checked for null right away, so a null binding
   * fails at injection time instead of at first use.
   */
  /**
   * Source of the app-wide dependencies. Every getter result read from it is checked for null
   * before use, so a null fails during injection instead of later inside a screen.
   */
  /**
   * Source of all application-wide bindings. Every value read from it goes through a non-null
   * check before use, so a null from the parent component fails here at injection time.
   */
  /**
   * Parent graph supplying application-wide objects such as context, session handler, units and
   * colors. Every getter result is checked for null before use, so a parent that returns null
   * fails injection at once with a NullPointerException instead of leaving a field unset.
   */
  /**
   * Parent component that supplies application-scoped objects. Each getter used here is treated as
   * non-null, and a null result fails immediately with a NullPointerException.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * Passed to providesBodyMetricDialogFactory when the progress tracker detail presenter is built.
   */
  public final FitnessProgressModule fitnessProgressModule;

  /**
   * Only its presence is checked, through requireNonNull, before navigators are assigned.
   * Injection throws a NullPointerException when this module is null, even though
   * provideNavigator() does not take it as an argument.
   */
  public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

  /**
   * Set once in the constructor and wrapped so that get() always returns the same Activity for
   * this component.
   */
  public Provider<Activity> providesActivityProvider;

  public Provider<Lifecycle> providesLifecycleProvider;

  public Provider<Context> providesContextProvider;

  public Provider<BillingClient.Builder> provideBillingClientBuilderProvider;

  public Provider<FragmentActivity> providesFragmentActivityProvider;

  public Provider<AppCompatActivity> providesAppCompatActivityProvider;

  /**
   * Supplies the hosting Activity; everything that navigates, requests permissions or shows
   * settings dialogs must be built through it, not through the application Context.
   */
  /**
   * Activity, Lifecycle and Context come from these providers rather than from fields, so each
   * get() reads the current binding for the hosting activity.
   */
  /**
   * Supplies the host Activity. Read through get() at each use, never cached in a field of this
   * class.
   */
  /**
   * Providers for activity-scoped objects. get() is called once for each field that needs the
   * value, and the inject methods only read these providers, never assign them.
   */
  /**
   * Supplies the hosting activity; read by collaborators that need an activity rather than the
   * application context, such as the tabs interactor and the habits navigator.
   */
  /**
   * Supplies the Activity being injected. CoachHomeScreenTabsInteractor and the ZallaFen
   * presenter keep this reference, so the component must not outlive that activity.
   */
  public Provider<Activity> activityProvider;

  /**
   * Presenters receive the host's Lifecycle from here so their work can be tied to the screen's
   * lifetime.
   */
  /**
   * Supplies the lifecycle handed to every presenter built here. It must be set before any inject
   * or create method runs, or the first get() throws a NullPointerException.
   */
  /**
   * Each presenter built here gets its lifecycle from this provider via a separate get() call.
   */
  /**
   * Supplies the Lifecycle handed to each presenter. It is read once per presenter, at the
   * moment that presenter is built.
   */
  /**
   * Supplies the lifecycle that each presenter is given as its first field, before any other
   * collaborator.
   */
  /**
   * Lifecycle handed to every presenter built here. It must belong to the same activity that
   * activityProvider supplies, or presenters would watch the wrong screen.
   */
  public Provider<Lifecycle> lifecycleProvider;

  /**
   * Providers for the activity, lifecycle and context of the hosting screen. Each inject method
   * calls get() on them, so they must be assigned before any injection happens.
   */
  public Provider<Activity> getActivityProvider;

  public Provider<Lifecycle> getLifecycleProvider;

  public Provider<Context> getContextProvider;

  /**
   * Context given to FitnessDialogFactory. It is kept apart from applicationComponent.getContext()
   * and getApplicationContext(), which are used for longer-lived collaborators.
   */
  public Provider<Context> contextProvider;

  /**
   * Passed as a builder, so the billing client itself is created later by IabInteractor.
   */
  public Provider<BillingClient.Builder> billingClientBuilderProvider;

  public Provider<FragmentActivity> fragmentActivityProvider;

  /**
   * Read only by the workout editor's modify-mode setup, which wraps this activity in a
   * WorkoutEditorModifyMode.
   */
  public Provider<AppCompatActivity> appCompatActivityProvider;

  public Provider<Activity> provideActivityProvider;

  public Provider<Lifecycle> provideLifecycleProvider;

  public Provider<FragmentActivity> provideFragmentActivityProvider;

  /**
   * The AppActivityModule itself is not kept in a field. It lives on only inside the six factories
   * built here, so each module method can run at most once per component.
   */
  @SuppressWarnings("unchecked")
  public DaggerFitnessActivityComponent(
      AppActivityModule module,
      FitnessProgressModule fitnessProgressModule,
      FitnessLibraryNavigationModule fitnessLibraryNavigationModule,
      ApplicationComponent applicationComponent) {
    // Store the dependencies before building providers so the injection and factory methods can
    // read them afterwards.
    this.applicationComponent = applicationComponent;
    this.fitnessProgressModule = fitnessProgressModule;
    this.fitnessLibraryNavigationModule = fitnessLibraryNavigationModule;
    // Each module provider is wrapped in a DoubleCheck so it hands out one cached instance.
    Provider provider = new AppActivityModule_ProvidesActivityFactory(module);
    // Wrap only when the provider is not already a DoubleCheck. Double wrapping would add a second
    // lock and cache without changing the result.
    providesActivityProvider =
        !(provider instanceof DoubleCheck) ? DoubleCheck.provider(provider) : provider;
    Provider provider1 = new AppActivityModule_ProvidesLifecycleFactory(module);
    providesLifecycleProvider =
        !(provider1 instanceof DoubleCheck) ? DoubleCheck.provider(provider1) : provider1;
    Provider provider2 = new AppActivityModule_ProvidesContextFactory(module);
    providesContextProvider =
        !(provider2 instanceof DoubleCheck) ? DoubleCheck.provider(provider2) : provider2;
    Provider provider3 = new AppActivityModule_ProvideBillingClientBuilderFactory(module);
    provideBillingClientBuilderProvider =
        !(provider3 instanceof DoubleCheck) ? DoubleCheck.provider(provider3) : provider3;
    Provider provider4 = new AppActivityModule_ProvidesFragmentActivityFactory(module);
    providesFragmentActivityProvider =
        !(provider4 instanceof DoubleCheck) ? DoubleCheck.provider(provider4) : provider4;
    Provider provider5 = new AppActivityModule_ProvidesAppCompatActivityFactory(module);
    providesAppCompatActivityProvider =
        !(provider5 instanceof DoubleCheck) ? DoubleCheck.provider(provider5) : provider5;
    // The merged pieces read the same providers under these names.
    activityProvider = getActivityProvider = provideActivityProvider = providesActivityProvider;
    lifecycleProvider = getLifecycleProvider = provideLifecycleProvider = providesLifecycleProvider;
    contextProvider = getContextProvider = providesContextProvider;
    billingClientBuilderProvider = provideBillingClientBuilderProvider;
    fragmentActivityProvider = provideFragmentActivityProvider = providesFragmentActivityProvider;
    appCompatActivityProvider = providesAppCompatActivityProvider;
  }

  /**
   * Builds a fresh presenter graph on every call. Injecting the same activity twice replaces its
   * presenter with a new one rather than reusing the old one.
   */
  @Override
  public void inject(UserFollowingsActivity activity) {
    UserFollowingsPresenter presenter = new UserFollowingsPresenter();
    // This is the cached Lifecycle, so this presenter and every other presenter built by this
    // component observe the same lifecycle object.
    presenter.lifecycle = providesLifecycleProvider.get();
    presenter.navigator = provideNavigator();
    // A new UserListBus is created per injection. Other screens built by this component do not
    // receive this object.
    presenter.userListBus = new UserListBus();
    presenter.networkDetector = createNetworkDetector();
    presenter.userProfileRequester = createUserProfileRequester();
    presenter.userListItemMapper = new UserListItemMapper();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.followingsPresenter = presenter;
  }

  /**
   * Same pattern as the followings screen. The requester is assembled inline here, because it
   * needs the parser, mapper and user details in addition to the API client.
   */
  @Override
  public void inject(GroupMembersActivity activity) {
    GroupMembersPresenter presenter = new GroupMembersPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.userListBus = new UserListBus();
    presenter.networkDetector = createNetworkDetector();
    // A separate requester is built for each injection, so nothing it holds is shared between two
    // GroupMembersActivity instances.
    GroupMembersRequester requester = new GroupMembersRequester();
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new UserCompactApiResponseParser();
    requester.userCompactMapper = new UserCompactMapper();
    requester.userDetails = createUserDetails();
    presenter.groupMembersRequester = requester;
    presenter.userListItemMapper = new UserListItemMapper();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.userDetails = createUserDetails();
    activity.presenter = presenter;
  }

  /**
   * Public helper that returns a new interactor on every call. Callers that need a single shared
   * instance must keep the returned object themselves.
   */
  public final BecomeProInteractor createBecomeProInteractor() {
    BecomeProInteractor interactor = new BecomeProInteractor();
    interactor.iabPaymentDataMapper = new IABPaymentDataMapper();
    interactor.syncWorkerManager = createSyncWorkerManager();
    interactor.userDetails = createUserDetails();
    interactor.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    return interactor;
  }

  /**
   * The context check runs before the ImageLoader is constructed, so a null context fails with the
   * component message instead of failing inside the loader.
   */
  public final ImageLoader createImageLoader() {
    Context context = applicationComponent.getApplicationContext();
    // Enforces the non-null contract of the parent component method. This throws
    // NullPointerException with this message rather than passing null on.
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    ImageLoader loader = new ImageLoader(context);
    // Checked after construction. A null PlatformUrl therefore throws before the loader is
    // returned, so callers never receive a loader without a URL.
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    loader.platformUrl = url;
    return loader;
  }

  /**
   * The body metric mapper is requested twice, once for the user requester and once for the nested
   * BodyMetricRequester.
   */
  public final UserRequester createUserRequester() {
    UserRequester requester = new UserRequester();
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new UserCurrentApiResponseParser();
    requester.userMapper = createUserMapper();
    requester.bodyMetricMapper = provideBodyMetricMapper();
    BodyMetricRequester requester1 = new BodyMetricRequester();
    requester1.bodyMetricMapper = provideBodyMetricMapper();
    requester1.retrofitApiClient = createRetrofitApiClient();
    requester.bodyMetricRequester = requester1;
    // The app package is read last. A null value aborts the method after the requester graph has
    // already been built, and that graph is discarded.
    AppPackage ap = applicationComponent.getAppPackage();
    Objects.requireNonNull(ap, "Cannot return null from a non-@Nullable component method");
    requester.appPackage = ap;
    return requester;
  }

  /**
   * The habit navigator receives the cached Activity, so it navigates from the same Activity
   * instance that the component was built for.
   */
  @Override
  public void inject(HabitsOverviewActivity activity) {
    HabitsOverviewPresenter presenter = new HabitsOverviewPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    NavigatorHabits habits = new NavigatorHabits();
    habits.activity = providesActivityProvider.get();
    presenter.navigatorHabits = habits;
    presenter.habitWeekInteractor = createHabitWeekInteractor();
    HabitWeekWidgetItemFactory factory = new HabitWeekWidgetItemFactory();
    // ResourceRetriever comes from the parent component and is null-checked before it is handed to
    // the widget factory.
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    factory.resourceRetriever = retriever;
    presenter.habitWeekWidgetItemFactory = factory;
    presenter.habitCompletedDialogInteractor = createHabitCompletedDialogInteractor();
    presenter.syncBus = new SyncBus();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * Builds the full player graph: the main presenter, the controls presenter, a controller and
   * four specialised players.
   */
  @Override
  public void inject(ActivityPlayerActivity activity) {
    ActivityPlayerPresenter presenter = new ActivityPlayerPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    createActivityRepository();
    ActivityHistoryInteractor interactor = new ActivityHistoryInteractor();
    interactor.activityRepository = createActivityRepository();
    interactor.userDetails = createUserDetails();
    presenter.userDetails = createUserDetails();
    createActivityEditableDataSaveInteractor();
    presenter.editableDataSaveInteractor = createActivityEditableDataSaveInteractor();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    // The controls presenter shares the cached Lifecycle with the main presenter, so both follow
    // the same activity lifecycle.
    ActivityPlayerControlsPresenter presenter1 = new ActivityPlayerControlsPresenter();
    presenter1.lifecycle = providesLifecycleProvider.get();
    presenter1.viewBus = new ActivityPlayerViewBus();
    presenter1.activityPlayerBus = new ActivityPlayerBus();
    presenter1.playlistFactory = new ActivityPlaylistFactory();
    // The controller receives one player per mode: strength repetitions, strength time sets,
    // cardio and rest.
    ActivityPlayerController controller = new ActivityPlayerController();
    // Every player and the controller get their own new ActivityPlayerBus and their own audio
    // player from a separate create call. None of these objects is the same instance as any other
    // created in this method.
    StrengthRepSetActivityPlayer player = new StrengthRepSetActivityPlayer();
    player.audioPlayer = createActivityAudioPlayer();
    player.playerBus = new ActivityPlayerBus();
    controller.strengthRepSetActivityPlayer = player;
    StrengthTimeSetActivityPlayer player1 = new StrengthTimeSetActivityPlayer();
    player1.audioPlayer = createActivityAudioPlayer();
    player1.playerBus = new ActivityPlayerBus();
    controller.strengthTimeSetActivityPlayer = player1;
    CardioActivityPlayer player2 = new CardioActivityPlayer();
    player2.audioPlayer = createActivityAudioPlayer();
    player2.playerBus = new ActivityPlayerBus();
    controller.cardioActivityPlayer = player2;
    ActivityRestPlayer player3 = new ActivityRestPlayer();
    player3.audioPlayer = createActivityAudioPlayer();
    player3.playerBus = new ActivityPlayerBus();
    controller.activityRestPlayer = player3;
    controller.audioPlayer = createActivityAudioPlayer();
    controller.playerBus = new ActivityPlayerBus();
    presenter1.activityPlayerController = controller;
    ActivityPlayerRetrieveInteractor interactor2 = new ActivityPlayerRetrieveInteractor();
    interactor2.activityInfoRepository = createActivityInfoRepository();
    createActivityDataMapper();
    presenter1.retrieveInteractor = interactor2;
    presenter1.durationFormatter = getDurationFormatter();
    presenter1.activityInfoInteractor = createActivityInfoInteractor();
    presenter1.userDetails = createUserDetails();
    presenter1.analyticsInteractor = createFirebaseAnalyticsInteractor();
    // Attach the fully built controls presenter before assigning the main presenter to the
    // activity, so the activity never sees a half-wired presenter.
    presenter.playerPresenter = presenter1;
    presenter.heartRateCardioSessionInteractor = createHeartRateCardioSessionInteractor();
    activity.presenter = presenter;
    activity.userDetails = createUserDetails();
    activity.navigator = provideNavigator();
    createDialogFactory();
    // Primary and accent colours are checked one at a time. If either is null, injection stops
    // before the remaining activity fields are set.
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = color;
    AccentColor color1 = applicationComponent.getAccentColor();
    Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color1;
    activity.durationFormatter = getDurationFormatter();
    // The activity's ActivityPlayerBus is yet another new instance, distinct from the buses given
    // to the players and the controller.
    activity.playerBus = new ActivityPlayerBus();
  }

  /**
   * Fails with NullPointerException if the parent component has no database. The returned mapper
   * has no fields set in this method.
   */
  public final BodyMetricDataMapper createBodyMetricDataMapper() {
    BodyMetricDataMapper mapper = new BodyMetricDataMapper();
    Objects.requireNonNull(
        applicationComponent.getDatabase(),
        "Cannot return null from a non-@Nullable component method");
    provideBodyMetricMapper();
    createUserDetails();
    return mapper;
  }

  /**
   * Uses the application context for context, but the cached FragmentActivity for
   * fragmentActivity.
   */
  public final ImagePickerController createImagePickerController() {
    ImagePickerController controller = new ImagePickerController();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    // This is the same FragmentActivity instance for every controller built by this component.
    controller.fragmentActivity = providesFragmentActivityProvider.get();
    controller.permissionRequester = createPermissionRequester();
    return controller;
  }

  /**
   * The parent component's ResourceRetriever is fetched and null-checked three separate times,
   * once for each object that needs it.
   */
  public final VideoWorkoutRetrieveInteractor createVideoWorkoutRetrieveInteractor() {
    VideoWorkoutRetrieveInteractor interactor = new VideoWorkoutRetrieveInteractor();
    VideoWorkoutVodFilterInteractor interactor1 = new VideoWorkoutVodFilterInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor1.resourceRetriever = retriever;
    interactor.filterInteractor = interactor1;
    VideoWorkoutVodItemMapper mapper = new VideoWorkoutVodItemMapper();
    // The VOD item mapper and the club item mapper each get their own user details object from
    // separate create calls.
    mapper.clubFeatures = createClubFeatures();
    mapper.userDetails = createUserDetails();
    ResourceRetriever retriever1 = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever1, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever1;
    interactor.vodItemMapper = mapper;
    VideoWorkoutClubItemMapper mapper1 = new VideoWorkoutClubItemMapper();
    ResourceRetriever retriever2 = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever2, "Cannot return null from a non-@Nullable component method");
    mapper1.resourceRetriever = retriever2;
    mapper1.userDetails = createUserDetails();
    mapper1.durationFormatter = getDurationFormatter();
    mapper1.imageLoader = createImageLoader();
    mapper1.calorieCalculator = getActivityCalorieCalculator();
    interactor.clubVideoItemMapper = mapper1;
    return interactor;
  }

  /**
   * The presenter is assigned before the colour checks run. If a colour lookup throws, the
   * activity keeps a presenter but none of its other fields.
   */
  @Override
  public void inject(FitnessOnboardingActivity activity) {
    activity.presenter = createOnboardingPresenter();
    Objects.requireNonNull(
        applicationComponent.getPrimaryColor(),
        "Cannot return null from a non-@Nullable component method");
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.dialogFactory = createDialogFactory();
    activity.userDetails = createUserDetails();
    activity.clubFeatures = createClubFeatures();
    activity.googleFit = getGoogleFit();
  }

  /**
   * The feedback presenter is assembled first and then nested in the help presenter.
   */
  @Override
  public void inject(HelpSettingsActivity activity) {
    HelpSettingsPresenter presenter = new HelpSettingsPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    FeedbackOptionsPresenter presenter1 = new FeedbackOptionsPresenter();
    presenter1.lifecycle = providesLifecycleProvider.get();
    // The feedback options presenter receives the cached Activity, the same instance that the rest
    // of this component uses.
    presenter1.activity = providesActivityProvider.get();
    presenter1.externalActionHandler = createExternalActionHandler();
    presenter1.dialogFactory = createDialogFactory();
    presenter1.userDetails = createUserDetails();
    presenter1.clubRepository = createClubRepository();
    // Runs after all the fields above are assigned, so any further injection it performs sees a
    // fully populated presenter. Keep this order when adding fields.
    FeedbackOptionsPresenter_MembersInjector.injectClub(presenter1);
    presenter.feedbackOptionsPresenter = presenter1;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * Returns a new repository on each call. Each one holds its own BodyMetricDefinitionMapper.
   */
  public final BodyMetricDefinitionRepository createBodyMetricDefinitionRepository() {
    BodyMetricDefinitionRepository repository = new BodyMetricDefinitionRepository();
    repository.mapper = new BodyMetricDefinitionMapper();
    return repository;
  }

  public final ImageUploadRequester createImageUploadRequester() {
    ImageUploadRequester requester = new ImageUploadRequester();
    requester.apiClient = createApiClient();
    return requester;
  }

  /**
   * Public factory for web page presenters. Each call creates a new presenter bound to the cached
   * Lifecycle.
   */
  public final WebPagePresenter createWebPagePresenter() {
    WebPagePresenter presenter = new WebPagePresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    presenter.externalActionHandler = createExternalActionHandler();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.userDetails = createUserDetails();
    return presenter;
  }

  /**
   * Builds the heart rate measuring screen.
   */
  @Override
  public void inject(HeartRateMeasureActivity activity) {
    HeartRateMeasurePresenter presenter = new HeartRateMeasurePresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    // This is the cached activity Context, not the application context, so it is tied to this
    // component's activity.
    presenter.context = providesContextProvider.get();
    // The model gets its own repositories, factory and device objects. Each comes from a separate
    // create call, independent of those the presenter gets later.
    HeartRateMeasureModel model = new HeartRateMeasureModel();
    model.activityInfoRepository = createActivityInfoRepository();
    model.activityFactory = createActivityFactory();
    model.activityRepository = createActivityRepository();
    model.zallaFenPulse = createZallaFenPulse();
    model.calmeNix = createCalmeNix();
    presenter.model = model;
    presenter.navigator = provideNavigator();
    createZallaFenPulse();
    createCalmeNix();
    presenter.userDetails = createUserDetails();
    presenter.dialogFactory = createDialogFactory();
    Objects.requireNonNull(
        applicationComponent.getAccentColor(),
        "Cannot return null from a non-@Nullable component method");
    presenter.heartRateMeasureBus = new HeartRateMeasureBus();
    // The notification manager's context is the cached activity Context. The system
    // NotificationManager comes from the parent component.
    HeartRateCardioNotificationManager manager = new HeartRateCardioNotificationManager();
    manager.context = providesContextProvider.get();
    NotificationManager manager1 = applicationComponent.getNotificationManager();
    Objects.requireNonNull(manager1, "Cannot return null from a non-@Nullable component method");
    manager.notificationManager = manager1;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    manager.resourceRetriever = retriever;
    manager.userDetails = createUserDetails();
    // Runs after all manual fields are set. Keep new field assignments above this call.
    HeartRateCardioNotificationManager_MembersInjector.initNotification(manager);
    presenter.notificationManager = manager;
    presenter.activityCalorieCalculator = getActivityCalorieCalculator();
    presenter.heartRateSquasher = new HeartRateCardioSquasher();
    presenter.calmeNixHeartRateController = createCalmeNixHeartRateController();
    presenter.zallaFenPulseHeartRateController = createZallaFenPulseHeartRateController();
    // The draft data factory gets its own HeartRateJsonParser, created for this presenter only.
    HeartRateMeasurementDraftDataFactory factory = new HeartRateMeasurementDraftDataFactory();
    factory.heartRateJsonParser = new HeartRateJsonParser();
    presenter.draftDataFactory = factory;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.durationFormatter = getDurationFormatter();
    activity.presenter = presenter;
    activity.imageLoader = createImageLoader();
  }

  /**
   * Builds the add-client screen. A new DateFormatter and a new AdjustResizeKeyboardHelper are
   * created for each injected activity.
   */
  @Override
  public void inject(AddClientActivity activity) {
    AddClientPresenter presenter = new AddClientPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    presenter.addCoachClientRemoteInteractor = createAddCoachClientRemoteInteractor();
    presenter.coachClientDataMapper = createCoachClientDataMapper();
    presenter.dateFormatter = new DateFormatter();
    presenter.networkDetector = createNetworkDetector();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.navigator = provideNavigator();
    activity.dialogFactory = createDialogFactory();
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  /**
   * Each call creates a new factory with its own definition repository, built by
   * createBodyMetricDefinitionRepository.
   */
  public final BodyMetricFactory createBodyMetricFactory() {
    BodyMetricFactory factory = new BodyMetricFactory();
    factory.bodyMetricUnitSystemConverter = provideBodyMetricUnitSystemConverter();
    factory.userDetails = createUserDetails();
    factory.repository = createBodyMetricDefinitionRepository();
    return factory;
  }

  /**
   * Each call creates a new repository with a new MedicalInfoMapper and its own coach client
   * repository.
   */
  public final MedicalInfoRepository createMedicalInfoRepository() {
    MedicalInfoRepository repository = new MedicalInfoRepository();
    repository.mapper = new MedicalInfoMapper();
    repository.coachClientRepository = createCoachClientRepository();
    return repository;
  }

  /**
   * Hand-wired object graph for one activity's scope: every provide/inject method builds a fresh
   * instance each call, so no two consumers share a collaborator unless it comes from
   * applicationComponent.
   */

  /**
   * Builds a WifiConnectInteractor with a new LocationSettingsController bound to the current
   * activity; calling this twice yields two controllers with separate LocationSettingsBus
   * instances.
   */
  public final WifiConnectInteractor provideWifiConnectInteractor() {
    WifiConnectInteractor interactor = new WifiConnectInteractor();
    Context context = applicationComponent.getApplicationContext();
    // Throws NullPointerException with this message if the application component breaks its
    // non-null contract.
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    interactor.context = context;
    LocationSettingsController controller = new LocationSettingsController();
    // The controller holds the activity itself, so the interactor must not outlive the activity
    // that was current when this method ran.
    controller.activity = activityProvider.get();
    controller.permissionRequester = createPermissionRequester();
    // A new bus per call, so events posted on it reach only this controller's listeners.
    controller.locationSettingsBus = new LocationSettingsBus();
    interactor.locationSettingsController = controller;
    // The result is unused; only the activity provider call itself has any effect.
    Activity activity = activityProvider.get();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    // The detector is built and discarded, so only side effects of its construction remain.
    createNetworkDetector();
    WifiManager wifiManager = applicationComponent.getWifiManager();
    Objects.requireNonNull(wifiManager, "Cannot return null from a non-@Nullable component method");
    interactor.wifiManager = wifiManager;
    ConnectivityManager connectivityManager = applicationComponent.getConnectivityManager();
    Objects.requireNonNull(connectivityManager, "Cannot return null from a non-@Nullable component method");
    interactor.connectivityManager = connectivityManager;
    return interactor;
  }

  /**
   * Wires the QR screen; the presenter gets the lifecycle first so it is bound to the screen
   * before other collaborators are set.
   */
  @Override
  public void inject(QrCodeGeneratorActivity activity) {
    QrCodeGeneratorPresenter presenter = new QrCodeGeneratorPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.clubRepository = createClubRepository();
    // Built and discarded; the presenter receives only the club repository.
    createClubMemberRepository();
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    presenter.primaryColor = color;
    presenter.userDetails = createUserDetails();
    // Unlike the other application getters, this value is not null-checked, so the presenter can
    // receive null.
    presenter.cryptLib = applicationComponent.getCryptLib();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.qrCodeGenerator = new QrCodeGenerator();
    activity.imageLoader = createImageLoader();
  }

  /**
   * Each call creates a new presenter, permission requester and keyboard helper for the web page
   * screen.
   */
  @Override
  public void inject(WebPageActivity activity) {
    activity.presenter = createWebPagePresenter();
    activity.externalActionHandler = createExternalActionHandler();
    activity.permissionRequester = createPermissionRequester();
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  /**
   * The unit system converter is built fresh here rather than shared with other mappers.
   */
  public final BodyMetricMapper provideBodyMetricMapper() {
    BodyMetricMapper mapper = new BodyMetricMapper();
    mapper.bodyMetricUnitSystemConverter = provideBodyMetricUnitSystemConverter();
    return mapper;
  }

  /**
   * The requester gets both the older API client and the Retrofit client; each comes from its own
   * factory call.
   */
  public final MessageRequester provideMessageRequester() {
    MessageRequester requester = new MessageRequester();
    requester.apiClient = createApiClient();
    requester.messageMapper = new MessageMapper();
    requester.userCompactApiResponseParser = new UserCompactApiResponseParser();
    requester.userCompactMapper = new UserCompactMapper();
    requester.userDetails = createUserDetails();
    requester.retrofitApiClient = createRetrofitApiClient();
    return requester;
  }

  /**
   * The item mapper is built inline with the shared resource retriever plus fresh user details,
   * duration formatter and activity mapper.
   */
  public final WorkoutEditorItemRepository provideWorkoutEditorItemRepository() {
    WorkoutEditorItemRepository repository = new WorkoutEditorItemRepository();
    WorkoutEditorItemMapper mapper = new WorkoutEditorItemMapper();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    mapper.userDetails = createUserDetails();
    mapper.durationFormatter = getDurationFormatter();
    mapper.activityMapper = getActivityMapper();
    repository.mapper = mapper;
    return repository;
  }

  @Override
  public void inject(ImageZoomActivity activity) {
    activity.imageLoader = createImageLoader();
  }

  /**
   * Wires the schedule detail screen, including a complete club event sync chain built inline, so
   * the presenter can sync club events without a shared sync graph.
   */
  @Override
  public void inject(ScheduleEventDetailActivity activity) {
    activity.imageLoader = createImageLoader();
    // The activity and the presenter each get their own UserDetails instance from separate calls.
    activity.userDetails = createUserDetails();
    ScheduleEventDetailPresenter presenter = new ScheduleEventDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    ScheduleEventRetrieveInteractor interactor = new ScheduleEventRetrieveInteractor();
    interactor.scheduleRequester = createScheduleRequester();
    interactor.scheduleEventMapper = createScheduleEventMapper();
    presenter.scheduleEventRetrieveInteractor = interactor;
    presenter.userDetails = createUserDetails();
    presenter.clubFeatures = createClubFeatures();
    // The sync task downloads club events and then checks sync permission; both parts get new
    // UserDetails and ClubFeatures instances.
    ClubEventSyncTask task = new ClubEventSyncTask();
    DownloadClubEvents events = new DownloadClubEvents();
    ClubEventRequester requester = new ClubEventRequester();
    requester.mapper = new ClubEventMapper();
    FitnessApiClient client = new FitnessApiClient();
    // This API client uses its own new Retrofit factory, not the one built by other requesters.
    client.monolithRetrofitFactory = provideMonolithRetrofitFactory();
    requester.apiClient = client;
    events.requester = requester;
    events.dataMapper = new ClubEventDataMapper();
    events.userDetails = createUserDetails();
    events.reminderNotificationController = createReminderNotificationController();
    task.downloadClubEvents = events;
    SyncPermissionInteractor syncPermissionInteractor = new SyncPermissionInteractor();
    syncPermissionInteractor.userDetails = createUserDetails();
    syncPermissionInteractor.clubFeatures = createClubFeatures();
    task.permissionInteractor = syncPermissionInteractor;
    presenter.clubEventSyncTask = task;
    presenter.syncWorkerManager = createSyncWorkerManager();
    presenter.clubRepository = createClubRepository();
    presenter.clubRequester = createClubRequester();
    presenter.activityCalorieCalculator = getActivityCalorieCalculator();
    presenter.navigator = provideNavigator();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.networkDetector = createNetworkDetector();
    presenter.externalActionHandler = createExternalActionHandler();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    // The primary color is only checked for null and never assigned, so a missing color still
    // aborts injection.
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.dateFormatter = new DateFormatter();
  }

  /**
   * Weight conversion uses a plain WeightConverter, while distance and definitions come from
   * factory methods; all of them are new per call.
   */
  public final BodyMetricUnitSystemConverter provideBodyMetricUnitSystemConverter() {
    BodyMetricUnitSystemConverter converter = new BodyMetricUnitSystemConverter();
    converter.weightConverter = new WeightConverter();
    converter.distanceConverter = getDistanceConverter();
    converter.repository = createBodyMetricDefinitionRepository();
    converter.userDetails = createUserDetails();
    return converter;
  }

  /**
   * Assembles the Retrofit factory for the main platform API: base URL, credentials, acting as
   * another account, certificate transparency, app info and a hook that runs before each request.
   */
  public final MonolithRetrofitFactory provideMonolithRetrofitFactory() {
    MonolithRetrofitFactory factory = new MonolithRetrofitFactory();
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    factory.platformUrl = url;
    factory.userCredentialsProvider = createUserCredentialsProvider();
    ActAsOtherAccountProvider provider = new ActAsOtherAccountProvider();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    provider.resourceRetriever = retriever;
    // A new DevSettingsModel per factory, so it shares no in-memory state with the one on the dev
    // settings screen.
    provider.devSettingsModel = new DevSettingsModel();
    factory.actAsOtherAccountProvider = provider;
    factory.certificateTransparencyProvider = new CertificateTransparencyProvider();
    factory.appInformationProvider = new AppInformationProvider();
    // The pre-request hook gets its own analytics interactor and user details.
    RunBeforeEachApiRequest request = new RunBeforeEachApiRequest();
    request.analyticsInteractor = createFirebaseAnalyticsInteractor();
    request.userDetails = createUserDetails();
    factory.runBeforeEachApiRequest = request;
    // This uses getContext(), not getApplicationContext() as the wifi interactor does; the two
    // getters are separate component methods.
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    factory.context = context;
    return factory;
  }

  /**
   * The plan repository, list mapper and goal interactor are set separately; only the mapper is
   * built inline.
   */
  public final WorkoutPreviewRetrieveInteractor provideWorkoutPreviewRetrieveInteractor() {
    WorkoutPreviewRetrieveInteractor interactor = new WorkoutPreviewRetrieveInteractor();
    interactor.elraLorRepository = createElraLorRepository();
    WorkoutPreviewListItemMapper mapper = new WorkoutPreviewListItemMapper();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    interactor.workoutPreviewListItemMapper = mapper;
    interactor.goalRetrieveInteractor = createGoalRetrieveInteractor();
    return interactor;
  }

  /**
   * The dimension converter is null-checked but not injected; only the session handler reaches the
   * activity.
   */
  @Override
  public void inject(BaseFragmentActivity activity) {
    Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
  }

  /**
   * Wires the CMA access screen: the presenter gets navigation, access view/presenter, analytics,
   * resources and context.
   */
  @Override
  public void inject(CmaAccessActivity activity) {
    CmaAccessPresenter presenter = new CmaAccessPresenter();
    presenter.navigator = provideNavigator();
    presenter.accessView = createAccessView();
    presenter.accessPresenter = createAccessPresenter();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    presenter.context = context;
    activity.presenter = presenter;
    // The image loader, user details and deeplink handler are built and discarded, so only
    // construction side effects remain.
    createImageLoader();
    createUserDetails();
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    activity.softKeyboardController = controller;
    deeplinkHandler();
    // The host activity is fetched but not used.
    Activity hostActivity = activityProvider.get();
    activity.dialogFactory = createDialogFactory();
    // A null check only; the accent color is not assigned to the activity.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  public final ChallengeRequester provideChallengeRequester() {
    ChallengeRequester requester = new ChallengeRequester();
    requester.apiClient = createApiClient();
    requester.challengeMapper = new ChallengeMapper();
    requester.challengeApiResponseParser = new ChallengeApiResponseParser();
    requester.challengesApiResponseParser = new ChallengesApiResponseParser();
    return requester;
  }

  /**
   * Needs club features plus both ZallaFen variants to decide which navigation actions apply.
   */
  public final NavigationFabInteractor provideNavigationFabInteractor() {
    NavigationFabInteractor interactor = new NavigationFabInteractor();
    interactor.userDetails = createUserDetails();
    interactor.clubFeatures = createClubFeatures();
    interactor.calmeNix = createCalmeNix();
    interactor.zallaFenPulse = createZallaFenPulse();
    // The context is only null-checked; the interactor receives none.
    Objects.requireNonNull(applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    return interactor;
  }

  /**
   * The presenter gets a new DevSettingsModel, separate from the one inside any Retrofit factory.
   */
  @Override
  public void inject(DevSettingsActivity activity) {
    DevSettingsPresenter presenter = new DevSettingsPresenter();
    presenter.model = new DevSettingsModel();
    presenter.userDetails = createUserDetails();
    activity.presenter = presenter;
  }

  /**
   * Wires the video workout overview with separate VOD and club filter interactors, each with its
   * own resource retriever lookup.
   */
  @Override
  public void inject(VideoWorkoutOverviewActivity activity) {
    VideoWorkoutOverviewPresenter presenter = new VideoWorkoutOverviewPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.videoWorkoutInteractor = createVideoWorkoutRetrieveInteractor();
    VideoWorkoutVodFilterInteractor interactor = new VideoWorkoutVodFilterInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    presenter.videoWorkoutVodFilterInteractor = interactor;
    VideoWorkoutClubFilterInteractor clubFilterInteractor = new VideoWorkoutClubFilterInteractor();
    ActivityFilterEquipmentItemRepository repository = new ActivityFilterEquipmentItemRepository();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    repository.context = context;
    clubFilterInteractor.activityFilterEquipmentItemRepository = repository;
    // A second retrieve interactor is built here and discarded; the presenter keeps the one it got
    // earlier.
    createVideoWorkoutRetrieveInteractor();
    ResourceRetriever clubFilterRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(clubFilterRetriever, "Cannot return null from a non-@Nullable component method");
    clubFilterInteractor.resourceRetriever = clubFilterRetriever;
    presenter.videoWorkoutClubFilterInteractor = clubFilterInteractor;
    presenter.proNavigator = iProNavigator();
    // A video workout navigator separate from the one inside provideNavigator, both bound to the
    // current activity.
    NavigatorVideoWorkout workout = new NavigatorVideoWorkout();
    workout.activity = activityProvider.get();
    presenter.navigator = workout;
    // Built and discarded; no field receives the become-pro controller.
    createBecomeProController();
    presenter.userDetails = createUserDetails();
    presenter.clubFeatures = createClubFeatures();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * The settings mapper nests new navigation-item and home-screen mappers; none are shared across
   * calls.
   */
  public final ClubAppSettingsRequester provideClubAppSettingsRequester() {
    ClubAppSettingsRequester requester = new ClubAppSettingsRequester();
    requester.apiClient = createApiClient();
    ClubAppSettingsMapper mapper = new ClubAppSettingsMapper();
    mapper.navigationItemMapper = new NavigationItemMapper();
    mapper.customHomeScreenSettingsMapper = new CustomHomeScreenSettingsMapper();
    requester.mapper = mapper;
    requester.apiResponseParser = new ClubAppSettingsApiResponseParser();
    return requester;
  }

  /**
   * Builds the app Navigator bound to the current activity; each call creates a new Navigator and
   * a new video workout navigator.
   */
  public final Navigator provideNavigator() {
    Navigator navigator = new Navigator();
    navigator.activity = activityProvider.get();
    navigator.userDetails = createUserDetails();
    navigator.externalActionHandler = createExternalActionHandler();
    // A null check only; the navigator gets no primary color.
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    navigator.trainingSettingsDisplayDensityInteractor = createTrainingSettingsDisplayDensityInteractor();
    NavigatorVideoWorkout workout = new NavigatorVideoWorkout();
    workout.activity = activityProvider.get();
    navigator.navigatorVideoWorkout = workout;
    // The remote config interactor and club features are built and discarded, so the navigator
    // holds no reference to them.
    new FirebaseRemoteConfigInteractor();
    createClubFeatures();
    navigator.autologinUrlGenerator = createAutologinUrlGenerator();
    return navigator;
  }

  /**
   * The presenter gets lifecycle, user, calorie calculator and analytics; the activity gets image
   * loading and keyboard helpers.
   */
  @Override
  public void inject(ActivityEditorActivity activity) {
    ActivityEditorPresenter presenter = new ActivityEditorPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.userDetails = createUserDetails();
    presenter.activityCalorieCalculator = getActivityCalorieCalculator();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.imageLoader = createImageLoader();
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    activity.softKeyboardController = controller;
    activity.keyboardHelper = new AdjustResizeKeyboardScrollViewHelper();
    // Only null-checked; the accent color is not assigned.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The accent color is set before the presenter, and a null color stops injection before any
   * presenter exists.
   */
  @Override
  public void inject(CovidConfirmationActivity activity) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    CovidConfirmationPresenter presenter = new CovidConfirmationPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    activity.presenter = presenter;
  }

  /**
   * Needs the platform URL and image loader to build club detail items; user mapper and details
   * come fresh from each call.
   */
  public final ClubDetailItemMapper provideClubDetailItemMapper() {
    ClubDetailItemMapper mapper = new ClubDetailItemMapper();
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    mapper.platformUrl = url;
    mapper.clubFeatures = createClubFeatures();
    mapper.imageLoader = createImageLoader();
    mapper.userMapper = createUserMapper();
    mapper.userDetails = createUserDetails();
    return mapper;
  }

  /**
   * The ZallaFen navigator holds no activity; it has only club features and an external action
   * handler.
   */
  public final NavigatorZallaFen provideNavigatorZallaFen() {
    NavigatorZallaFen health = new NavigatorZallaFen();
    health.clubFeatures = createClubFeatures();
    health.externalActionHandler = createExternalActionHandler();
    return health;
  }

  /**
   * Dagger component for the fitness screens. Each inject method builds a fresh object graph for one
   * activity: nothing built here is cached, so every create call returns a new instance, and two
   * fields that both call createUserDetails() receive separate objects. Values fetched from
   * applicationComponent are checked against null before use, so a missing application binding fails
   * at injection time instead of later, when the field is first read.
   */

  /**
   * Wires the video workout detail screen. The presenter is fully populated before it is assigned
   * to activity.presenter, so the activity never sees a half-built presenter.
   */
  @Override
  public void inject(VideoWorkoutDetailActivity activity) {
    VideoWorkoutDetailPresenter presenter = new VideoWorkoutDetailPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.videoWorkoutRetrieveInteractor = createVideoWorkoutRetrieveInteractor();
    VideoWorkoutSaveInteractor interactor = new VideoWorkoutSaveInteractor();
    interactor.activityFactory = createActivityFactory();
    // The repository created here is discarded. The call is kept so that any side effects of
    // construction still occur in the same order.
    createActivityRepository();
    interactor.activityDataMapper = createActivityDataMapper();
    presenter.videoWorkoutSaveInteractor = interactor;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.clubFeatures = createClubFeatures();
    presenter.userDetails = createUserDetails();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.proNavigator = iProNavigator();
    // The module is read and checked after provideNavigator() has already run. A null module
    // therefore surfaces only after the navigator has been built, and presenter.navigator is never
    // assigned in that case.
    FitnessLibraryNavigationModule navigationModule = this.fitnessLibraryNavigationModule;
    Navigator navigator = provideNavigator();
    Objects.requireNonNull(navigationModule);
    presenter.coachNavigator = navigator;
    // The result is discarded; only construction side effects remain. This screen's presenter
    // receives no controller from this call.
    createBecomeProController();
    // Second null check of the module for activityNavigator. The navigator and activityNavigator
    // fields receive distinct Navigator instances, not a shared one.
    FitnessLibraryNavigationModule navigationModule1 = this.fitnessLibraryNavigationModule;
    Navigator navigator1 = provideNavigator();
    Objects.requireNonNull(navigationModule1);
    presenter.trainingNavigator = navigator1;
    presenter.activityRepository = createActivityRepository();
    presenter.activityDataMapper = createActivityDataMapper();
    presenter.copyActivityAsActivitiesInteractor = copyActivitiesInteractor();
    presenter.zallaFenHeartRateInteractor = createZallaFenHeartRateInteractor();
    presenter.activity = getActivityProvider.get();
    presenter.navigatorZallaFen = provideNavigatorZallaFen();
    presenter.heartRateCardioSessionInteractor = createHeartRateCardioSessionInteractor();
    activity.presenter = presenter;
    // The dimension converter is only validated, never stored. Injection still fails if the
    // application component returns null for it.
    Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    activity.networkDetector = createNetworkDetector();
    activity.imageLoader = createImageLoader();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.userDetails = createUserDetails();
    activity.dateFormatter = new DateFormatter();
    activity.permissionRequester = createPermissionRequester();
  }

  /**
   * Wires the schedule web view. Only the session handler and analytics are injected, but a null
   * dimension converter still aborts the whole injection.
   */
  @Override
  public void inject(ScheduleWebviewActivity activity) {
    Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.analyticsInteractor = createFirebaseAnalyticsInteractor();
  }

  /**
   * Builds club feature flags from the application context and a new user details object. It is
   * called from several graphs, and each call yields an independent instance.
   */
  public final ClubFeatures createClubFeatures() {
    ClubFeatures features = new ClubFeatures();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    features.context = context;
    features.userDetails = createUserDetails();
    return features;
  }

  /**
   * Combines the Onyx, Onyx SE, Go and Pulse controllers with the application context. Each call
   * creates new controllers, so two bond interactors never share controller state.
   */
  public final ZallaFenBondInteractor createZallaFenBondInteractor() {
    ZallaFenBondInteractor interactor = new ZallaFenBondInteractor();
    interactor.zallaFenOnyxController = createZallaFenOnyxController();
    interactor.zallaFenOnyxSeController = createZallaFenOnyxSeController();
    interactor.calmeNixController = createCalmeNixController();
    interactor.zallaFenPulseController = createZallaFenPulseHeartRateController();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    interactor.context = context;
    return interactor;
  }

  /**
   * Wires the activity browser. The primary color is checked twice, at different points, but is
   * never assigned to the presenter or the activity.
   */
  @Override
  public void inject(ActivityBrowserActivity activity) {
    activity.userDetails = createUserDetails();
    ActivityBrowserPresenter presenter = new ActivityBrowserPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    ActivityBrowserModel model = new ActivityBrowserModel();
    model.repository = getActivityBrowserItemRepository();
    presenter.model = model;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    // This NavigatorActivityUI is created and given the activity, then dropped. Only the get()
    // call on the activity provider has an observable effect.
    new NavigatorActivityUI().activity = getActivityProvider.get();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    ActivityFilterEquipmentItemRepository repository = new ActivityFilterEquipmentItemRepository();
    // Uses getContext() rather than getApplicationContext(). The repository keeps whichever
    // context the application component returns for that binding.
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    repository.context = context;
    presenter.activityFilterEquipmentItemRepository = repository;
    activity.presenter = presenter;
    activity.navigator = provideNavigator();
    // The dialog factory result is unused here; the activity receives no dialogFactory field from
    // this method.
    createDialogFactory();
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    activity.dateFormatter = new DateFormatter();
  }

  /**
   * Wires the training summary screen. The presenter and the options interactor each get their own
   * ActivityDurationCalculator and their own user details.
   */
  @Override
  public void inject(TrainingSummaryActivity activity) {
    TrainingSummaryPresenter presenter = new TrainingSummaryPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.activityInfoRepository = createActivityInfoRepository();
    presenter.activityDurationCalculator = new ActivityDurationCalculator();
    TrainingSummaryOptionsInteractor interactor = new TrainingSummaryOptionsInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    interactor.activityDurationCalculator = new ActivityDurationCalculator();
    interactor.durationFormatter = getDurationFormatter();
    interactor.userDetails = createUserDetails();
    presenter.optionsInteractor = interactor;
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.userDetails = createUserDetails();
    activity.presenter = presenter;
    activity.imageLoader = createImageLoader();
    activity.imagePickerController = createImagePickerController();
    activity.dialogFactory = createDialogFactory();
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = color;
    AccentColor color1 = applicationComponent.getAccentColor();
    Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color1;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    activity.dimensionConverter = converter;
    // The analytics interactor created here is discarded. Only the presenter's own instance is
    // wired.
    createFirebaseAnalyticsInteractor();
    activity.activityAudioPlayer = createActivityAudioPlayer();
    activity.userDetails = createUserDetails();
    activity.editCoachClientInteractor = getEditCoachClientInteractor();
  }

  /**
   * Builds the credit requester with its two mappers and a coach API client, which is distinct
   * from the generic API client used elsewhere.
   */
  public final ClubMemberCreditApiRequester createClubMemberCreditApiRequester() {
    ClubMemberCreditApiRequester requester = new ClubMemberCreditApiRequester();
    requester.mapper = new ClubMemberCreditMapper();
    requester.historyItemMapper = new ClubMemberCreditHistoryItemMapper();
    requester.apiClient = createCoachApiClient();
    return requester;
  }

  /**
   * Aggregates every ZallaFen device model plus a bond interactor. Each device is created
   * independently, so the Go object in the model is not the one reachable through bondInteractor's
   * controllers.
   */
  public final ZallaFenConnectionOverviewModel createZallaFenConnectionOverviewModel() {
    ZallaFenConnectionOverviewModel model = new ZallaFenConnectionOverviewModel();
    model.userDetails = createUserDetails();
    model.zallaFenOnyx = createZallaFenOnyx();
    model.zallaFenOnyxSe = createZallaFenOnyxSe();
    model.calmeNix = createCalmeNix();
    model.zallaFenPulse = createZallaFenPulse();
    model.clubFeatures = createClubFeatures();
    model.zallaFenBondInteractor = createZallaFenBondInteractor();
    return model;
  }

  /**
   * Wires the stream item detail screen. The retrieve, send and like interactors each receive a
   * separate comment requester.
   */
  @Override
  public void inject(StreamItemDetailActivity activity) {
    StreamItemDetailPresenter presenter = new StreamItemDetailPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    StreamItemDetailRetrieveInteractor interactor = new StreamItemDetailRetrieveInteractor();
    SocialUpdateRepository repository = new SocialUpdateRepository();
    repository.socialUpdateMapper = new SocialUpdateMapper();
    interactor.socialUpdateRepository = repository;
    interactor.socialUpdateDataMapper = new SocialUpdateDataMapper();
    interactor.socialUpdateRequester = createSocialUpdateRequester();
    interactor.messageRequester = provideMessageRequester();
    interactor.commentRequester = createCommentRequester();
    // The retrieve interactor and the presenter each get their own BlockUserInteractor; the two do
    // not share state.
    interactor.blockUserInteractor = new BlockUserInteractor();
    presenter.retrieveInteractor = interactor;
    presenter.bus = new StreamItemDetailBus();
    presenter.navigator = provideNavigator();
    SendCommentInteractor interactor1 = new SendCommentInteractor();
    interactor1.commentRequester = createCommentRequester();
    presenter.sendCommentInteractor = interactor1;
    CommentItemLikeInteractor interactor2 = new CommentItemLikeInteractor();
    interactor2.commentRequester = createCommentRequester();
    presenter.commentItemLikeInteractor = interactor2;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.blockUserInteractor = new BlockUserInteractor();
    // The API client built here is discarded.
    createRetrofitApiClient();
    activity.presenter = presenter;
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    activity.softKeyboardController = controller;
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  /**
   * Wires the instructions screen with only a presenter. The user details and context lookups
   * afterwards store nothing, but a null context still makes injection throw.
   */
  @Override
  public void inject(ActivityInstructionsActivity activity) {
    ActivityInstructionsPresenter presenter = new ActivityInstructionsPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    createUserDetails();
    Objects.requireNonNull(applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
  }

  public final ClubMemberRepository createClubMemberRepository() {
    ClubMemberRepository repository = new ClubMemberRepository();
    repository.userDetails = createUserDetails();
    repository.clubMemberMapper = new ClubMemberMapper();
    return repository;
  }

  /**
   * Builds the Go device model. The package manager and resource retriever must be non-null, or
   * construction throws.
   */
  public final CalmeNix createCalmeNix() {
    CalmeNix go = new CalmeNix();
    go.clubFeatures = createClubFeatures();
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    go.packageManager = manager;
    go.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    go.resourceRetriever = retriever;
    return go;
  }

  /**
   * Wires the user profile screen. Activity-level fields are set first, then the presenter graph,
   * and activity.presenter is assigned last.
   */
  @Override
  public void inject(UserProfileActivity activity) {
    activity.imageLoader = createImageLoader();
    activity.userDetails = createUserDetails();
    UserProfilePresenter presenter = new UserProfilePresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.navigator = provideNavigator();
    // The accent color is validated but never stored on the presenter.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    presenter.userProfileBus = new UserProfileBus();
    presenter.userDetails = createUserDetails();
    presenter.userProfileImageInteractor = createUserProfileImageInteractor();
    // The picker created here is discarded; the activity receives its own picker further down.
    createImagePickerController();
    presenter.bitmapResizer = new BitmapResizer();
    UserProfileRetrieveInteractor interactor = new UserProfileRetrieveInteractor();
    interactor.requester = createUserProfileRequester();
    interactor.userDetails = createUserDetails();
    interactor.socialUpdateRequester = createSocialUpdateRequester();
    presenter.retrieveInteractor = interactor;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.blockUserInteractor = new BlockUserInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    // Nested report presenter, which uses the screen context provider rather than the application
    // context.
    ReportPresenter presenter1 = new ReportPresenter();
    presenter1.lifecycle = getLifecycleProvider.get();
    presenter1.context = getContextProvider.get();
    presenter1.dialogFactory = createDialogFactory();
    presenter1.apiClient = createRetrofitApiClient();
    presenter.reportPresenter = presenter1;
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    activity.imagePickerController = createImagePickerController();
  }

  /**
   * Wires the activity detail screen. The interactor, the history interactor and the presenter
   * each receive a distinct activity repository.
   */
  @Override
  public void inject(ActivityDetailActivity activity) {
    ActivityDetailPresenter presenter = new ActivityDetailPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    createActivityRepository();
    ActivityDetailInteractor interactor = new ActivityDetailInteractor();
    interactor.activityRepository = createActivityRepository();
    interactor.definitionRepository = createActivityDefinitionRepository();
    interactor.instructionRepository = new ActivityInstructionRepository();
    interactor.equipmentMapper = new ActivityEquipmentMapper();
    interactor.activityFactory = createActivityFactory();
    presenter.activityInteractor = interactor;
    ActivityHistoryInteractor interactor1 = new ActivityHistoryInteractor();
    interactor1.activityRepository = createActivityRepository();
    interactor1.userDetails = createUserDetails();
    presenter.activityHistoryInteractor = interactor1;
    presenter.userDetails = createUserDetails();
    presenter.navigator = iProNavigator();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.userDetails = createUserDetails();
    ActivityDetailEquipmentAdapter adapter = new ActivityDetailEquipmentAdapter();
    adapter.imageLoader = createImageLoader();
    // The platform URL is only checked for null and is not passed to the adapter.
    Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
    activity.equipmentAdapter = adapter;
    activity.navigator = provideNavigator();
    activity.dialogFactory = createDialogFactory();
    activity.becomeProController = createBecomeProController();
    activity.dateFormatter = new DateFormatter();
  }

  public final ClubMemberRequester createClubMemberRequester() {
    ClubMemberRequester requester = new ClubMemberRequester();
    requester.apiClient = createApiClient();
    return requester;
  }

  /**
   * The command factory receives getContext(), while the heart rate controller below uses
   * getApplicationContext().
   */
  public final CalmeNixController createCalmeNixController() {
    CalmeNixController controller = new CalmeNixController();
    CalmeNixCommandFactory factory = new CalmeNixCommandFactory();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    factory.context = context;
    controller.commandFactory = factory;
    return controller;
  }

  /**
   * Wires the club switcher, including the club switch action and the sync worker manager used
   * after a switch.
   */
  @Override
  public void inject(ClubSwitcherActivity activity) {
    ClubSwitcherPresenter presenter = new ClubSwitcherPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.retrieveInteractor = createClubSwitcherRetrieveInteractor();
    presenter.clubFeatures = createClubFeatures();
    presenter.navigator = provideNavigator();
    presenter.switchClub = getSwitchClub();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.syncWorkerManager = createSyncWorkerManager();
    activity.presenter = presenter;
    activity.adapter = createClubSwitcherAdapter();
  }

  /**
   * The presenter and the activity each get their own audio preferences object.
   */
  @Override
  public void inject(TrainingSettingsActivity activity) {
    TrainingSettingsPresenter presenter = new TrainingSettingsPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.audioPreferences = createAudioPreferences();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.displayDensityInteractor = createTrainingSettingsDisplayDensityInteractor();
    activity.presenter = presenter;
    activity.audioPreferences = createAudioPreferences();
  }

  /**
   * Builds the club repository's mapper chain. The club feature mapper and the subscribed content
   * mapper are both attached to the ClubMapper before it is stored.
   */
  public final ClubRepository createClubRepository() {
    ClubRepository repository = new ClubRepository();
    ClubMapper mapper = new ClubMapper();
    mapper.clubFeatureMapper = new ClubFeatureMapper();
    ClubSubscribedContentMapper mapper1 = new ClubSubscribedContentMapper();
    // The user details built here are unused; the subscribed content mapper receives no
    // dependencies.
    createUserDetails();
    mapper.clubSubscribedContentMapper = mapper1;
    repository.clubMapper = mapper;
    return repository;
  }

  /**
   * Heart rate controller with its own new Go device instance, which is separate from any Go
   * object created elsewhere in this component.
   */
  public final CalmeNixHeartRateController createCalmeNixHeartRateController() {
    CalmeNixHeartRateController controller = new CalmeNixHeartRateController();
    controller.calmeNix = createCalmeNix();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    return controller;
  }

  /**
   * Activity-scoped component that builds each screen's object graph by hand. It gets
   * application-wide objects from applicationComponent and creates most other collaborators fresh on
   * each call, so two fields filled from the same create method never share an instance.
   */


  @Override
  public void inject(ZallaFenOnyxMeasurementActivity activity) {
    // A new presenter is built on every injection. Recreating the activity therefore drops
    // presenter state unless the activity keeps it elsewhere.
    ZallaFenOnyxMeasurementPresenter presenter = new ZallaFenOnyxMeasurementPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    ZallaFenOnyxMeasurementModel model = new ZallaFenOnyxMeasurementModel();
    ZallaFenOnyxMeasurementMapper mapper = new ZallaFenOnyxMeasurementMapper();
    // The mapper is finished before it goes into the model so that the model never holds a
    // half-wired mapper.
    mapper.bodyMetricFactory = createBodyMetricFactory();
    model.measurementMapper = mapper;
    ZallaFenOnyxMeasurementItemMapper itemMapper = new ZallaFenOnyxMeasurementItemMapper();
    BodyMetricValueUnitFormatter formatter = new BodyMetricValueUnitFormatter();
    formatter.durationFormatter = getDurationFormatter();
    formatter.bodyMetricUnitSystemConverter = provideBodyMetricUnitSystemConverter();
    itemMapper.valueUnitFormatter = formatter;
    itemMapper.repository = createBodyMetricDefinitionRepository();
    model.itemMapper = itemMapper;
    // This ZallaFenOnyx is a separate instance from any built in createZallaFenOnyxController.
    // The two do not share fields set after construction.
    model.zallaFenOnyx = createZallaFenOnyx();
    model.bodyMetricDataMapper = createBodyMetricDataMapper();
    model.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.model = model;
    AccentColor color = applicationComponent.getAccentColor();
    // The parent declares getAccentColor as non-null. The check makes a broken parent binding fail
    // here with this message, rather than later when the presenter paints with it.
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    presenter.accentColor = color;
    presenter.navigator = provideNavigator();
    // This is a second analytics interactor, separate from the one given to the model at line 113.
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.userDetails = createUserDetails();
  }

  @Override
  public void inject(StreamingVideoActivity activity) {
    // Only the primary color is injected here, so this activity gets no presenter or lifecycle.
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = color;
  }

  /**
   * Builds a club requester with its own API client, parsers and mapper. Nothing is cached, so
   * each call returns an independent graph.
   */
  public final ClubRequester createClubRequester() {
    ClubRequester requester = new ClubRequester();
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new ClubV0ApiResponseParser();
    requester.apiResponseParserSingle = new ClubV0SingleApiResponseParser();
    ClubMapper mapper = new ClubMapper();
    mapper.clubFeatureMapper = new ClubFeatureMapper();
    ClubSubscribedContentMapper contentMapper = new ClubSubscribedContentMapper();
    // The result is discarded. Only a side effect inside createUserDetails could matter here, and
    // the mapper receives no user details.
    createUserDetails();
    mapper.clubSubscribedContentMapper = contentMapper;
    requester.clubMapper = mapper;
    // This user details instance is separate from the discarded one above.
    requester.userDetails = createUserDetails();
    return requester;
  }

  /**
   * The Go and Pulse devices and their heart-rate controllers are each created separately. A
   * controller built here does not get the exact device instance stored next to it unless the
   * create methods return shared objects.
   */
  public final ZallaFenHeartRateInteractor createZallaFenHeartRateInteractor() {
    ZallaFenHeartRateInteractor interactor = new ZallaFenHeartRateInteractor();
    interactor.calmeNix = createCalmeNix();
    interactor.zallaFenPulse = createZallaFenPulse();
    interactor.pulseHeartRateController = createZallaFenPulseHeartRateController();
    interactor.goHeartRateController = createCalmeNixHeartRateController();
    return interactor;
  }

  @Override
  public void inject(ScheduleActivity activity) {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.fitnessNavigator = provideNavigator();
    activity.reviewDialogPresenter = createReviewDialogPresenter();
    // A new SyncBus per activity. Any cross-screen notification must therefore go through
    // SyncBus's static members, as GroupOverview does with syncFinishedObservable, not through
    // this instance.
    activity.syncBus = new SyncBus();
    activity.userDetails = createUserDetails();
    SchedulePresenter presenter = new SchedulePresenter();
    // The lifecycle is fetched on each injection, so the presenter follows whichever lifecycle the
    // provider gives at this moment.
    presenter.lifecycle = lifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.userDetails = createUserDetails();
    ScheduleInteractor interactor = new ScheduleInteractor();
    // Called only for its effects; the return value is dropped before the interactor is wired.
    createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    interactor.dateFormatter = new DateFormatter();
    // The filter interactor is complete, including its prefs interactor, before it is attached to
    // the schedule interactor.
    ScheduleFilterInteractor filterInteractor = new ScheduleFilterInteractor();
    filterInteractor.userDetails = createUserDetails();
    filterInteractor.apiClient = createRetrofitApiClient();
    filterInteractor.activityDefinitionRepository = createActivityDefinitionRepository();
    filterInteractor.scheduleFilterPrefsInteractor = new ScheduleFilterPrefsInteractor();
    interactor.filterInteractor = filterInteractor;
    interactor.scheduleRetrieveInteractor = createScheduleRetrieveInteractor();
    interactor.scheduleEventMapper = createScheduleEventMapper();
    presenter.interactor = interactor;
    presenter.networkDetector = createNetworkDetector();
    presenter.tipPrefsInteractor = new TabTipPrefsInteractor();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.clubFeatures = createClubFeatures();
    activity.presenter = presenter;
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    // The dialog factory is built but not stored, so the activity gets no dialog factory from this
    // method.
    createDialogFactory();
  }

  @Override
  public void inject(GroupOverviewActivity activity) {
    GroupOverviewPresenter presenter = new GroupOverviewPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    GroupOverviewItemRepository repository = new GroupOverviewItemRepository();
    repository.mapper = new GroupOverviewItemMapper();
    presenter.groupOverviewItemRepository = repository;
    presenter.groupOverviewBus = new GroupOverviewBus();
    presenter.navigator = provideNavigator();
    presenter.groupRequester = createGroupRequester();
    presenter.syncWorkerManager = createSyncWorkerManager();
    // Reading the static field makes sure SyncBus is initialized. The local itself is never used.
    Object syncFinishedObservable = SyncBus.Companion.getSSyncFinishedObservable();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * Adapter for the club switcher. Each call makes its own image loader and reads the primary
   * color again.
   */
  public final ClubSwitcherAdapter createClubSwitcherAdapter() {
    ClubSwitcherAdapter adapter = new ClubSwitcherAdapter();
    adapter.imageLoader = createImageLoader();
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    adapter.primaryColor = color;
    return adapter;
  }

  /**
   * Each call returns a new ZallaFenOnyx. Callers that need the same device state must pass one
   * instance around instead of calling this again.
   */
  public final ZallaFenOnyx createZallaFenOnyx() {
    ZallaFenOnyx onyx = new ZallaFenOnyx();
    onyx.clubFeatures = createClubFeatures();
    // The package manager comes from the application component, so it is the app's shared
    // instance, not one per activity.
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    onyx.packageManager = manager;
    onyx.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    onyx.resourceRetriever = retriever;
    return onyx;
  }

  @Override
  public void inject(StreamItemLikersActivity activity) {
    StreamItemLikersPresenter presenter = new StreamItemLikersPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.listBus = new UserListBus();
    presenter.networkDetector = createNetworkDetector();
    presenter.socialUpdateRequester = createSocialUpdateRequester();
    presenter.messageRequester = provideMessageRequester();
    presenter.userListItemMapper = new UserListItemMapper();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  @Override
  public void inject(HeaderImageViewActivity activity) {
    activity.imageLoader = createImageLoader();
    activity.userDetails = createUserDetails();
  }

  /**
   * The repository gets its mapper before it is attached, so the interactor never sees a
   * repository without one.
   */
  public final ClubSwitcherRetrieveInteractor createClubSwitcherRetrieveInteractor() {
    ClubSwitcherRetrieveInteractor interactor = new ClubSwitcherRetrieveInteractor();
    ClubSwitcherItemRepository repository = new ClubSwitcherItemRepository();
    repository.mapper = new ClubSwitcherItemMapper();
    interactor.repository = repository;
    interactor.userDetails = createUserDetails();
    return interactor;
  }

  /**
   * Wires the Onyx controller. Note that the controller and its packet factory each get a
   * different ZallaFenOnyx from separate createZallaFenOnyx calls.
   */
  public final ZallaFenOnyxController createZallaFenOnyxController() {
    ZallaFenOnyxController controller = new ZallaFenOnyxController();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    controller.zallaFenOnyx = createZallaFenOnyx();
    UserProfilePacketFactory factory = new UserProfilePacketFactory();
    WeightUnitSystem system = applicationComponent.getWeightUnitSystem();
    Objects.requireNonNull(system, "Cannot return null from a non-@Nullable component method");
    factory.weightUnitSystem = system;
    // A second, separate ZallaFenOnyx from the one on the controller. State set on one is not
    // visible through the other.
    factory.zallaFenOnyx = createZallaFenOnyx();
    controller.userProfilePacketFactory = factory;
    // A new measurement bus per controller. Listeners must subscribe on this controller's bus.
    controller.measurementBus = new ZallaFenOnyxMeasurementBus();
    return controller;
  }

  @Override
  public void inject(CoachMembershipActivity activity) {
    CoachMembershipPresenter presenter = new CoachMembershipPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.coachIabInteractor = createCoachIabInteractor();
    presenter.coachMembershipInteractor = new CoachMembershipInteractor();
    presenter.syncWorkerManager = createSyncWorkerManager();
    // The navigator is built and discarded, so the presenter gets none from this method.
    provideNavigator();
    presenter.userDetails = createUserDetails();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.networkDetector = createNetworkDetector();
    AppPackage appPackage = applicationComponent.getAppPackage();
    Objects.requireNonNull(appPackage, "Cannot return null from a non-@Nullable component method");
    presenter.appPackage = appPackage;
    // Uses the generated members injector instead of direct field writes, which suggests these
    // fields are not directly reachable from here.
    CoachMembershipActivity_MembersInjector.injectPresenter(activity, presenter);
    CoachMembershipActivity_MembersInjector.injectDialogFactory(activity, createDialogFactory());
  }

  @Override
  public void inject(IxreTixActivity activity) {
    IxreTixPresenter presenter = new IxreTixPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.searchSocialUpdatesBus = new IxreTixBus();
    presenter.groupBus = new SearchGroupsBus();
    presenter.userListBus = new UserListBus();
    presenter.navigator = provideNavigator();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * Builds the custom-access presenter. The access requester and the presenter each get their own
   * HttpRequester and their own client.
   */
  public final CmaCustomAccessPresenter createCmaCustomAccessPresenter() {
    CmaCustomAccessPresenter presenter = new CmaCustomAccessPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.accessView = createAccessView();
    presenter.accessPresenter = createAccessPresenter();
    presenter.clubMemberRequester = createClubMemberRequester();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.switchClub = getSwitchClub();
    presenter.clubMemberRepository = createClubMemberRepository();
    AccessRequester requester = new AccessRequester();
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new UserCurrentApiResponseParser();
    requester.userMapper = createUserMapper();
    AppPackage appPackage = applicationComponent.getAppPackage();
    Objects.requireNonNull(appPackage, "Cannot return null from a non-@Nullable component method");
    requester.appPackage = appPackage;
    HttpRequester httpRequester = new HttpRequester();
    // Client is an inner class, so it must be created through its owning HttpRequester instance.
    // It cannot be built before that HttpRequester exists.
    httpRequester.client = httpRequester.new Client();
    requester.httpRequester = httpRequester;
    // A separate getResourceRetriever call, checked for null on its own. The parent may return the
    // same object as at line 313.
    ResourceRetriever requesterRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(requesterRetriever, "Cannot return null from a non-@Nullable component method");
    requester.resourceRetriever = requesterRetriever;
    presenter.accessRequester = requester;
    HttpRequester presenterHttpRequester = new HttpRequester();
    presenterHttpRequester.client = presenterHttpRequester.new Client();
    presenter.httpRequester = presenterHttpRequester;
    // Unlike the other getters here, getCryptLib is not checked for null, so a null value is
    // passed on to the presenter unchanged.
    presenter.cryptLib = applicationComponent.getCryptLib();
    return presenter;
  }

  /**
   * The decoder gets the user's weight unit system and a converter. Each call makes a new
   * converter.
   */
  public final ZallaFenOnyxMeasurementResponseDecoder createZallaFenOnyxMeasurementResponseDecoder() {
    ZallaFenOnyxMeasurementResponseDecoder decoder = new ZallaFenOnyxMeasurementResponseDecoder();
    WeightUnitSystem system = applicationComponent.getWeightUnitSystem();
    Objects.requireNonNull(system, "Cannot return null from a non-@Nullable component method");
    decoder.weightUnitSystem = system;
    decoder.weightConverter = new WeightConverter();
    return decoder;
  }

  @Override
  public void inject(ProfessionalProfileEditorActivity activity) {
    ProfessionalProfileEditorPresenter presenter = new ProfessionalProfileEditorPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.networkDetector = createNetworkDetector();
    presenter.userDetails = createUserDetails();
    // The image loader built here is discarded. The activity gets a separate one at line 370.
    createImageLoader();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.imagePickerController = createImagePickerController();
    presenter.bitmapResizer = new BitmapResizer();
    presenter.userProfileImageInteractor = createUserProfileImageInteractor();
    CoachProfileRemoteInteractor interactor = new CoachProfileRemoteInteractor();
    interactor.coachProfileRequester = createCoachProfileRequester();
    interactor.mapper = createCoachProfileMapper();
    interactor.userDetails = createUserDetails();
    presenter.coachProfileRemoteInteractor = interactor;
    presenter.navigator = provideNavigator();
    // Only checks that a platform URL exists and does not store it. A null URL aborts injection
    // with a NullPointerException.
    Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.imageLoader = createImageLoader();
    activity.dialogFactory = createDialogFactory();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    // A new keyboard helper per injection, owned by the activity.
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  @Override
  public void inject(CheckInCheckInBarcodeCreateActivity activity) {
    CheckInBarcodeCreatePresenter presenter = new CheckInBarcodeCreatePresenter();
    presenter.lifecycle = lifecycleProvider.get();
    CheckInBarcodeCreateInteractor interactor = new CheckInBarcodeCreateInteractor();
    interactor.checkInBarcodeDataMapper = new CheckInBarcodeDataMapper();
    // The barcode validator is created per interactor. No validation state is shared between
    // screens.
    interactor.barcodeValidator = new BarcodeValidator();
    presenter.checkInBarcodeCreateInteractor = interactor;
    presenter.navigator = provideNavigator();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  public final CoachApiClient createCoachApiClient() {
    CoachApiClient client = new CoachApiClient();
    // The only dependency is the retrofit factory, taken from provideMonolithRetrofitFactory.
    client.monolithRetrofitFactory = provideMonolithRetrofitFactory();
    return client;
  }

  /**
   * Same wiring as createZallaFenOnyx, but for the Se model. Each call returns a new instance.
   */
  public final ZallaFenOnyxSe createZallaFenOnyxSe() {
    ZallaFenOnyxSe se = new ZallaFenOnyxSe();
    se.clubFeatures = createClubFeatures();
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    se.packageManager = manager;
    se.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    se.resourceRetriever = retriever;
    return se;
  }

  @Override
  public void inject(HabitIntakeActivity activity) {
    HabitIntakePresenter presenter = new HabitIntakePresenter();
    presenter.lifecycle = lifecycleProvider.get();
    // The habit week interactor is built and discarded before the habit interactor is created.
    createHabitWeekInteractor();
    presenter.habitInteractor = createHabitInteractor();
    presenter.navigator = provideNavigator();
    presenter.userDetails = createUserDetails();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  @Override
  public void inject(ChallengeOverviewActivity activity) {
    // The image loader and the navigator at line 427 are created only for their effects. The
    // activity receives neither.
    createImageLoader();
    activity.userDetails = createUserDetails();
    activity.clubFeatures = createClubFeatures();
    provideNavigator();
    activity.networkDetector = createNetworkDetector();
    // Requires the parent to supply a soft keyboard controller, though it is not assigned
    // anywhere. A null value fails injection.
    Objects.requireNonNull(applicationComponent.getSoftKeyboardController(), "Cannot return null from a non-@Nullable component method");
    ChallengeOverviewPresenter presenter = new ChallengeOverviewPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    // The presenter's network detector is a separate instance from the one given to the activity
    // at line 428.
    presenter.networkDetector = createNetworkDetector();
    createUserDetails();
    ChallengeOverviewRetrieveInteractor interactor = new ChallengeOverviewRetrieveInteractor();
    interactor.challengeRequester = provideChallengeRequester();
    interactor.userDetails = createUserDetails();
    presenter.retrieveInteractor = interactor;
    // Reads the static observable only to touch SyncBus. The local is unused.
    Object syncFinishedObservable = SyncBus.Companion.getSSyncFinishedObservable();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.navigator = provideNavigator();
    presenter.syncWorkerManager = createSyncWorkerManager();
    activity.presenter = presenter;
    // Built and dropped, so the activity gets no dialog factory from this method.
    createDialogFactory();
  }

    /**
     * Builds the diary presenter and its click handler. The order matters only where a local is
     * filled before it is assigned to the presenter; the rest of the calls are independent.
     */
    @Override
    public void inject(DiaryActivity activity) {
        DiaryPresenter presenterInstance = new DiaryPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        presenterInstance.diaryItemInteractor = createDiaryItemInteractor();
        DiaryItemClickInteractor clickInteractor = new DiaryItemClickInteractor();
        clickInteractor.navigator = provideNavigator();
        clickInteractor.activityRepository = createActivityRepository();
        clickInteractor.userDetails = createUserDetails();
        // The dialog factory built here is discarded. The call still runs its construction, so
        // removing it changes only those side effects, not the presenter's fields.
        createDialogFactory();
        presenterInstance.diaryItemClickInteractor = clickInteractor;
        provideNavigationFabInteractor();
        ConfirmationTextFactory confirmationTextFactory = new ConfirmationTextFactory();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        confirmationTextFactory.resourceRetriever = resourceRetriever;
        presenterInstance.confirmationTextFactory = confirmationTextFactory;
        // A second, separate user-details instance is created and dropped. The click interactor
        // keeps its own instance from the line above.
        createUserDetails();
        presenterInstance.clubFeatures = createClubFeatures();
        createHabitWeekInteractor();
        createHabitCompletedDialogInteractor();
        presenterInstance.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
        getActivityBrowserResultSimpleHelper();
        createActivityEditableDataSaveInteractor();
        presenterInstance.syncWorkerManager = createSyncWorkerManager();
        presenterInstance.diaryEventItemInteractor = createDiaryEventItemInteractor();
        // The presenter is assigned to the activity only after all its fields are filled, so the
        // activity never sees a half-built presenter.
        activity.presenter = presenterInstance;
        createUserDetails();
        // Only validates that the accent color is non-null; the value is not stored. A null from
        // the parent component fails injection here with a NullPointerException.
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Aggregate model for the connection overview: the ZallaFen sub-model plus a Google Fit
     * sub-model that gets its own freshly provided Google Fit instance.
     */
    public final ConnectionOverviewModel connectionOverviewModel() {
        ConnectionOverviewModel model = new ConnectionOverviewModel();
        model.zallaFenConnectionOverviewModel = createZallaFenConnectionOverviewModel();
        GoogleFitConnectionOverviewModel googleFitModel = new GoogleFitConnectionOverviewModel();
        googleFitModel.googleFit = getGoogleFit();
        model.googleFitConnectionOverviewModel = googleFitModel;
        return model;
    }

    /**
     * Maps plan definitions. The getActivityMapper() result is discarded; the plan definition
     * mapper gets its own activity mapper through elraLorMapper().
     */
    public final ElraLorDataMapper elraLorDataMapper() {
        ElraLorDataMapper mapper = new ElraLorDataMapper();
        mapper.elraLorMapper = elraLorMapper();
        getActivityMapper();
        mapper.activityDataMapper = createActivityDataMapper();
        return mapper;
    }

    /**
     * Wires the ZallaFen pulse settings screen. The dialog factory created first is dropped, and
     * the activity gets a FitnessDialogFactory bound to the activity-level context instead.
     */
    @Override
    public void inject(ZallaFenPulseSettingsActivity activity) {
        ZallaFenPulseSettingsPresenter presenterInstance = new ZallaFenPulseSettingsPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        createDialogFactory();
        presenterInstance.userDetails = createUserDetails();
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        presenterInstance.accentColor = accentColor;
        presenterInstance.zallaFenPulse = createZallaFenPulse();
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        activity.presenter = presenterInstance;
        FitnessDialogFactory fitnessDialogFactory = new FitnessDialogFactory();
        // Uses the activity context from the provider, not the application context, so dialogs can
        // attach to this activity's window.
        fitnessDialogFactory.context = contextProvider.get();
        activity.fitnessDialogFactory = fitnessDialogFactory;
    }

    /**
     * Builds the overview presenter plus separate Google Fit and ZallaFen sub-presenters. The
     * sub-presenters each read their own lifecycle from the same provider, so all three follow the
     * hosting activity.
     */
    @Override
    public void inject(ConnectionOverviewActivity activity) {
        ConnectionOverviewPresenter presenterInstance = new ConnectionOverviewPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        // This model and the sub-presenters' models are distinct instances. State written through
        // one is not visible through the others.
        presenterInstance.model = connectionOverviewModel();
        GoogleFitConnectionOverviewPresenter googleFitPresenter = new GoogleFitConnectionOverviewPresenter();
        googleFitPresenter.lifecycle = lifecycleProvider.get();
        // The Google Fit presenter gets its own model with a freshly provided Google Fit instance.
        GoogleFitConnectionOverviewModel gfModel = new GoogleFitConnectionOverviewModel();
        gfModel.googleFit = getGoogleFit();
        googleFitPresenter.model = gfModel;
        GoogleFitInteractor googleFitInteractor = new GoogleFitInteractor();
        googleFitInteractor.googleFit = getGoogleFit();
        // The interactor needs the Activity itself, not just a Context, because it is given a
        // permission requester and a dialog factory alongside it.
        googleFitInteractor.activity = activityProvider.get();
        googleFitInteractor.permissionRequester = createPermissionRequester();
        googleFitInteractor.permissionChecker = createPermissionChecker();
        googleFitInteractor.dialogFactory = createDialogFactory();
        GoogleFitClient googleFitClient = new GoogleFitClient();
        // The Google Fit client holds the application context, so it does not keep a reference to
        // this activity alive.
        Context applicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        googleFitClient.applicationContext = applicationContext;
        googleFitInteractor.googleFitClient = googleFitClient;
        googleFitPresenter.googleFitInteractor = googleFitInteractor;
        googleFitPresenter.googleFitActivityInteractor = getGoogleFitActivityInteractor();
        presenterInstance.googleFitConnectionOverviewPresenter = googleFitPresenter;
        ZallaFenConnectionOverviewPresenter zallaFenPresenter = new ZallaFenConnectionOverviewPresenter();
        zallaFenPresenter.lifecycle = lifecycleProvider.get();
        zallaFenPresenter.model = createZallaFenConnectionOverviewModel();
        zallaFenPresenter.navigator = provideNavigator();
        zallaFenPresenter.navigatorZallaFen = provideNavigatorZallaFen();
        // The club features instance is created but not stored. The ZallaFen presenter does not
        // receive one.
        createClubFeatures();
        zallaFenPresenter.userDetails = createUserDetails();
        zallaFenPresenter.permissionRequester = createPermissionRequester();
        // The ZallaFen presenter and the outer presenter each get their own ZallaFenBus. They
        // are separate objects, not one shared bus.
        zallaFenPresenter.zallaFenBus = new ZallaFenBus();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        zallaFenPresenter.resourceRetriever = resourceRetriever;
        // Bond interactor and Onyx SE controller are built and discarded here; neither is wired
        // into the ZallaFen presenter.
        createZallaFenBondInteractor();
        createZallaFenOnyxSeController();
        zallaFenPresenter.context = contextProvider.get();
        presenterInstance.zallaFenConnectionOverviewPresenter = zallaFenPresenter;
        presenterInstance.goServiceBus = new CalmeNixServiceBus();
        presenterInstance.zallaFenBus = new ZallaFenBus();
        // Only checks that the package manager is non-null; it is not stored anywhere.
        Objects.requireNonNull(applicationComponent.getPackageManager(), "Cannot return null from a non-@Nullable component method");
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        activity.presenter = presenterInstance;
        activity.dialogFactory = createDialogFactory();
        // The adapter delegates by item kind: device rows use the accent color, while Google Fit
        // and header rows need nothing injected.
        ConnectionOverviewAdapter adapter = new ConnectionOverviewAdapter();
        ConnectionDeviceItemDelegateAdapter deviceItemDelegateAdapter = new ConnectionDeviceItemDelegateAdapter();
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        deviceItemDelegateAdapter.accentColor = accentColor;
        adapter.deviceItemDelegate = deviceItemDelegateAdapter;
        adapter.googleFitItemDelegate = new ConnectionGoogleFitItemDelegateAdapter();
        adapter.headerItemDelegate = new ConnectionHeaderItemDelegateAdapter();
        activity.adapter = adapter;
    }

    /**
     * Wires the heart-rate screen. The model holds two requesters, one for the user's own sessions
     * and one for coach-client sessions, built the same way but never sharing an API client
     * instance.
     */
    @Override
    public void inject(HeartRateMeasurementActivity activity) {
        HeartRateMeasurementPresenter presenterInstance = new HeartRateMeasurementPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        HeartRateMeasurementModel model = new HeartRateMeasurementModel();
        model.activityInfoRepository = createActivityInfoRepository();
        ActivityHeartRateSessionRepository heartRateSessionRepository = new ActivityHeartRateSessionRepository();
        // Repository, model and presenter each receive a separately created session mapper.
        heartRateSessionRepository.mapper = createActivityHeartRateSessionMapper();
        model.activityHeartRateSessionRepository = heartRateSessionRepository;
        model.heartRateMapper = createActivityHeartRateSessionMapper();
        // The data mapper is assigned with no fields set. The mapper created on the next line is
        // discarded and is not attached to it.
        ActivityHeartRateSessionDataMapper heartRateSessionDataMapper = new ActivityHeartRateSessionDataMapper();
        createActivityHeartRateSessionMapper();
        model.heartRateDataMapper = heartRateSessionDataMapper;
        model.activityFactory = createActivityFactory();
        model.activityDataMapper = createActivityDataMapper();
        model.activityInfoInteractor = createActivityInfoInteractor();
        model.activityCalorieCalculator = getActivityCalorieCalculator();
        ActivityHeartRateSessionRequester heartRateSessionRequester = new ActivityHeartRateSessionRequester();
        heartRateSessionRequester.apiClient = createApiClient();
        heartRateSessionRequester.heartRateJsonParser = new HeartRateJsonParser();
        // Each requester gets its own ActivityCoreApiClient over a newly provided monolith
        // Retrofit factory.
        ActivityCoreApiClient activityCoreApiClient = new ActivityCoreApiClient();
        activityCoreApiClient.monolithRetrofitFactory = provideMonolithRetrofitFactory();
        heartRateSessionRequester.activityCoreApiClient = activityCoreApiClient;
        model.heartRateRequester = heartRateSessionRequester;
        CoachClientActivityHeartRateSessionRequester coachClientRequester = new CoachClientActivityHeartRateSessionRequester();
        coachClientRequester.apiClient = createApiClient();
        coachClientRequester.heartRateJsonParser = new HeartRateJsonParser();
        ActivityCoreApiClient coachActivityCoreApiClient = new ActivityCoreApiClient();
        coachActivityCoreApiClient.monolithRetrofitFactory = provideMonolithRetrofitFactory();
        coachClientRequester.activityCoreApiClient = coachActivityCoreApiClient;
        model.coachClientHeartRateRequester = coachClientRequester;
        model.coachClientRepository = createCoachClientRepository();
        model.userDetails = createUserDetails();
        presenterInstance.model = model;
        // The navigator is created and discarded; neither the presenter nor the activity receives
        // one.
        provideNavigator();
        // Validates that the accent color is non-null without storing it.
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        presenterInstance.resourceRetriever = resourceRetriever;
        presenterInstance.activityHeartRateSessionMapper = createActivityHeartRateSessionMapper();
        presenterInstance.dialogFactory = createDialogFactory();
        presenterInstance.heartRateJsonParser = new HeartRateJsonParser();
        presenterInstance.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
        presenterInstance.durationFormatter = getDurationFormatter();
        activity.presenter = presenterInstance;
        activity.imageLoader = createImageLoader();
    }

    /**
     * Copies activities directly against the shared SQLite database from the parent component. The
     * database instance is the same one held app-wide, not a copy made per interactor.
     */
    public final CopyActivitiesInteractor copyActivitiesInteractor() {
        CopyActivitiesInteractor interactor = new CopyActivitiesInteractor();
        SQLiteDatabase database = applicationComponent.getDatabase();
        Objects.requireNonNull(database, "Cannot return null from a non-@Nullable component method");
        interactor.db = database;
        interactor.activityInfoRepository = createActivityInfoRepository();
        interactor.activityCalorieCalculator = getActivityCalorieCalculator();
        interactor.activityDataMapper = createActivityDataMapper();
        interactor.userDetails = createUserDetails();
        return interactor;
    }

    /**
     * Plan definition factory. The resource retriever must be non-null or construction fails here.
     */
    public final ElraLorFactory elraLorFactory() {
        ElraLorFactory factory = new ElraLorFactory();
        factory.elraLorRepository = createElraLorRepository();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        factory.resourceRetriever = resourceRetriever;
        factory.goalRetrieveInteractor = createGoalRetrieveInteractor();
        return factory;
    }

    /**
     * The settings model and the activity take their Onyx device from different factories: the
     * model from createZallaFenOnyx(), the activity from createZallaFenOnyxSe().
     */
    @Override
    public void inject(ZallaFenOnyxSettingsActivity activity) {
        ZallaFenOnyxSettingsPresenter presenterInstance = new ZallaFenOnyxSettingsPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        ZallaFenOnyxSettingsModel model = new ZallaFenOnyxSettingsModel();
        model.userDetails = createUserDetails();
        model.zallaFenOnyx = createZallaFenOnyx();
        model.coachClientRepository = createCoachClientRepository();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        model.resourceRetriever = resourceRetriever;
        presenterInstance.model = model;
        // The presenter's user details are a separate instance from the model's.
        presenterInstance.userDetails = createUserDetails();
        presenterInstance.navigator = provideNavigator();
        presenterInstance.settingsBus = new ZallaFenSettingsBus();
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        activity.presenter = presenterInstance;
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        activity.primaryColor = primaryColor;
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        activity.accentColor = accentColor;
        // A new DateFormatter is made for each injection; nothing shares it.
        activity.dateFormatter = new DateFormatter();
        activity.dialogFactory = createDialogFactory();
        activity.userDetails = createUserDetails();
        activity.zallaFenOnyx = createZallaFenOnyxSe();
    }

    /**
     * The dialog factory is assigned before the presenter exists, but nothing below depends on
     * that order.
     */
    @Override
    public void inject(ClubDetailActivity activity) {
        activity.dialogFactory = createDialogFactory();
        ClubDetailPresenter presenterInstance = new ClubDetailPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        presenterInstance.userDetails = createUserDetails();
        presenterInstance.clubRepository = createClubRepository();
        presenterInstance.clubRequester = createClubRequester();
        presenterInstance.syncWorkerManager = createSyncWorkerManager();
        presenterInstance.switchClub = getSwitchClub();
        presenterInstance.networkDetector = createNetworkDetector();
        presenterInstance.clubDetailItemMapper = provideClubDetailItemMapper();
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        presenterInstance.navigator = provideNavigator();
        activity.presenter = presenterInstance;
    }

    /**
     * Loading intake screen. The club features created last are discarded; the presenter keeps the
     * instance from the earlier call.
     */
    @Override
    public void inject(LoadingIntakeActivity activity) {
        activity.navigator = provideNavigator();
        LoadingIntakePresenter presenterInstance = new LoadingIntakePresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        presenterInstance.syncWorkerManager = createSyncWorkerManager();
        presenterInstance.clubFeatures = createClubFeatures();
        presenterInstance.habitInteractor = createHabitInteractor();
        activity.presenter = presenterInstance;
        activity.userDetails = createUserDetails();
        createClubFeatures();
    }

    /**
     * Routes deeplinks. It holds the application-level context from the parent component, and a
     * fresh DeeplinkBus per handler, so deeplink events on another handler's bus are not seen
     * here.
     */
    public final DeeplinkHandler deeplinkHandler() {
        DeeplinkHandler handler = new DeeplinkHandler();
        handler.navigator = provideNavigator();
        handler.foodAppNavigator = createFoodAppNavigator();
        handler.externalActionHandler = createExternalActionHandler();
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
     * The resource retriever must be non-null before the mapper is returned.
     */
    public final ElraLorMapper elraLorMapper() {
        ElraLorMapper mapper = new ElraLorMapper();
        mapper.activityMapper = getActivityMapper();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        mapper.resourceRetriever = resourceRetriever;
        return mapper;
    }

    /**
     * History items format speed and distance in the user's units taken from the parent component.
     * Both units must be non-null or injection fails before the presenter is built.
     */
    @Override
    public void inject(ActivityHistoryActivity activity) {
        ActivityHistoryPresenter presenterInstance = new ActivityHistoryPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        ActivityHistoryRetrieveInteractor retrieveInteractor = new ActivityHistoryRetrieveInteractor();
        retrieveInteractor.definitionRepository = createActivityDefinitionRepository();
        ActivityHistoryRepository historyRepository = new ActivityHistoryRepository();
        historyRepository.userDetails = createUserDetails();
        ActivityHistoryItemMapper itemMapper = new ActivityHistoryItemMapper();
        VelocityUnit velocityUnit = applicationComponent.getVelocityUnit();
        Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
        itemMapper.velocityUnit = velocityUnit;
        DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        itemMapper.distanceUnit = distanceUnit;
        itemMapper.durationFormatter = getDurationFormatter();
        historyRepository.activityHistoryItemMapper = itemMapper;
        retrieveInteractor.activityHistoryRepository = historyRepository;
        presenterInstance.retrieveInteractor = retrieveInteractor;
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        activity.presenter = presenterInstance;
        activity.activityHistoryBus = new ActivityHistoryBus();
    }

    /**
     * The image loader and user are set before the presenter. The activity's user, the
     * interactor's user and the presenter's user are three separate instances.
     */
    @Override
    public void inject(GroupDetailActivity activity) {
        activity.imageLoader = createImageLoader();
        activity.userDetails = createUserDetails();
        GroupDetailPresenter presenterInstance = new GroupDetailPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        presenterInstance.navigator = provideNavigator();
        presenterInstance.syncBus = new SyncBus();
        presenterInstance.groupDetailBus = new GroupDetailBus();
        GroupDetailInteractor groupDetailInteractor = new GroupDetailInteractor();
        // The repository gets a plain GroupMapper with no dependencies.
        GroupRepository groupRepository = new GroupRepository();
        groupRepository.groupMapper = new GroupMapper();
        groupDetailInteractor.groupRepository = groupRepository;
        groupDetailInteractor.groupRequester = createGroupRequester();
        groupDetailInteractor.messageRequester = provideMessageRequester();
        groupDetailInteractor.groupDataMapper = new GroupDataMapper();
        groupDetailInteractor.apiClient = createRetrofitApiClient();
        groupDetailInteractor.userDetails = createUserDetails();
        presenterInstance.retrieveInteractor = groupDetailInteractor;
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        presenterInstance.userDetails = createUserDetails();
        presenterInstance.networkDetector = createNetworkDetector();
        presenterInstance.blockUserInteractor = new BlockUserInteractor();
        activity.presenter = presenterInstance;
        activity.dialogFactory = createDialogFactory();
    }

    /**
     * The presenter holds both an Onyx and an Onyx SE model, each with its own controller and its
     * own application context reference.
     */
    @Override
    public void inject(ZallaFenOnyxMeasureActivity activity) {
        ZallaFenOnyxMeasurePresenter presenterInstance = new ZallaFenOnyxMeasurePresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        ZallaFenOnyxMeasureModel onyxMeasureModel = new ZallaFenOnyxMeasureModel();
        onyxMeasureModel.zallaFenOnyxController = createZallaFenOnyxController();
        onyxMeasureModel.userDetails = createUserDetails();
        Context applicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        onyxMeasureModel.context = applicationContext;
        presenterInstance.zallaFenOnyxMeasureModel = onyxMeasureModel;
        ZallaFenOnyxSeMeasureModel onyxSeMeasureModel = new ZallaFenOnyxSeMeasureModel();
        onyxSeMeasureModel.zallaFenOnyxSeController = createZallaFenOnyxSeController();
        // This Onyx SE instance is discarded; the presenter receives a fresh one further below.
        createZallaFenOnyxSe();
        Context seApplicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(seApplicationContext, "Cannot return null from a non-@Nullable component method");
        onyxSeMeasureModel.context = seApplicationContext;
        presenterInstance.zallaFenOnyxSeMeasureModel = onyxSeMeasureModel;
        presenterInstance.navigator = provideNavigator();
        presenterInstance.measurementDecoder = createZallaFenOnyxMeasurementResponseDecoder();
        presenterInstance.zallaFenOnyxMeasurementBus = new ZallaFenOnyxMeasurementBus();
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        // The presenter receives getContext(), a different getter from the models'
        // getApplicationContext(). The two are not assumed to be the same object.
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        presenterInstance.context = context;
        // The user details created here are dropped; only the measure model keeps an instance.
        createUserDetails();
        presenterInstance.zallaFenOnyxSe = createZallaFenOnyxSe();
        presenterInstance.zallaFenOnyx = createZallaFenOnyx();
        activity.presenter = presenterInstance;
        activity.permissionRequester = createPermissionRequester();
        activity.dialogFactory = createDialogFactory();
    }

  /**
   * Wires the fitness activity screens. App-wide objects come from applicationComponent, and
   * activity-bound ones come from the providers below. Each object built here is a new instance per
   * call unless a provider or applicationComponent hands back the same one.
   */

  /**
   * Builds a fresh repository with its own new mapper on every call. Two calls give two unrelated
   * repositories, so callers must not rely on shared state between them.
   */
  public final PlanInstanceRepository createPlanInstanceRepository() {
    PlanInstanceRepository planInstanceRepository = new PlanInstanceRepository();

    PlanInstanceMapper planInstanceMapper = new PlanInstanceMapper();

    planInstanceRepository.mapper = planInstanceMapper;

    return planInstanceRepository;
  }

  /**
   * The interactor and its nested duration interactor each get their own PlanInstanceRepository
   * and their own PlanInstanceDataMapper. That makes four separate objects, not two shared ones.
   */
  public final DeletePlanInstanceInteractor createDeletePlanInstanceInteractor() {
    DeletePlanInstanceInteractor deletePlanInstanceInteractor = new DeletePlanInstanceInteractor();

    PlanInstanceDataMapper planInstanceDataMapper = new PlanInstanceDataMapper();

    deletePlanInstanceInteractor.planInstanceDataMapper = planInstanceDataMapper;

    deletePlanInstanceInteractor.activityDataMapper = createActivityDataMapper();

    deletePlanInstanceInteractor.userDetails = createUserDetails();

    deletePlanInstanceInteractor.activityRepository = createActivityRepository();

    // The duration interactor is fully wired before it is assigned to the delete interactor below.
    PlanInstanceDurationInteractor planInstanceDurationInteractor =
        new PlanInstanceDurationInteractor();

    PlanInstanceRepository planInstanceRepository = createPlanInstanceRepository();

    planInstanceDurationInteractor.planInstanceRepository = planInstanceRepository;

    PlanInstanceDataMapper planInstanceDataMapper0 = new PlanInstanceDataMapper();

    planInstanceDurationInteractor.planInstanceDataMapper = planInstanceDataMapper0;

    createActivityDataMapper();

    deletePlanInstanceInteractor.planInstanceDurationInteractor = planInstanceDurationInteractor;

    PlanInstanceRepository planInstanceRepository0 = createPlanInstanceRepository();

    deletePlanInstanceInteractor.planInstanceRepository = planInstanceRepository0;

    return deletePlanInstanceInteractor;
  }

  /**
   * Assembles the repository together with an inline ClubSubscribedContentRepository that has its
   * own mapper and user details.
   */
  public final ElraLorRepository createElraLorRepository() {
    ElraLorRepository elraLorRepository = new ElraLorRepository();

    elraLorRepository.elraLorMapper = elraLorMapper();

    elraLorRepository.activityRepository = createActivityRepository();

    elraLorRepository.clubFeatures = createClubFeatures();

    // Built here rather than through a create method, so each ElraLorRepository gets its
    // own subscribed content repository.
    ClubSubscribedContentRepository clubSubscribedContentRepository =
        new ClubSubscribedContentRepository();

    ClubSubscribedContentMapper clubSubscribedContentMapper =
        new ClubSubscribedContentMapper();

    createUserDetails();

    clubSubscribedContentRepository.mapper = clubSubscribedContentMapper;

    clubSubscribedContentRepository.userDetails = createUserDetails();

    elraLorRepository.subscribedContentRepository = clubSubscribedContentRepository;

    return elraLorRepository;
  }

  /**
   * Wires the diary interactor from four sources: video workouts, activity days, events and
   * habits. Each one is a new instance owned only by this interactor.
   */
  public final DiaryItemInteractor createDiaryItemInteractor() {
    DiaryItemInteractor diaryItemInteractor = new DiaryItemInteractor();

    createUserDetails();

    DiaryVideoWorkoutItemInteractor diaryVideoWorkoutItemInteractor = new DiaryVideoWorkoutItemInteractor();

    diaryVideoWorkoutItemInteractor.userDetails = createUserDetails();

    diaryVideoWorkoutItemInteractor.imageLoader = createImageLoader();

    diaryItemInteractor.diaryVideoWorkoutItemInteractor = diaryVideoWorkoutItemInteractor;

    DiaryActivityItemRepository diaryActivityItemRepository = new DiaryActivityItemRepository();

    DiaryDayInfoMapper diaryDayInfoMapper = new DiaryDayInfoMapper();

    // The getter is declared non-nullable. A null here throws right away, so the mapper is never
    // left holding a null resource retriever.
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    diaryDayInfoMapper.resourceRetriever = resourceRetriever;

    diaryDayInfoMapper.userDetails = createUserDetails();

    diaryActivityItemRepository.mapper = diaryDayInfoMapper;

    diaryActivityItemRepository.userDetails = createUserDetails();

    diaryItemInteractor.diaryActivityItemRepository = diaryActivityItemRepository;

    // Uses the shared factory method, so this event interactor is wired the same way as any other
    // built by createDiaryEventItemInteractor.
    DiaryEventItemInteractor diaryEventItemInteractor0 = createDiaryEventItemInteractor();

    diaryItemInteractor.diaryEventItemInteractor = diaryEventItemInteractor0;

    HabitRepository habitRepository = new HabitRepository();

    habitRepository.userDetails = createUserDetails();

    diaryItemInteractor.habitRepository = habitRepository;

    diaryItemInteractor.clubFeatures = createClubFeatures();

    return diaryItemInteractor;
  }

  /**
   * Builds an event interactor with a new mapper on every call.
   */
  public final DiaryEventItemInteractor createDiaryEventItemInteractor() {
    DiaryEventItemInteractor diaryEventItemInteractor = new DiaryEventItemInteractor();

    DiaryEventItemMapper diaryEventItemMapper = new DiaryEventItemMapper();

    diaryEventItemInteractor.mapper = diaryEventItemMapper;

    diaryEventItemInteractor.userDetails = createUserDetails();

    createActivityRepository();

    diaryEventItemInteractor.activityDataMapper = createActivityDataMapper();

    return diaryEventItemInteractor;
  }

  /**
   * Builds the access presenter and its model. The model holds both the email and the OAuth access
   * requesters, plus the preloader.
   */
  public final AccessPresenter createAccessPresenter() {
    AccessPresenter accessPresenter = new AccessPresenter();

    Lifecycle lifecycle = lifecycleProvider.get();

    accessPresenter.lifecycle = lifecycle;

    AccessModel accessModel = new AccessModel();

    accessModel.emailAccessRequester = createEmailAccessRequester();

    VgOauthAccessRequester vgOauthAccessRequester = new VgOauthAccessRequester();

    // The OAuth requester wraps the app-wide access requester. A null from the app component
    // aborts the build before the requester is used.
    IAccessRequester accessRequester = applicationComponent.getAccessRequester();
    if (accessRequester == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    vgOauthAccessRequester.accessRequester = accessRequester;

    vgOauthAccessRequester.userRequester = createUserRequester();

    accessModel.vgOauthAccessRequester = vgOauthAccessRequester;

    accessModel.fitnessPreloader = createFitnessPreloader();

    accessPresenter.accessModel = accessModel;

    accessPresenter.syncWorkerManager = createSyncWorkerManager();

    // The session handler comes from the app component, not a new instance, so the presenter works
    // on the app-wide session handler.
    SessionHandler sessionHandler = applicationComponent.getSessionHandler();
    if (sessionHandler == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    accessPresenter.sessionHandler = sessionHandler;

    DeviceRegistrationDataMapper deviceRegistrationDataMapper = new DeviceRegistrationDataMapper();

    accessPresenter.deviceRegistrationDataMapper = deviceRegistrationDataMapper;

    accessPresenter.googleSmartLockPresenter = getGoogleSmartLockPresenter();

    accessPresenter.navigator = provideNavigator();

    // A new SyncBus is created for this presenter. It is not the same object as the buses created
    // for other screens in this class.
    SyncBus syncBus = new SyncBus();

    accessPresenter.syncBus = syncBus;

    accessPresenter.userDetails = createUserDetails();

    accessPresenter.networkDetector = createNetworkDetector();

    accessPresenter.clubFeatures = createClubFeatures();

    accessPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();

    return accessPresenter;
  }

  /**
   * The factory needs the activity, the accent colour, the resource retriever and both units. If
   * any app value is null, the method throws before returning, so no partly filled factory is
   * handed out.
   */
  public final DialogFactory createDialogFactory() {
    DialogFactory dialogFactory = new DialogFactory();

    Activity activity = activityProvider.get();

    dialogFactory.activity = activity;

    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    dialogFactory.accentColor = accentColor;

    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    dialogFactory.resourceRetriever = resourceRetriever;

    VelocityUnit velocityUnit = applicationComponent.getVelocityUnit();
    if (velocityUnit == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    dialogFactory.velocityUnit = velocityUnit;

    DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
    if (distanceUnit == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    dialogFactory.distanceUnit = distanceUnit;

    return dialogFactory;
  }

  /**
   * The view gets the activity as a FragmentActivity from its own provider. It also gets its own
   * new DialogFactory.
   */
  public final AccessView createAccessView() {
    AccessView accessView = new AccessView();

    FragmentActivity fragmentActivity = fragmentActivityProvider.get();

    accessView.activity = fragmentActivity;

    DialogFactory dialogFactory = createDialogFactory();

    accessView.dialogFactory = dialogFactory;

    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    accessView.accentColor = accentColor;

    return accessView;
  }

  /**
   * The audio player needs assets and resources from the app component, plus the current activity.
   * A null asset manager or resource retriever stops the build.
   */
  public final ActivityAudioPlayer createActivityAudioPlayer() {
    ActivityAudioPlayer activityAudioPlayer = new ActivityAudioPlayer();

    activityAudioPlayer.audioPreferences = createAudioPreferences();

    AssetManager assetManager = applicationComponent.getAssetManager();
    if (assetManager == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    activityAudioPlayer.assetManager = assetManager;

    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    activityAudioPlayer.resourceRetriever = resourceRetriever;

    Activity activity = activityProvider.get();

    activityAudioPlayer.activity = activity;

    activityAudioPlayer.durationFormatter = getDurationFormatter();

    return activityAudioPlayer;
  }

  /**
   * The interactor's bodyMetricRepository gets its own mapper from createBodyMetricMapper. The
   * interactor also gets a separate bodyMetricMapper from a second call.
   */
  public final ProgressTrackerDetailInteractor createProgressTrackerDetailInteractor() {
    ProgressTrackerDetailInteractor progressTrackerDetailInteractor = new ProgressTrackerDetailInteractor();

    progressTrackerDetailInteractor.definitionRepository = createBodyMetricDefinitionRepository();

    BodyMetricRepository bodyMetricRepository = new BodyMetricRepository();

    bodyMetricRepository.mapper = provideBodyMetricMapper();

    progressTrackerDetailInteractor.bodyMetricRepository = bodyMetricRepository;

    progressTrackerDetailInteractor.bodyMetricDataMapper = createBodyMetricDataMapper();

    progressTrackerDetailInteractor.bodyMetricMapper = provideBodyMetricMapper();

    progressTrackerDetailInteractor.userDetails = createUserDetails();

    return progressTrackerDetailInteractor;
  }

  /**
   * The IabInteractor is created here and owned only by this ProIabInteractor. It receives the
   * billing client builder from the provider.
   */
  public final ProIabInteractor createProIabInteractor() {
    ProIabInteractor proIabInteractor = new ProIabInteractor();

    IabInteractor iabInteractor = new IabInteractor();

    BillingClient.Builder builder = billingClientBuilderProvider.get();

    iabInteractor.billingClientBuilder = builder;

    proIabInteractor.iabInteractor = iabInteractor;

    proIabInteractor.userDetails = createUserDetails();

    proIabInteractor.becomeProInteractor = createBecomeProInteractor();

    return proIabInteractor;
  }

  /**
   * Fills the session handler, the presenter and the keyboard helper. Both app-component lookups
   * must be non-null or injection throws before any field is set.
   */
  @Override
  public void inject(EditClientBasicInfoActivity instance) {
    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    if (dimensionConverter == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    SessionHandler sessionHandler = applicationComponent.getSessionHandler();
    if (sessionHandler == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.sessionHandler = sessionHandler;

    EditClientBasicInfoPresenter editClientBasicInfoPresenter =
        new EditClientBasicInfoPresenter();

    // The lifecycle must be readable through the provider at injection time, because the presenter
    // keeps this value.
    Lifecycle lifecycle0 = lifecycleProvider.get();

    editClientBasicInfoPresenter.lifecycle = lifecycle0;

    editClientBasicInfoPresenter.editCoachClientInteractor = getEditCoachClientInteractor();

    DateFormatter dateFormatter = new DateFormatter();

    editClientBasicInfoPresenter.dateFormatter = dateFormatter;

    editClientBasicInfoPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();

    editClientBasicInfoPresenter.clubFeatures = createClubFeatures();

    instance.presenter = editClientBasicInfoPresenter;

    AdjustResizeKeyboardHelper adjustResizeKeyboardHelper = new AdjustResizeKeyboardHelper();

    instance.keyboardHelper = adjustResizeKeyboardHelper;
  }

  /**
   * Fills the detail screen with two presenters: the detail presenter and the activate-client
   * presenter. Each gets its own lifecycle read and its own new SyncBus.
   */
  @Override
  public void inject(CoachClientDetailActivity instance) {
    instance.imageLoader = createImageLoader();

    CoachClientDetailPresenter coachClientDetailPresenter = new CoachClientDetailPresenter();

    Lifecycle lifecycle0 = lifecycleProvider.get();

    coachClientDetailPresenter.lifecycle = lifecycle0;

    SyncBus syncBus = new SyncBus();

    coachClientDetailPresenter.syncBus = syncBus;

    coachClientDetailPresenter.navigator = provideNavigator();

    coachClientDetailPresenter.externalActionHandler = createExternalActionHandler();

    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    coachClientDetailPresenter.resourceRetriever = resourceRetriever;

    coachClientDetailPresenter.clubFeatures = createClubFeatures();

    coachClientDetailPresenter.imagePickerController = createImagePickerController();

    // The presenter keeps the activity as an AppCompatActivity taken from its own provider,
    // separate from activityProvider.
    AppCompatActivity appCompatActivity = appCompatActivityProvider.get();

    coachClientDetailPresenter.appCompatActivity = appCompatActivity;

    BitmapResizer bitmapResizer = new BitmapResizer();

    coachClientDetailPresenter.bitmapResizer = bitmapResizer;

    // The picture interactor is created inline and is used only by this presenter.
    MemberPictureInteractor memberPictureInteractor = new MemberPictureInteractor();

    memberPictureInteractor.imageUploadRequester = createImageUploadRequester();

    memberPictureInteractor.coachClientRepository = createCoachClientRepository();

    memberPictureInteractor.coachClientDataMapper = createCoachClientDataMapper();

    coachClientDetailPresenter.memberPictureInteractor = memberPictureInteractor;

    // A new permissions repository is created for this screen alone.
    MemberPermissionsRepository memberPermissionsRepository = new MemberPermissionsRepository();

    coachClientDetailPresenter.memberPermissionsRepository = memberPermissionsRepository;

    coachClientDetailPresenter.userDetails = createUserDetails();

    coachClientDetailPresenter.networkDetector = createNetworkDetector();

    createCoachClientDataMapper();

    // Combines the medical info repository and goal retrieval into one interactor for the
    // presenter.
    CoachClientGoalInteractor coachClientGoalInteractor = new CoachClientGoalInteractor();

    coachClientGoalInteractor.medicalInfoRepository = createMedicalInfoRepository();

    coachClientGoalInteractor.goalRetrieveInteractor = createGoalRetrieveInteractor();

    coachClientDetailPresenter.coachClientGoalInteractor = coachClientGoalInteractor;

    coachClientDetailPresenter.coachClientRepository = createCoachClientRepository();

    coachClientDetailPresenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();

    coachClientDetailPresenter.navigationFabInteractor = provideNavigationFabInteractor();

    // A new WeekDiaryBus is created here, so only this presenter holds this instance.
    WeekDiaryBus weekDiaryBus = new WeekDiaryBus();

    coachClientDetailPresenter.weekDiaryBus = weekDiaryBus;

    coachClientDetailPresenter.syncWorkerManager = createSyncWorkerManager();

    instance.presenter = coachClientDetailPresenter;

    createUserDetails();

    // The colours are assigned to the activity itself, after the presenters are in place.
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.accentColor = accentColor;

    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.primaryColor = primaryColor;

    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    if (dimensionConverter == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }

    // A separate DialogFactory is created for the activity. It is bound to the activity from
    // activityProvider.
    DialogFactory dialogFactory0 = createDialogFactory();

    instance.dialogFactory = dialogFactory0;

    // The second presenter handles client activation. It has its own lifecycle value, bus and
    // ActivateClientBus, none of them shared with the detail presenter.
    ActivateCoachClientPresenter activateCoachClientPresenter =
        new ActivateCoachClientPresenter();

    Lifecycle lifecycle1 = lifecycleProvider.get();

    activateCoachClientPresenter.lifecycle = lifecycle1;

    activateCoachClientPresenter.userDetails = createUserDetails();

    activateCoachClientPresenter.coachClientRepository = createCoachClientRepository();

    CoachClientActivationInteractor coachClientActivationInteractor =
        new CoachClientActivationInteractor();

    coachClientActivationInteractor.clubMemberRequester = createClubMemberRequester();

    coachClientActivationInteractor.coachClientDataMapper = createCoachClientDataMapper();

    coachClientActivationInteractor.userDetails = createUserDetails();

    activateCoachClientPresenter.coachClientActivationInteractor = coachClientActivationInteractor;

    activateCoachClientPresenter.navigator = provideNavigator();

    SyncBus syncBus0 = new SyncBus();

    activateCoachClientPresenter.syncBus = syncBus0;

    activateCoachClientPresenter.networkDetector = createNetworkDetector();

    // A new ActivateClientBus is created per injection and held only by the activation presenter.
    ActivateClientBus activateClientBus = new ActivateClientBus();

    activateCoachClientPresenter.activateClientBus = activateClientBus;

    activateCoachClientPresenter.syncWorkerManager = createSyncWorkerManager();

    instance.activateClientCoachClientPresenter = activateCoachClientPresenter;
  }

  /**
   * The model's data mapper and the factory each get their own coach client repository from
   * separate calls.
   */
  @Override
  public void inject(EditMedicalInfoActivity instance) {
    MedicalInfoPresenter medicalInfoPresenter = new MedicalInfoPresenter();

    Lifecycle lifecycle0 = lifecycleProvider.get();

    medicalInfoPresenter.lifecycle = lifecycle0;

    MedicalInfoModel medicalInfoModel = new MedicalInfoModel();

    medicalInfoModel.medicalInfoRepository = createMedicalInfoRepository();

    // The data mapper gets its own new MedicalInfoMapper, which is not shared with other mappers.
    MedicalInfoDataMapper medicalInfoDataMapper = new MedicalInfoDataMapper();

    medicalInfoDataMapper.coachClientRepository = createCoachClientRepository();

    MedicalInfoMapper medicalInfoMapper = new MedicalInfoMapper();

    medicalInfoDataMapper.mapper = medicalInfoMapper;

    medicalInfoModel.dataMapper = medicalInfoDataMapper;

    createUserDetails();

    medicalInfoPresenter.model = medicalInfoModel;

    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    medicalInfoPresenter.resourceRetriever = resourceRetriever;

    medicalInfoPresenter.navigator = provideNavigator();

    MedicalInfoFactory medicalInfoFactory = new MedicalInfoFactory();

    medicalInfoFactory.coachClientRepository = createCoachClientRepository();

    medicalInfoPresenter.factory = medicalInfoFactory;

    medicalInfoPresenter.externalActionHandler = createExternalActionHandler();

    medicalInfoPresenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();

    instance.presenter = medicalInfoPresenter;
  }

  /**
   * The presenter and the activity each receive a navigator from separate provideNavigator calls.
   */
  @Override
  public void inject(CoachOverviewActivity instance) {
    CoachOverviewPresenter coachOverviewPresenter = new CoachOverviewPresenter();

    Lifecycle lifecycle0 = lifecycleProvider.get();

    coachOverviewPresenter.lifecycle = lifecycle0;

    coachOverviewPresenter.networkDetector = createNetworkDetector();

    coachOverviewPresenter.userDetails = createUserDetails();

    coachOverviewPresenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();

    // The coaches requester is created inline, with the coach API client as its only dependency.
    ClubMemberCoachesRequester clubMemberCoachesRequester = new ClubMemberCoachesRequester();

    clubMemberCoachesRequester.coachApiClient = createCoachApiClient();

    coachOverviewPresenter.clubMemberCoachesRequester = clubMemberCoachesRequester;

    coachOverviewPresenter.coachProfileRequester = createCoachProfileRequester();

    instance.presenter = coachOverviewPresenter;

    instance.navigator = provideNavigator();

    createUserDetails();
  }

  /**
   * Only the analytics interactor is set. Every other field of MyPlanActivity is left as it was.
   */
  @Override
  public void inject(MyPlanActivity instance) {
    instance.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
  }

  /**
   * Fills the search screen. The activity fields are set first, then a presenter whose search
   * interactor, recent search interactor and plan repository are all built fresh here.
   */
  @Override
  public void inject(ExploreSearchActivity instance) {
    SessionHandler sessionHandler = applicationComponent.getSessionHandler();
    if (sessionHandler == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.sessionHandler = sessionHandler;

    instance.navigator = provideNavigator();

    instance.reviewDialogPresenter = createReviewDialogPresenter();

    SyncBus syncBus = new SyncBus();

    instance.syncBus = syncBus;

    instance.userDetails = createUserDetails();

    ExploreSearchPresenter exploreSearchPresenter = new ExploreSearchPresenter();

    Lifecycle lifecycle0 = lifecycleProvider.get();

    exploreSearchPresenter.lifecycle = lifecycle0;

    // Collects every search source in one interactor: activities, workouts, challenges, events and
    // video workouts.
    ExploreSearchInteractor exploreSearchInteractor = new ExploreSearchInteractor();

    exploreSearchInteractor.activityBrowserItemRepository = getActivityBrowserItemRepository();

    exploreSearchInteractor.workoutPreviewRetrieveInteractor = provideWorkoutPreviewRetrieveInteractor();

    exploreSearchInteractor.challengeRequester = provideChallengeRequester();

    exploreSearchInteractor.userDetails = createUserDetails();

    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    exploreSearchInteractor.resourceRetriever = resourceRetriever;

    exploreSearchInteractor.clubFeatures = createClubFeatures();

    createScheduleRetrieveInteractor();

    // The event item interactor gets its own schedule retrieve interactor and event mapper.
    EventExploreItemInteractor eventExploreItemInteractor = new EventExploreItemInteractor();

    eventExploreItemInteractor.retrieveInteractor = createScheduleRetrieveInteractor();

    eventExploreItemInteractor.eventMapper = createScheduleEventMapper();

    eventExploreItemInteractor.userDetails = createUserDetails();

    eventExploreItemInteractor.clubFeatures = createClubFeatures();

    exploreSearchInteractor.eventExploreItemInteractor = eventExploreItemInteractor;

    exploreSearchInteractor.videoWorkoutRetrieveInteractor = createVideoWorkoutRetrieveInteractor();

    exploreSearchInteractor.imageLoader = createImageLoader();

    exploreSearchPresenter.searchInteractor = exploreSearchInteractor;

    exploreSearchPresenter.navigator = provideNavigator();

    exploreSearchPresenter.userDetails = createUserDetails();

    exploreSearchPresenter.activityBrowserResultSimpleHelper = getActivityBrowserResultSimpleHelper();

    exploreSearchPresenter.editableDataSaveInteractor = createActivityEditableDataSaveInteractor();

    exploreSearchPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();

    // The repository and the interactor each hold their own RecentSearchMapper. There are two
    // mapper instances, each with its own user details.
    RecentSearchInteractor recentSearchInteractor = new RecentSearchInteractor();

    RecentSearchRepository recentSearchRepository = new RecentSearchRepository();

    RecentSearchMapper recentSearchMapper = new RecentSearchMapper();

    recentSearchMapper.userDetails = createUserDetails();

    recentSearchRepository.mapper = recentSearchMapper;

    recentSearchRepository.userDetails = createUserDetails();

    recentSearchInteractor.repository = recentSearchRepository;

    RecentSearchDataMapper recentSearchDataMapper = new RecentSearchDataMapper();

    recentSearchInteractor.dataMapper = recentSearchDataMapper;

    RecentSearchMapper recentSearchMapper0 = new RecentSearchMapper();

    recentSearchMapper0.userDetails = createUserDetails();

    recentSearchInteractor.mapper = recentSearchMapper0;

    recentSearchInteractor.userDetails = createUserDetails();

    recentSearchInteractor.clubFeatures = createClubFeatures();

    // Checked again with its own lookup. A null at this point also aborts the injection.
    ResourceRetriever resourceRetriever0 = applicationComponent.getResourceRetriever();
    if (resourceRetriever0 == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    recentSearchInteractor.resourceRetriever = resourceRetriever0;

    exploreSearchPresenter.recentSearchInteractor = recentSearchInteractor;

    // Uses the same wiring as createElraLorRepository, including a fresh subscribed content
    // repository.
    ElraLorRepository elraLorRepository = createElraLorRepository();

    exploreSearchPresenter.elraLorRepository = elraLorRepository;

    exploreSearchPresenter.challengeRequester = provideChallengeRequester();

    exploreSearchPresenter.activityDefinitionRepository = createActivityDefinitionRepository();

    instance.presenter = exploreSearchPresenter;

    instance.becomeProController = createBecomeProController();

    createClubFeatures();
  }

  /**
   * Fills the credit detail screen. The presenter is assigned before the dialog factory and the
   * app-wide values are set.
   */
  @Override
  public void inject(ClubMemberCreditDetailActivity instance) {
    SessionHandler sessionHandler = applicationComponent.getSessionHandler();
    if (sessionHandler == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.sessionHandler = sessionHandler;

    instance.fitnessNavigator = provideNavigator();

    instance.reviewDialogPresenter = createReviewDialogPresenter();

    SyncBus syncBus = new SyncBus();

    instance.syncBus = syncBus;

    instance.userDetails = createUserDetails();

    ClubMemberCreditDetailPresenter clubMemberCreditDetailPresenter =
        new ClubMemberCreditDetailPresenter();

    Lifecycle lifecycle0 = lifecycleProvider.get();

    clubMemberCreditDetailPresenter.lifecycle = lifecycle0;

    MemberPermissionsRepository memberPermissionsRepository = new MemberPermissionsRepository();

    clubMemberCreditDetailPresenter.memberPermissionsRepository = memberPermissionsRepository;

    // The edit interactor and the presenter each get their own credit API requester from separate
    // calls.
    ClubMemberCreditEditInteractor clubMemberCreditEditInteractor =
        new ClubMemberCreditEditInteractor();

    clubMemberCreditEditInteractor.clubCreditRequester = createClubMemberCreditApiRequester();

    clubMemberCreditDetailPresenter.editInteractor = clubMemberCreditEditInteractor;

    clubMemberCreditDetailPresenter.clubCreditRequester = createClubMemberCreditApiRequester();

    clubMemberCreditDetailPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();

    instance.presenter = clubMemberCreditDetailPresenter;

    DialogFactory dialogFactory0 = createDialogFactory();

    instance.dialogFactory = dialogFactory0;

    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.accent = accentColor;

    SoftKeyboardController softKeyboardController = applicationComponent.getSoftKeyboardController();
    if (softKeyboardController == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.keyboardController = softKeyboardController;

    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    if (dimensionConverter == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.dimensionConverter = dimensionConverter;

    // The app component's context is stored alongside the activity-bound dependencies. A null
    // context throws before the field is set.
    Context context = applicationComponent.getContext();
    if (context == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    instance.context = context;
  }

  /**
   * Dagger component for the fitness activity screens. Each inject method builds a fresh object
   * graph per call, so nothing here is shared between screens unless the ApplicationComponent hands
   * out the same instance.
   */

  @Override
  public void inject(CoachOnboardingActivity activity) {
    CoachOnboardingPresenter presenter = new CoachOnboardingPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    // A new navigator is built here, and a separate instance is passed to each object that asks
    // for one.
    presenter.navigator = provideNavigator();
    // Each presenter gets its own RegisterNewCoachBus instance. Events posted on one bus reach the
    // other presenter only if the bus class shares its state internally.
    presenter.registerNewCoachBus = new RegisterNewCoachBus();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    RegisterNewCoachPresenter registerPresenter = new RegisterNewCoachPresenter();
    registerPresenter.lifecycle = lifecycleProvider.get();
    RegisterNewCoachInteractor interactor = new RegisterNewCoachInteractor();
    interactor.emailAccessRequester = createEmailAccessRequester();
    interactor.userRequester = createUserRequester();
    interactor.fitnessPreloader = createFitnessPreloader();
    PortalRequester requester = new PortalRequester();
    requester.apiClient = createApiClient();
    interactor.portalRequester = requester;
    // The result is thrown away. The user details the presenter keeps come from a separate call
    // further down.
    createUserDetails();
    interactor.userMapper = createUserMapper();
    registerPresenter.registerNewCoachInteractor = interactor;
    registerPresenter.syncWorkerManager = createSyncWorkerManager();
    SessionHandler handler = applicationComponent.getSessionHandler();
    // Fails here, before any later field is set, when the parent component returns null for the
    // session handler.
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    registerPresenter.sessionHandler = handler;
    registerPresenter.syncBus = new SyncBus();
    // This is a separate RegisterNewCoachBus from the one given to the onboarding presenter above.
    registerPresenter.registerNewCoachBus = new RegisterNewCoachBus();
    registerPresenter.userDetails = createUserDetails();
    registerPresenter.switchClubCoach = getSwitchClubCoach();
    registerPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.registerCoachPresenter = registerPresenter;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    activity.dimensionConverter = converter;
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    // The activity also holds a register presenter, so both presenters are fully wired before the
    // activity can use either of them.
    activity.dialogFactory = createDialogFactory();
  }

  /**
   * Builds a browser item repository with a new mapper. The mapper gets resources, user details
   * and a duration formatter.
   */
  public final ActivityBrowserItemRepository getActivityBrowserItemRepository() {
    ActivityBrowserItemRepository repository = new ActivityBrowserItemRepository();
    ActivityBrowserItemMapper mapper = new ActivityBrowserItemMapper();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    mapper.userDetails = createUserDetails();
    mapper.durationFormatter = getDurationFormatter();
    repository.mapper = mapper;
    return repository;
  }

  /**
   * Builds a distance converter on user details. A new instance is returned on every call.
   */
  public final DistanceConverter getDistanceConverter() {
    DistanceConverter converter = new DistanceConverter();
    converter.userDetails = createUserDetails();
    return converter;
  }

  /**
   * Builds the progress tracker detail presenter and its whole graph. It includes a time frame
   * selector and a body metric dialog presenter that uses a fitness-specific dialog factory.
   */
  public final ProgressTrackerDetailPresenter getProgressTrackerDetailPresenter() {
    ProgressTrackerDetailPresenter presenter = new ProgressTrackerDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.detailInteractor = createProgressTrackerDetailInteractor();
    // This formatter is built and given a duration formatter, but it is not assigned to any field
    // afterwards.
    new ChartYAxisDurationFormatter().durationFormatter = getDurationFormatter();
    DeltaValueFormatter formatter = new DeltaValueFormatter();
    formatter.durationFormatter = getDurationFormatter();
    formatter.bodyMetricUnitSystemConverter = provideBodyMetricUnitSystemConverter();
    TimeFrameSelector selector = new TimeFrameSelector();
    TimeFrameFactory factory = new TimeFrameFactory();
    // The context is fetched but no field receives it. Only the provider's get() is actually run.
    Context context = contextProvider.get();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    factory.resourceRetriever = retriever;
    selector.timeFrameFactory = factory;
    // The result is thrown away. The BodyMetricRepository below gets a body metric mapper, not
    // this data mapper.
    createBodyMetricDataMapper();
    BodyMetricRepository repository = new BodyMetricRepository();
    repository.mapper = provideBodyMetricMapper();
    selector.bodyMetricRepository = repository;
    selector.userDetails = createUserDetails();
    // Runs the generated members injection for the selector after its fields are set. Moving this
    // call earlier could let the injector see fields that are still unset.
    TimeFrameSelector_MembersInjector.inject(selector);
    presenter.timeFrameSelector = selector;
    presenter.userDetails = createUserDetails();
    BodyMetricDialogPresenter dialogPresenter = new BodyMetricDialogPresenter();
    dialogPresenter.lifecycle = lifecycleProvider.get();
    dialogPresenter.userDetails = createUserDetails();
    // The module instance is passed to the provider method below together with the dialog factory.
    FitnessProgressModule module = this.fitnessProgressModule;
    FitnessBodyMetricDialogFactory dialogFactory = new FitnessBodyMetricDialogFactory();
    dialogFactory.context = contextProvider.get();
    // Only checks that the accent color is not null. The value is not stored on the dialog
    // factory.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    createBodyMetricDataMapper();
    dialogFactory.bodyMetricUnitSystemConverter = provideBodyMetricUnitSystemConverter();
    ZallaFenBodyMetricDialogFactory zallaFenDialogFactory = new ZallaFenBodyMetricDialogFactory();
    zallaFenDialogFactory.context = contextProvider.get();
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    createBodyMetricDataMapper();
    zallaFenDialogFactory.bodyMetricUnitSystemConverter = provideBodyMetricUnitSystemConverter();
    // The Onyx dialog factory is the only part of this graph that receives the Activity itself
    // rather than a Context.
    zallaFenDialogFactory.activity = activityProvider.get();
    dialogFactory.zallaFenBodyMetricDialogFactory = zallaFenDialogFactory;
    dialogFactory.zallaFenOnyx = createZallaFenOnyx();
    dialogFactory.zallaFenOnyxSe = createZallaFenOnyxSe();
    dialogFactory.userDetails = createUserDetails();
    dialogFactory.clubFeatures = createClubFeatures();
    // The return value of the module method is ignored. The presenter gets the concrete
    // FitnessBodyMetricDialogFactory that was built above.
    FitnessProgressModule_ProvidesBodyMetricDialogFactoryFactory.providesBodyMetricDialogFactory(module, dialogFactory);
    dialogPresenter.bodyMetricDialogFactory = dialogFactory;
    dialogPresenter.bodyMetricDataMapper = createBodyMetricDataMapper();
    dialogPresenter.bodyMetricUnitSystemConverter = provideBodyMetricUnitSystemConverter();
    dialogPresenter.bodyMetricFactory = createBodyMetricFactory();
    dialogPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    dialogPresenter.progressTrackerBus = new ProgressOverviewBus();
    // This builds a separate progress tracker detail interactor, apart from the one given to the
    // outer presenter.
    dialogPresenter.detailInteractor = createProgressTrackerDetailInteractor();
    presenter.bodyMetricDialogPresenter = dialogPresenter;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.proNavigator = iProNavigator();
    return presenter;
  }

  /**
   * Injects both the shared progress tracker detail presenter and a fitness-specific presenter.
   * Each one gets its own lifecycle lookup.
   */
  @Override
  public void inject(FitnessProgressTrackerDetailActivity activity) {
    activity.presenter = getProgressTrackerDetailPresenter();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    // The dialog factory and unit converter are built here, but neither is stored on the activity.
    createDialogFactory();
    provideBodyMetricUnitSystemConverter();
    activity.becomeProController = createBecomeProController();
    FitnessProgressTrackerDetailPresenter presenter = new FitnessProgressTrackerDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.zallaFenOnyx = createZallaFenOnyx();
    presenter.zallaFenOnyxSe = createZallaFenOnyxSe();
    activity.fitnessProgressTrackerDetailPresenter = presenter;
  }

  /**
   * Injects the onboarding activity.
   */
  @Override
  public void inject(OnboardingActivity activity) {
    activity.presenter = createOnboardingPresenter();
    // The primary color is only checked for null and is not stored. Only the accent color reaches
    // the activity.
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.dialogFactory = createDialogFactory();
  }

  /**
   * Builds the browser result helper. It saves both a single item's editable data and several
   * items at once.
   */
  public final ActivityBrowserResultSimpleHelper getActivityBrowserResultSimpleHelper() {
    ActivityBrowserResultSimpleHelper helper = new ActivityBrowserResultSimpleHelper();
    helper.editableDataSaveInteractor = createActivityEditableDataSaveInteractor();
    helper.activityMultipleSaveInteractor = getActivityMultipleSaveInteractor();
    helper.userDetails = createUserDetails();
    helper.analyticsInteractor = createFirebaseAnalyticsInteractor();
    return helper;
  }

  /**
   * Builds a duration formatter backed by the resource retriever. A new instance is returned on
   * each call.
   */
  public final DurationFormatter getDurationFormatter() {
    DurationFormatter formatter = new DurationFormatter();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    formatter.resourceRetriever = retriever;
    return formatter;
  }

  /**
   * Builds the QR scanner result handler. It handles Onyx measurement codes, JSON content and LF
   * Connect codes, and each of those has its own delegate or mapper.
   */
  public final QrScannerResultHandler getQrScannerResultHandler() {
    QrScannerResultHandler handler = new QrScannerResultHandler();
    handler.navigator = provideNavigator();
    handler.deeplinkHandler = deeplinkHandler();
    ZallaFenOnxyQrCodeMapper mapper = new ZallaFenOnxyQrCodeMapper();
    mapper.responseDecoder = createZallaFenOnyxMeasurementResponseDecoder();
    handler.zallaFenOnxyQrCodeMapper = mapper;
    QrScannerJsonContentDelegate delegate = new QrScannerJsonContentDelegate();
    delegate.navigator = provideNavigator();
    JsonQrContentInteractor interactor = new JsonQrContentInteractor();
    interactor.activityFactory = createActivityFactory();
    interactor.activityDataMapper = createActivityDataMapper();
    interactor.bodyMetricDataMapper = createBodyMetricDataMapper();
    interactor.activityRepository = createActivityRepository();
    interactor.activityDefinitionRepository = createActivityDefinitionRepository();
    interactor.userDetails = createUserDetails();
    interactor.bodyMetricFactory = createBodyMetricFactory();
    interactor.bodyMetricUnitSystemConverter = provideBodyMetricUnitSystemConverter();
    // The velocity unit comes from the parent component and is checked for null before the
    // interactor gets it.
    VelocityUnit unit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    interactor.velocityUnit = unit;
    interactor.distanceConverter = getDistanceConverter();
    interactor.analyticsInteractor = createFirebaseAnalyticsInteractor();
    delegate.jsonQrContentInteractor = interactor;
    delegate.dialogFactory = createDialogFactory();
    handler.qrScannerJsonContentDelegate = delegate;
    QrScannerLfConnectDelegate lfConnectDelegate = new QrScannerLfConnectDelegate();
    lfConnectDelegate.navigator = provideNavigator();
    // Each QR code requester gets its own API client from getApiClient.
    QrCodeRequester requester = new QrCodeRequester();
    requester.apiClient = createApiClient();
    lfConnectDelegate.qrCodeRequester = requester;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    lfConnectDelegate.resourceRetriever = retriever;
    lfConnectDelegate.dialogFactory = createDialogFactory();
    // The LF Connect delegate is the only part of this handler that gets a Context.
    lfConnectDelegate.context = contextProvider.get();
    handler.qrScannerLfConnectDelegate = lfConnectDelegate;
    return handler;
  }

  /**
   * Injects the training details screen. This is the largest graph in the component: it covers the
   * diary day, selection, moving, ordering, QR scanning, plan durations, habits and heart rate
   * collaborators.
   */
  @Override
  public void inject(TrainingDetailsActivity activity) {
    TrainingDetailsPresenter presenter = new TrainingDetailsPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.diaryDayBus = new ActivityDiaryDayBus();
    presenter.syncWorkerManager = createSyncWorkerManager();
    // The move interactor is built with no fields set.
    presenter.moveInteractor = new ActivityDiaryDayMoveInteractor();
    ActivityDiaryDayInteractor interactor = new ActivityDiaryDayInteractor();
    ActivityDiaryDayItemRepository repository = new ActivityDiaryDayItemRepository();
    ActivityDiaryDayItemMapper mapper = new ActivityDiaryDayItemMapper();
    // Each use of the resource retriever checks the parent's result for null again, here and in
    // the grouper, the confirmation text factory and the bottom menu.
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    mapper.userDetails = createUserDetails();
    mapper.durationFormatter = getDurationFormatter();
    mapper.activityMapper = getActivityMapper();
    mapper.displayDensityInteractor = createTrainingSettingsDisplayDensityInteractor();
    repository.mapper = mapper;
    repository.userDetails = createUserDetails();
    interactor.itemRepository = repository;
    interactor.activityRepository = createActivityRepository();
    ActivityDiaryDayListItemPlanGrouper grouper = new ActivityDiaryDayListItemPlanGrouper();
    ResourceRetriever grouperRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(grouperRetriever, "Cannot return null from a non-@Nullable component method");
    grouper.resourceRetriever = grouperRetriever;
    interactor.planGrouper = grouper;
    interactor.dorteNorGrouper = new DorteNorListItemGrouper();
    interactor.userDetails = createUserDetails();
    presenter.diaryDayInteractor = interactor;
    // The result is thrown away. The activity gets its own dialog factory near the end of this
    // method.
    createDialogFactory();
    presenter.navigator = provideNavigator();
    presenter.navigatorZallaFen = provideNavigatorZallaFen();
    ActivityDiaryDaySelectInteractor selectInteractor = new ActivityDiaryDaySelectInteractor();
    selectInteractor.activityInfoInteractor = createActivityInfoInteractor();
    selectInteractor.activityInfoRepository = createActivityInfoRepository();
    selectInteractor.activityRepository = createActivityRepository();
    selectInteractor.activityDefinitionRepository = createActivityDefinitionRepository();
    selectInteractor.activityDataMapper = createActivityDataMapper();
    selectInteractor.selector = new ActivityDiaryDaySelector();
    // The result is thrown away. The duration interactor below gets its own plan instance
    // repository.
    createPlanInstanceRepository();
    selectInteractor.copyActivitiesInteractor = copyActivitiesInteractor();
    MoveActivitiesInteractor moveInteractor = new MoveActivitiesInteractor();
    // MoveActivitiesInteractor is the only object here given the raw SQLiteDatabase. It fails
    // early if the parent returns null.
    SQLiteDatabase database = applicationComponent.getDatabase();
    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable component method");
    moveInteractor.db = database;
    moveInteractor.activityInfoRepository = createActivityInfoRepository();
    moveInteractor.calorieCalculator = getActivityCalorieCalculator();
    moveInteractor.activityDataMapper = createActivityDataMapper();
    // These two calls are made for their construction only. Their results are not stored.
    createUserDetails();
    createActivityRepository();
    selectInteractor.moveActivitiesInteractor = moveInteractor;
    presenter.selectInteractor = selectInteractor;
    // This interactor is built and given a data mapper, but no field ever refers to it.
    new ActivityInfoInteractor().activityDataMapper = createActivityDataMapper();
    ActivityListItemOrderInteractor orderInteractor = new ActivityListItemOrderInteractor();
    orderInteractor.activityRepository = createActivityRepository();
    orderInteractor.activityDataMapper = createActivityDataMapper();
    presenter.orderInteractor = orderInteractor;
    // Training details builds its own complete QR scanner result handler graph.
    presenter.qrScannerResultHandler = getQrScannerResultHandler();
    ConfirmationTextFactory confirmationTextFactory = new ConfirmationTextFactory();
    ResourceRetriever confirmationRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(confirmationRetriever, "Cannot return null from a non-@Nullable component method");
    confirmationTextFactory.resourceRetriever = confirmationRetriever;
    presenter.confirmationTextFactory = confirmationTextFactory;
    PlanInstanceDurationInteractor durationInteractor = new PlanInstanceDurationInteractor();
    durationInteractor.planInstanceRepository = createPlanInstanceRepository();
    durationInteractor.planInstanceDataMapper = new PlanInstanceDataMapper();
    createActivityDataMapper();
    presenter.planInstanceDurationInteractor = durationInteractor;
    // The navigation FAB interactor is built but not stored.
    provideNavigationFabInteractor();
    presenter.clubFeatures = createClubFeatures();
    presenter.userDetails = createUserDetails();
    presenter.habitCompletedDialogInteractor = createHabitCompletedDialogInteractor();
    presenter.habitWeekInteractor = createHabitWeekInteractor();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.editableDataSaveInteractor = createActivityEditableDataSaveInteractor();
    presenter.multipleSaveInteractor = getActivityMultipleSaveInteractor();
    createActivityFactory();
    ActivityDiaryDayFuturePlanDayRemoveInteractor removeInteractor = new ActivityDiaryDayFuturePlanDayRemoveInteractor();
    removeInteractor.activityRepository = createActivityRepository();
    removeInteractor.userDetails = createUserDetails();
    removeInteractor.activityDataMapper = createActivityDataMapper();
    presenter.futurePlanDayRemoveInteractor = removeInteractor;
    ActivityStatisticsInteractor statisticsInteractor = new ActivityStatisticsInteractor();
    statisticsInteractor.activityDurationCalculator = new ActivityDurationCalculator();
    presenter.activityStatisticsInteractor = statisticsInteractor;
    // The presenter gets the Activity from the activity provider, not the AppCompatActivity.
    presenter.activity = activityProvider.get();
    TrainingDetailBottomMenuPresenter bottomMenuPresenter = new TrainingDetailBottomMenuPresenter();
    bottomMenuPresenter.selectionLinkableValidator = new SelectionLinkableValidator();
    ResourceRetriever bottomMenuRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(bottomMenuRetriever, "Cannot return null from a non-@Nullable component method");
    bottomMenuPresenter.resourceRetriever = bottomMenuRetriever;
    presenter.trainingDetailBottomMenuPresenter = bottomMenuPresenter;
    presenter.linkInteractor = getActivityListItemLinkInteractor();
    ActivityPlayerPageModel model = new ActivityPlayerPageModel();
    model.activityInfoRepository = createActivityInfoRepository();
    model.activityDataMapper = createActivityDataMapper();
    model.activityRepository = createActivityRepository();
    presenter.oneRMCalculator = model;
    presenter.displayDensityInteractor = createTrainingSettingsDisplayDensityInteractor();
    presenter.deletePlanInstanceInteractor = createDeletePlanInstanceInteractor();
    createActivityRepository();
    presenter.copyActivitiesInteractor = copyActivitiesInteractor();
    presenter.zallaFenHeartRateInteractor = createZallaFenHeartRateInteractor();
    presenter.diaryItemInteractor = createDiaryItemInteractor();
    // The presenter and the activity each get their own Picasso image loader instance.
    presenter.imageLoader = createImageLoader();
    presenter.heartRateCardioSessionInteractor = createHeartRateCardioSessionInteractor();
    activity.presenter = presenter;
    activity.navigator = provideNavigator();
    // DateFormatter is built directly with no dependencies.
    activity.dateFormatter = new DateFormatter();
    activity.dialogFactory = createDialogFactory();
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    activity.dimensionConverter = converter;
    activity.imageLoader = createImageLoader();
    activity.userDetails = createUserDetails();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = primaryColor;
    PrimaryDarkColor primaryDarkColor = applicationComponent.getPrimaryDarkColor();
    Objects.requireNonNull(primaryDarkColor, "Cannot return null from a non-@Nullable component method");
    activity.primaryDarkColor = primaryDarkColor;
    activity.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.permissionRequester = createPermissionRequester();
  }

  /**
   * Injects the pro pricing screen. It wires in in-app billing and become-pro interactors.
   */
  @Override
  public void inject(ProPricingActivity activity) {
    ProPricingPresenter presenter = new ProPricingPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.userDetails = createUserDetails();
    presenter.proIabInteractor = createProIabInteractor();
    presenter.becomeProInteractor = createBecomeProInteractor();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
  }

  /**
   * Builds a calorie calculator with a new weight converter and a new duration calculator. It uses
   * user details, such as body weight, for the calculation.
   */
  public final ActivityCalorieCalculator getActivityCalorieCalculator() {
    ActivityCalorieCalculator calculator = new ActivityCalorieCalculator();
    calculator.userDetails = createUserDetails();
    calculator.weightConverter = new WeightConverter();
    calculator.durationCalculator = new ActivityDurationCalculator();
    return calculator;
  }

  /**
   * Builds the coach client edit interactor from a coach client repository and a data mapper.
   */
  public final EditCoachClientInteractor getEditCoachClientInteractor() {
    EditCoachClientInteractor interactor = new EditCoachClientInteractor();
    interactor.coachClientRepository = createCoachClientRepository();
    interactor.coachClientDataMapper = createCoachClientDataMapper();
    return interactor;
  }


    /**
     * Builds a ReminderNotificationController from new club feature, user detail and diary
     * dependencies. It takes the application Context, not an activity Context, so the controller
     * does not hold on to the activity.
     */
    public final ReminderNotificationController createReminderNotificationController() {
        ReminderNotificationController reminderNotificationController = new ReminderNotificationController();
        reminderNotificationController.clubFeatures = createClubFeatures();
        reminderNotificationController.userDetails = createUserDetails();
        Context providesApplicationContext = this.applicationComponent.getContext();
        // A null Context from the parent component fails here with NullPointerException, before it
        // is stored on the controller.
        Objects.requireNonNull(providesApplicationContext, "Cannot return null from a non-@Nullable component method");
        reminderNotificationController.context = providesApplicationContext;
        reminderNotificationController.diaryEventItemInteractor = createDiaryEventItemInteractor();
        // A fresh repository and mapper are built per call rather than taken from a factory
        // method. The controller therefore never shares mapper state with other graphs.
        ClubFeatureRepository clubFeatureRepository = new ClubFeatureRepository();
        clubFeatureRepository.clubFeatureMapper = new ClubFeatureMapper();
        reminderNotificationController.clubFeatureRepository = clubFeatureRepository;
        ResourceRetriever provideResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever, "Cannot return null from a non-@Nullable component method");
        reminderNotificationController.resourceRetriever = provideResourceRetriever;
        return reminderNotificationController;
    }

    /**
     * Fills the strength editor with a new presenter, the shared weight unit and keyboard helpers.
     * The presenter is fully wired before activity.presenter is assigned.
     */
    @Override
    public void inject(StrengthActivityEditorActivity activity) {
        StrengthActivityEditorPresenter strengthActivityEditorPresenter = new StrengthActivityEditorPresenter();
        strengthActivityEditorPresenter.lifecycle = this.lifecycleProvider.get();
        ResourceRetriever provideResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever, "Cannot return null from a non-@Nullable component method");
        strengthActivityEditorPresenter.resourceRetriever = provideResourceRetriever;
        // The weight unit is fetched twice, once for the presenter and once for the activity. Both
        // fetches come from the same parent binding, so the two normally agree on the unit shown
        // and the unit saved.
        WeightUnit provideWeightUnit = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(provideWeightUnit, "Cannot return null from a non-@Nullable component method");
        strengthActivityEditorPresenter.weightUnit = provideWeightUnit;
        strengthActivityEditorPresenter.activityCalorieCalculator = getActivityCalorieCalculator();
        activity.presenter = strengthActivityEditorPresenter;
        // Non-null check on the second weight unit fetch, repeated because this is a separate call
        // to the parent component.
        WeightUnit provideWeightUnit2 = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(provideWeightUnit2, "Cannot return null from a non-@Nullable component method");
        activity.weightUnit = provideWeightUnit2;
        SoftKeyboardController provideSoftKeyboardController = this.applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(provideSoftKeyboardController, "Cannot return null from a non-@Nullable component method");
        activity.softKeyboardController = provideSoftKeyboardController;
        // A new helper per injection. Keyboard resize state is therefore never carried over
        // between activity instances.
        activity.keyboardHelper = new AdjustResizeKeyboardHelper();
    }

    /**
     * Wires the workout editor: its model, interactors, image upload path and dialogs. The
     * presenter is assembled in full before it is assigned to the activity.
     */
    @Override
    public void inject(WorkoutEditorActivity workoutEditorActivity) {
        AccentColor provideAccentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(provideAccentColor, "Cannot return null from a non-@Nullable component method");
        workoutEditorActivity.accentColor = provideAccentColor;
        WorkoutEditorPresenter workoutEditorPresenter = new WorkoutEditorPresenter();
        workoutEditorPresenter.lifecycle = this.lifecycleProvider.get();
        WorkoutEditorModel workoutEditorModel = new WorkoutEditorModel();
        // The result of this call is discarded. Only the later calls whose results are stored
        // affect the graph. Since every call builds new objects, removing it changes no reference
        // held by the editor.
        elraLorDataMapper();
        workoutEditorModel.planRepository = createElraLorRepository();
        // Result discarded. The retrieve interactor below gets its own repository from a separate
        // call.
        provideWorkoutEditorItemRepository();
        workoutEditorModel.activityRepository = createActivityRepository();
        workoutEditorModel.activityDataMapper = createActivityDataMapper();
        // This is a second, separate data mapper instance, distinct from the one built and thrown
        // away above.
        workoutEditorModel.elraLorDataMapper = elraLorDataMapper();
        workoutEditorModel.planEquipmentRepository = new ElraLorEquipmentRepository();
        workoutEditorModel.activityDurationCalculator = new ActivityDurationCalculator();
        workoutEditorPresenter.model = workoutEditorModel;
        workoutEditorPresenter.navigator = provideNavigator();
        ResourceRetriever provideResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever, "Cannot return null from a non-@Nullable component method");
        workoutEditorPresenter.resourceRetriever = provideResourceRetriever;
        // The modify mode is bound to the current AppCompatActivity. A new presenter and mode are
        // built for each injection and are not reused across activities.
        workoutEditorPresenter.modifyModePresenter = new WorkoutEditorModifyModePresenter(new WorkoutEditorModifyMode(this.appCompatActivityProvider.get()));
        // A bus created here is owned by this presenter alone. Nothing else in this component
        // holds the same instance.
        workoutEditorPresenter.bus = new WorkoutEditorBus();
        WorkoutEditorActivitiesDeleteInteractor workoutEditorActivitiesDeleteInteractor = new WorkoutEditorActivitiesDeleteInteractor();
        // The delete interactor and the presenter each get their own ActivityDataMapper from
        // separate calls.
        workoutEditorActivitiesDeleteInteractor.activityDataMapper = createActivityDataMapper();
        workoutEditorPresenter.deleteInteractor = workoutEditorActivitiesDeleteInteractor;
        workoutEditorPresenter.daysInteractor = new WorkoutEditorDaysInteractor();
        workoutEditorPresenter.activityFactory = createActivityFactory();
        workoutEditorPresenter.activityDataMapper = createActivityDataMapper();
        workoutEditorPresenter.selectionLinkableValidator = new SelectionLinkableValidator();
        // Result discarded. No interactor built here is stored.
        createActivityInfoInteractor();
        workoutEditorPresenter.linkInteractor = getActivityListItemLinkInteractor();
        WorkoutEditorRetrieveInteractor workoutEditorRetrieveInteractor = new WorkoutEditorRetrieveInteractor();
        workoutEditorRetrieveInteractor.repository = provideWorkoutEditorItemRepository();
        workoutEditorRetrieveInteractor.dorteNorListItemGrouper = new DorteNorListItemGrouper();
        workoutEditorPresenter.retrieveInteractor = workoutEditorRetrieveInteractor;
        WorkoutEditorWorkoutImagesInteractor workoutEditorWorkoutImagesInteractor = new WorkoutEditorWorkoutImagesInteractor();
        ResourceRetriever provideResourceRetriever2 = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever2, "Cannot return null from a non-@Nullable component method");
        workoutEditorWorkoutImagesInteractor.resourceRetriever = provideResourceRetriever2;
        workoutEditorPresenter.workoutImagesInteractor = workoutEditorWorkoutImagesInteractor;
        workoutEditorPresenter.imagePickerController = createImagePickerController();
        workoutEditorPresenter.bitmapResizer = new BitmapResizer();
        ImageUploaderInteractor imageUploaderInteractor = new ImageUploaderInteractor();
        imageUploaderInteractor.imageUploadRequester = createImageUploadRequester();
        workoutEditorPresenter.imageUploaderInteractor = imageUploaderInteractor;
        workoutEditorPresenter.goalRetrieveInteractor = createGoalRetrieveInteractor();
        // Result discarded. The analytics interactor on the next line builds its own user details.
        createUserDetails();
        workoutEditorPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        // Result discarded. Nothing from this helper is kept on the presenter.
        getActivityBrowserResultSimpleHelper();
        workoutEditorPresenter.editableDataSaveInteractor = createActivityEditableDataSaveInteractor();
        workoutEditorPresenter.activityMultipleSaveInteractor = getActivityMultipleSaveInteractor();
        workoutEditorActivity.presenter = workoutEditorPresenter;
        workoutEditorActivity.dialogFactory = createDialogFactory();
        // This only asserts that the parent component can supply a non-null dimension converter.
        // The value itself is not stored anywhere.
        Objects.requireNonNull(this.applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Returns a new mapper with a new activity mapper on every call.
     */
    public final ActivityDataMapper createActivityDataMapper() {
        ActivityDataMapper activityDataMapper = new ActivityDataMapper();
        activityDataMapper.activityMapper = getActivityMapper();
        return activityDataMapper;
    }

    /**
     * Combines the parent's shared access requester with a newly built user requester. A null
     * requester from the parent fails fast.
     */
    public final EmailAccessRequester createEmailAccessRequester() {
        EmailAccessRequester emailAccessRequester = new EmailAccessRequester();
        IAccessRequester provideIAccessRequester = this.applicationComponent.getAccessRequester();
        Objects.requireNonNull(provideIAccessRequester, "Cannot return null from a non-@Nullable component method");
        emailAccessRequester.accessRequester = provideIAccessRequester;
        emailAccessRequester.userRequester = createUserRequester();
        return emailAccessRequester;
    }

    /**
     * Builds an API client with two Retrofit factories: a microservices factory assembled here and
     * a monolith factory from provideMonolithRetrofitFactory.
     */
    public final RetrofitApiClient createRetrofitApiClient() {
        RetrofitApiClient retrofitApiClient = new RetrofitApiClient();
        MicroservicesRetrofitFactory microservicesRetrofitFactory = new MicroservicesRetrofitFactory();
        microservicesRetrofitFactory.userDetails = createUserDetails();
        Context providesApplicationContext = this.applicationComponent.getContext();
        Objects.requireNonNull(providesApplicationContext, "Cannot return null from a non-@Nullable component method");
        microservicesRetrofitFactory.context = providesApplicationContext;
        microservicesRetrofitFactory.userCredentialsProvider = createUserCredentialsProvider();
        // The certificate transparency provider and the app information provider are new instances
        // per client and are not shared between clients.
        microservicesRetrofitFactory.certificateTransparencyProvider = new CertificateTransparencyProvider();
        microservicesRetrofitFactory.appInformationProvider = new AppInformationProvider();
        // This hook gets its own analytics interactor and user details. These are separate
        // instances from those on the factory above, so they only agree through whatever state the
        // underlying sources share.
        RunBeforeEachApiRequest runBeforeEachApiRequest = new RunBeforeEachApiRequest();
        runBeforeEachApiRequest.analyticsInteractor = createFirebaseAnalyticsInteractor();
        runBeforeEachApiRequest.userDetails = createUserDetails();
        microservicesRetrofitFactory.runBeforeEachApiRequest = runBeforeEachApiRequest;
        retrofitApiClient.microservicesRetrofitFactory = microservicesRetrofitFactory;
        retrofitApiClient.monolithRetrofitFactory = provideMonolithRetrofitFactory();
        return retrofitApiClient;
    }

    /**
     * Wires the followers screen. The presenter gets a new UserListBus, so list events never cross
     * between two followers screens.
     */
    @Override
    public void inject(UserFollowersActivity userFollowersActivity) {
        UserFollowersPresenter userFollowersPresenter = new UserFollowersPresenter();
        userFollowersPresenter.lifecycle = this.lifecycleProvider.get();
        userFollowersPresenter.navigator = provideNavigator();
        userFollowersPresenter.userListBus = new UserListBus();
        userFollowersPresenter.networkDetector = createNetworkDetector();
        userFollowersPresenter.userProfileRequester = createUserProfileRequester();
        userFollowersPresenter.userListItemMapper = new UserListItemMapper();
        userFollowersPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        userFollowersActivity.followersPresenter = userFollowersPresenter;
    }

    @Override
    public void inject(UserLikersActivity userLikersActivity) {
        UserLikersPresenter presenter = new UserLikersPresenter();
        presenter.lifecycle = this.lifecycleProvider.get();
        presenter.navigator = provideNavigator();
        presenter.userListBus = new UserListBus();
        presenter.networkDetector = createNetworkDetector();
        presenter.userProfileRequester = createUserProfileRequester();
        presenter.userListItemMapper = new UserListItemMapper();
        userLikersActivity.likersPresenter = presenter;
    }

    @Override
    public void inject(ProgressOverviewActivity activity) {
        ProgressOverviewPresenter presenter = new ProgressOverviewPresenter();
        presenter.lifecycle = this.lifecycleProvider.get();
        presenter.navigator = provideNavigator();
        presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        activity.presenter = presenter;
    }

    /**
     * The notes presenter reads through an ActivityInfoInteractor built here with its own data
     * mapper. It is not the one from createActivityInfoInteractor.
     */
    @Override
    public void inject(ActivityNotesActivity activityNotesActivity) {
        ActivityNotesPresenter activityNotesPresenter = new ActivityNotesPresenter();
        activityNotesPresenter.lifecycle = this.lifecycleProvider.get();
        ActivityInfoInteractor activityInfoInteractor = new ActivityInfoInteractor();
        activityInfoInteractor.activityDataMapper = createActivityDataMapper();
        activityNotesPresenter.activityInfoInteractor = activityInfoInteractor;
        activityNotesActivity.presenter = activityNotesPresenter;
    }

    /**
     * Builds a definition repository whose mapper gets its own user details instance.
     */
    public final ActivityDefinitionRepository createActivityDefinitionRepository() {
        ActivityDefinitionRepository activityDefinitionRepository = new ActivityDefinitionRepository();
        ActivityDefinitionMapper activityDefinitionMapper = new ActivityDefinitionMapper();
        activityDefinitionMapper.userDetails = createUserDetails();
        activityDefinitionRepository.mapper = activityDefinitionMapper;
        return activityDefinitionRepository;
    }

    /**
     * Builds a handler tied to the application Context, with a new analytics interactor.
     */
    public final ExternalActionHandler createExternalActionHandler() {
        ExternalActionHandler externalActionHandler = new ExternalActionHandler();
        Context providesApplicationContext = this.applicationComponent.getContext();
        Objects.requireNonNull(providesApplicationContext, "Cannot return null from a non-@Nullable component method");
        externalActionHandler.context = providesApplicationContext;
        // This only checks that a primary color exists. The color is not passed to the handler.
        Objects.requireNonNull(this.applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        externalActionHandler.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
        return externalActionHandler;
    }

    /**
     * This uses the activity-scoped contextProvider, unlike the factories that take the
     * application Context. The dialog needs the activity Context to be shown.
     */
    public final ReviewDialogPresenter createReviewDialogPresenter() {
        ReviewDialogPresenter reviewDialogPresenter = new ReviewDialogPresenter();
        reviewDialogPresenter.lifecycle = this.lifecycleProvider.get();
        reviewDialogPresenter.context = this.contextProvider.get();
        reviewDialogPresenter.reviewDialogInteractor = new ReviewDialogInteractor();
        reviewDialogPresenter.userDetails = createUserDetails();
        return reviewDialogPresenter;
    }

    /**
     * Wires the note composer. The save interactor and the note repository each get their own
     * CoachClientRepository and MemberNoteMapper, so they share no instances with each other.
     */
    @Override
    public void inject(ComposeNoteActivity composeNoteActivity) {
        ComposeNotePresenter composeNotePresenter = new ComposeNotePresenter();
        composeNotePresenter.lifecycle = this.lifecycleProvider.get();
        ComposeNoteSaveInteractor composeNoteSaveInteractor = new ComposeNoteSaveInteractor();
        MemberNoteDataMapper memberNoteDataMapper = new MemberNoteDataMapper();
        memberNoteDataMapper.mapper = new MemberNoteMapper();
        composeNoteSaveInteractor.memberNoteDataMapper = memberNoteDataMapper;
        composeNoteSaveInteractor.coachClientRepository = createCoachClientRepository();
        composeNoteSaveInteractor.userDetails = createUserDetails();
        composeNotePresenter.composeNoteSaveInteractor = composeNoteSaveInteractor;
        composeNotePresenter.userDetails = createUserDetails();
        // Result discarded. The presenter's analytics interactor comes from the later call.
        createFirebaseAnalyticsInteractor();
        MemberNoteRepository memberNoteRepository = new MemberNoteRepository();
        memberNoteRepository.mapper = new MemberNoteMapper();
        memberNoteRepository.coachClientRepository = createCoachClientRepository();
        composeNotePresenter.noteRepository = memberNoteRepository;
        composeNotePresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        composeNotePresenter.syncWorkerManager = createSyncWorkerManager();
        composeNoteActivity.presenter = composeNotePresenter;
        composeNoteActivity.imageLoader = createImageLoader();
    }

    /**
     * Wires account settings. The name, username and email dialogs each get independent
     * requesters, mappers and dialog factories, so one dialog's dependencies never alias
     * another's.
     */
    @Override
    public void inject(AccountSettingsActivity accountSettingsActivity) {
        AccentColor provideAccentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(provideAccentColor, "Cannot return null from a non-@Nullable component method");
        accountSettingsActivity.accentColor = provideAccentColor;
        accountSettingsActivity.userDetails = createUserDetails();
        accountSettingsActivity.navigator = provideNavigator();
        FitnessEditNameDialog fitnessEditNameDialog = new FitnessEditNameDialog();
        fitnessEditNameDialog.userRequester = createUserRequester();
        fitnessEditNameDialog.userMapper = createUserMapper();
        fitnessEditNameDialog.dialogFactory = createDialogFactory();
        fitnessEditNameDialog.userDetails = createUserDetails();
        fitnessEditNameDialog.fitnessUserRequester = createFitnessUserRequester();
        accountSettingsActivity.editNameDialog = fitnessEditNameDialog;
        FitnessEditUsernameDialog fitnessEditUsernameDialog = new FitnessEditUsernameDialog();
        // Result discarded. The username dialog is given no network detector.
        createNetworkDetector();
        fitnessEditUsernameDialog.userRequester = createUserRequester();
        fitnessEditUsernameDialog.userMapper = createUserMapper();
        fitnessEditUsernameDialog.dialogFactory = createDialogFactory();
        fitnessEditUsernameDialog.userDetails = createUserDetails();
        fitnessEditUsernameDialog.fitnessUserRequester = createFitnessUserRequester();
        accountSettingsActivity.editUsernameDialog = fitnessEditUsernameDialog;
        // Unlike the name and username dialogs, the email dialog gets no user details, only a
        // network detector.
        FitnessEditUserEmailDialog fitnessEditUserEmailDialog = new FitnessEditUserEmailDialog();
        fitnessEditUserEmailDialog.networkDetector = createNetworkDetector();
        fitnessEditUserEmailDialog.userRequester = createUserRequester();
        fitnessEditUserEmailDialog.userMapper = createUserMapper();
        fitnessEditUserEmailDialog.dialogFactory = createDialogFactory();
        fitnessEditUserEmailDialog.fitnessUserRequester = createFitnessUserRequester();
        accountSettingsActivity.editUserEmailDialog = fitnessEditUserEmailDialog;
        accountSettingsActivity.googleSmartLockPresenter = getGoogleSmartLockPresenter();
        AccountSettingsPresenter accountSettingsPresenter = new AccountSettingsPresenter();
        accountSettingsPresenter.lifecycle = this.lifecycleProvider.get();
        accountSettingsPresenter.userDetails = createUserDetails();
        accountSettingsPresenter.clubFeatures = createClubFeatures();
        accountSettingsPresenter.networkDetector = createNetworkDetector();
        accountSettingsPresenter.weightConverter = new WeightConverter();
        accountSettingsPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        accountSettingsPresenter.syncWorkerManager = createSyncWorkerManager();
        accountSettingsActivity.presenter = accountSettingsPresenter;
        accountSettingsActivity.dialogFactory = createDialogFactory();
        // Result discarded. The activity holds no club features field from this call.
        createClubFeatures();
        accountSettingsActivity.dateFormatter = new DateFormatter();
    }

    /**
     * Each collaborator is built new, so saving through this interactor shares no mapper or
     * repository with the caller's own instances.
     */
    public final ActivityEditableDataSaveInteractor createActivityEditableDataSaveInteractor() {
        ActivityEditableDataSaveInteractor activityEditableDataSaveInteractor = new ActivityEditableDataSaveInteractor();
        activityEditableDataSaveInteractor.activityFactory = createActivityFactory();
        activityEditableDataSaveInteractor.activityDataMapper = createActivityDataMapper();
        activityEditableDataSaveInteractor.activityCalorieCalculator = getActivityCalorieCalculator();
        activityEditableDataSaveInteractor.activityRepository = createActivityRepository();
        return activityEditableDataSaveInteractor;
    }

    /**
     * Built with the application Context, unlike contextProvider, so an analytics instance does
     * not hold a reference to an activity. Each call also builds new user details, club features
     * and goal retrieval.
     */
    public final FirebaseAnalyticsInteractor createFirebaseAnalyticsInteractor() {
        // This calls getApplicationContext on the component, which is a different parent method
        // from the getContext used elsewhere in this class.
        Context providesApplicationContext = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(providesApplicationContext, "Cannot return null from a non-@Nullable component method");
        FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = new FirebaseAnalyticsInteractor(providesApplicationContext);
        firebaseAnalyticsInteractor.userDetails = createUserDetails();
        firebaseAnalyticsInteractor.clubFeatures = createClubFeatures();
        firebaseAnalyticsInteractor.goalRetrieveInteractor = createGoalRetrieveInteractor();
        return firebaseAnalyticsInteractor;
    }

    /**
     * Each mapper gets a new definition repository, and with it new user details.
     */
    public final ScheduleEventMapper createScheduleEventMapper() {
        ScheduleEventMapper scheduleEventMapper = new ScheduleEventMapper();
        scheduleEventMapper.activityDefinitionRepository = createActivityDefinitionRepository();
        return scheduleEventMapper;
    }

    /**
     * Wires the workout detail screen. The header mapper and the activity item mapper each take
     * their own ResourceRetriever fetch and DurationFormatter, and the presenter is assembled in
     * full before assignment.
     */
    @Override
    public void inject(WorkoutDetailActivity workoutDetailActivity) {
        workoutDetailActivity.imageLoader = createImageLoader();
        workoutDetailActivity.userDetails = createUserDetails();
        WorkoutDetailPresenter workoutDetailPresenter = new WorkoutDetailPresenter();
        workoutDetailPresenter.lifecycle = this.lifecycleProvider.get();
        workoutDetailPresenter.navigator = provideNavigator();
        workoutDetailPresenter.syncBus = new SyncBus();
        WorkoutDetailRetrieveInteractor workoutDetailRetrieveInteractor = new WorkoutDetailRetrieveInteractor();
        workoutDetailRetrieveInteractor.elraLorRepository = createElraLorRepository();
        WorkoutDetailHeaderItemMapper workoutDetailHeaderItemMapper = new WorkoutDetailHeaderItemMapper();
        ResourceRetriever provideResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever, "Cannot return null from a non-@Nullable component method");
        workoutDetailHeaderItemMapper.resourceRetriever = provideResourceRetriever;
        workoutDetailHeaderItemMapper.durationFormatter = getDurationFormatter();
        workoutDetailRetrieveInteractor.headerItemMapper = workoutDetailHeaderItemMapper;
        WorkoutDetailActivityItemRepository workoutDetailActivityItemRepository = new WorkoutDetailActivityItemRepository();
        WorkoutDetailActivityItemMapper workoutDetailActivityItemMapper = new WorkoutDetailActivityItemMapper();
        ResourceRetriever provideResourceRetriever2 = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever2, "Cannot return null from a non-@Nullable component method");
        workoutDetailActivityItemMapper.resourceRetriever = provideResourceRetriever2;
        workoutDetailActivityItemMapper.userDetails = createUserDetails();
        workoutDetailActivityItemMapper.durationFormatter = getDurationFormatter();
        workoutDetailActivityItemMapper.activityMapper = getActivityMapper();
        workoutDetailActivityItemMapper.activityCalorieCalculator = getActivityCalorieCalculator();
        workoutDetailActivityItemRepository.workoutDetailActivityItemMapper = workoutDetailActivityItemMapper;
        workoutDetailRetrieveInteractor.activityItemRepository = workoutDetailActivityItemRepository;
        workoutDetailRetrieveInteractor.dorteNorListItemGrouper = new DorteNorListItemGrouper();
        workoutDetailRetrieveInteractor.goalRetrieveInteractor = createGoalRetrieveInteractor();
        workoutDetailPresenter.retrieveInteractor = workoutDetailRetrieveInteractor;
        workoutDetailPresenter.elraLorDataMapper = elraLorDataMapper();
        // CopyWorkout gets its own factories and repositories. A copy does not reuse the
        // presenter's elraLorRepository instance.
        CopyWorkout copyWorkout = new CopyWorkout();
        copyWorkout.elraLorFactory = elraLorFactory();
        copyWorkout.activityRepository = createActivityRepository();
        copyWorkout.activityFactory = createActivityFactory();
        copyWorkout.activityDataMapper = createActivityDataMapper();
        workoutDetailPresenter.copyWorkout = copyWorkout;
        workoutDetailPresenter.userDetails = createUserDetails();
        workoutDetailPresenter.scheduleWorkout = createScheduleWorkout();
        workoutDetailPresenter.elraLorRepository = createElraLorRepository();
        // Result discarded. No plan instance repository is stored.
        createPlanInstanceRepository();
        workoutDetailPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        // The workout interactor has its own definition factory and repository, separate from
        // those on the presenter.
        WorkoutInteractor workoutInteractor = new WorkoutInteractor();
        workoutInteractor.elraLorFactory = elraLorFactory();
        workoutInteractor.elraLorRepository = createElraLorRepository();
        workoutDetailPresenter.workoutInteractor = workoutInteractor;
        workoutDetailActivity.presenter = workoutDetailPresenter;
        workoutDetailActivity.dialogFactory = createDialogFactory();
        // Result discarded. The activity takes no navigator from this call.
        provideNavigator();
        workoutDetailActivity.becomeProController = createBecomeProController();
        workoutDetailActivity.dateFormatter = new DateFormatter();
    }

  /**
   * Component that builds and injects the object graph for activity-scoped screens. Most
   * collaborators are created fresh on every inject or create call, so two fields filled in one
   * injection (for example the activity's and the presenter's user details) hold separate instances
   * unless the called factory method returns a shared one.
   */

  /**
   * Fills every injected field of the home screen: session, navigation, review dialog, user
   * details, the main presenter with its hardware, wifi, sync and analytics collaborators, the tab
   * navigation presenter, deeplink handling, accent color and dialogs.
   */
  @Override
  public void inject(HomeActivity activity) {
    // Non-@Nullable component methods must not yield null; the check turns a broken parent graph
    // into an immediate failure here rather than a later crash inside the activity.
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.fitnessNavigator = provideNavigator();
    activity.reviewDialogPresenter = createReviewDialogPresenter();
    // A new SyncBus per field; the activity, the home presenter, the Google Fit task and the
    // navigation presenter each get a distinct instance.
    activity.syncBus = new SyncBus();
    activity.userDetails = createUserDetails();
    HomePresenter presenter = new HomePresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.calmeNix = createCalmeNix();
    presenter.zallaFenPulse = createZallaFenPulse();
    presenter.calmeNixController = createCalmeNixController();
    presenter.qrScannerResultHandler = getQrScannerResultHandler();
    // The virtual cycling controller is assembled inline and handed only to the home presenter.
    VirtualCyclingController controller = new VirtualCyclingController();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    controller.resourceRetriever = retriever;
    controller.externalActionHandler = createExternalActionHandler();
    controller.wifiConnectInteractor = provideWifiConnectInteractor();
    presenter.virtualCyclingController = controller;
    presenter.deeplinkBus = new DeeplinkBus();
    // The resource retriever is fetched and null-checked again for each consumer instead of
    // reusing the earlier local; the value returned depends only on the parent component.
    ResourceRetriever retriever1 = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever1, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever1;
    presenter.locationSettingsBus = new LocationSettingsBus();
    presenter.userDetails = createUserDetails();
    presenter.syncBus = new SyncBus();
    presenter.navigationFabInteractor = provideNavigationFabInteractor();
    presenter.navigator = provideNavigator();
    presenter.foodAppNavigator = createFoodAppNavigator();
    // Wifi interactor for the home presenter; it shares the wifi connect interactor type with the
    // cycling controller but each is obtained by its own provide call.
    MerakiWifiInteractor interactor = new MerakiWifiInteractor();
    interactor.userDetails = createUserDetails();
    ResourceRetriever retriever2 = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever2, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever2;
    interactor.wifiConnectInteractor = provideWifiConnectInteractor();
    presenter.merakiWifiInteractor = interactor;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.activityBrowserResultSimpleHelper = getActivityBrowserResultSimpleHelper();
    presenter.syncWorkerManager = createSyncWorkerManager();
    presenter.activityEditableDataSaveInteractor = createActivityEditableDataSaveInteractor();
    presenter.proIabInteractor = createProIabInteractor();
    presenter.weekDiaryBus = new WeekDiaryBus();
    GoogleFitSyncTask task = new GoogleFitSyncTask();
    task.googleFitActivityInteractor = getGoogleFitActivityInteractor();
    task.syncBus = new SyncBus();
    presenter.googleFitSyncTask = task;
    // Notification sync chain built bottom-up: API client into requester, requester and data
    // mapper into the download step, download step into the sync task.
    NotificationSyncTask task1 = new NotificationSyncTask();
    DownloadNotifications notifications = new DownloadNotifications();
    NotificationRequester requester = new NotificationRequester();
    requester.mapper = new NotificationMapper();
    FitnessApiClient client = new FitnessApiClient();
    // The notification API client is configured with the monolith Retrofit factory, not through
    // the createApiClient method used by the other requesters.
    client.monolithRetrofitFactory = provideMonolithRetrofitFactory();
    requester.apiClient = client;
    notifications.requester = requester;
    notifications.dataMapper = new NotificationDataMapper();
    task1.downloadNotifications = notifications;
    presenter.notificationSyncTask = task1;
    Context context1 = applicationComponent.getContext();
    Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
    presenter.context = context1;
    activity.presenter = presenter;
    HomeNavigationPresenter presenter1 = new HomeNavigationPresenter();
    presenter1.lifecycle = lifecycleProvider.get();
    HomeScreenTabsInteractor interactor1 = new HomeScreenTabsInteractor();
    interactor1.activity = activityProvider.get();
    interactor1.clubFeatures = createClubFeatures();
    interactor1.userDetails = createUserDetails();
    // Created and discarded; no field receives this instance.
    new FirebaseRemoteConfigInteractor();
    presenter1.homeScreenTabsInteractor = interactor1;
    NotificationRepository repository = new NotificationRepository();
    repository.mapper = new NotificationMapper();
    presenter1.notificationRepository = repository;
    presenter1.syncBus = new SyncBus();
    activity.navigationPresenter = presenter1;
    activity.deeplinkHandler = deeplinkHandler();
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.dialogFactory = createDialogFactory();
  }

  /**
   * Builds an activity factory wired with activity and definition repositories, the user's
   * velocity, distance and weight units, user details and calorie and duration calculators.
   */
  public final ActivityFactory createActivityFactory() {
    ActivityFactory factory = new ActivityFactory();
    factory.definitionRepository = createActivityDefinitionRepository();
    factory.activityRepository = createActivityRepository();
    VelocityUnit unit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    factory.velocityUnit = unit;
    DistanceUnit unit1 = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(unit1, "Cannot return null from a non-@Nullable component method");
    factory.distanceUnit = unit1;
    WeightUnit unit2 = applicationComponent.getWeightUnit();
    Objects.requireNonNull(unit2, "Cannot return null from a non-@Nullable component method");
    factory.weightUnit = unit2;
    factory.userDetails = createUserDetails();
    factory.activityCalorieCalculator = getActivityCalorieCalculator();
    factory.activityDurationCalculator = new ActivityDurationCalculator();
    return factory;
  }

  /**
   * Builds the fitness preloader from three sub-preloaders for activity definitions, body metric
   * definitions and plan definitions, each constructed with the application context.
   */
  public final FitnessPreloader createFitnessPreloader() {
    FitnessPreloader preloader = new FitnessPreloader();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    ActivityDefinitionPreloader preloader1 = new ActivityDefinitionPreloader(context);
    preloader1.activityDefinitionDataMapper = new ActivityDefinitionDataMapper();
    // This mapper gets user details but is not stored anywhere; only the data mapper is attached
    // to the activity definition preloader.
    new ActivityDefinitionMapper().userDetails = createUserDetails();
    preloader.activityDefinitionPreloader = preloader1;
    Context context1 = applicationComponent.getContext();
    Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
    BodyMetricDefinitionPreloader preloader2 = new BodyMetricDefinitionPreloader(context1);
    preloader2.dataMapper = new BodyMetricDefinitionDataMapper();
    preloader2.mapper = new BodyMetricDefinitionMapper();
    preloader.bodyMetricDefinitionPreloader = preloader2;
    Context context2 = applicationComponent.getContext();
    Objects.requireNonNull(context2, "Cannot return null from a non-@Nullable component method");
    ElraLorPreloader preloader3 = new ElraLorPreloader(context2);
    preloader3.elraLorDataMapper = elraLorDataMapper();
    preloader3.elraLorMapper = elraLorMapper();
    preloader.elraLorPreloader = preloader3;
    return preloader;
  }

  /**
   * Builds the schedule requester with the generic API client, an event detail parser, a date
   * formatter and a Retrofit client.
   */
  public final ScheduleRequester createScheduleRequester() {
    ScheduleRequester requester = new ScheduleRequester();
    requester.apiClient = createApiClient();
    // The schedule and schedule event parsers are constructed but not assigned to the requester.
    new ScheduleApiResponseParser();
    new ScheduleEventApiResponseParser();
    requester.scheduleEventDetailApiResponseParser = new ScheduleEventDetailApiResponseParser();
    requester.dateFormatter = new DateFormatter();
    requester.retrofitApiClient = createRetrofitApiClient();
    return requester;
  }

  /**
   * Injects the coach club switcher screen with its presenter, dialog factory and list adapter.
   */
  @Override
  public void inject(CoachClubSwitcherActivity activity) {
    CoachClubSwitcherPresenter presenter = new CoachClubSwitcherPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.retrieveInteractor = createClubSwitcherRetrieveInteractor();
    presenter.userDetails = createUserDetails();
    presenter.switchClubCoach = getSwitchClubCoach();
    presenter.networkDetector = createNetworkDetector();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    activity.adapter = createClubSwitcherAdapter();
  }

  /**
   * Injects the habit settings screen. The settings interactor and the presenter each receive
   * their own habit interactor from separate create calls.
   */
  @Override
  public void inject(HabitSettingsActivity activity) {
    HabitSettingsPresenter presenter = new HabitSettingsPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    HabitSettingsInteractor interactor = new HabitSettingsInteractor();
    interactor.habitInteractor = createHabitInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    presenter.habitsSettingsInteractor = interactor;
    presenter.habitInteractor = createHabitInteractor();
    NavigatorHabits habits = new NavigatorHabits();
    // The habits navigator is bound to the current activity taken from the activity provider.
    habits.activity = activityProvider.get();
    presenter.navigatorHabits = habits;
    // Result unused; the presenter gets no user details field here.
    createUserDetails();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  @Override
  public void inject(FitnessBaseActivity activity) {
    activity.userDetails = createUserDetails();
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.fitnessNavigator = provideNavigator();
    activity.reviewDialogPresenter = createReviewDialogPresenter();
    activity.syncBus = new SyncBus();
  }

  @Override
  public void inject(AccessActivity activity) {
    activity.accessPresenter = createAccessPresenter();
    activity.accessView = createAccessView();
  }

  @Override
  public void inject(YoutubeVideoActivity activity) {
    activity.networkDetector = createNetworkDetector();
  }

  @Override
  public void inject(NotificationCenterActivity activity) {
    NotificationCenterPresenter presenter = new NotificationCenterPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    NotificationRepository repository = new NotificationRepository();
    repository.mapper = new NotificationMapper();
    presenter.notificationRepository = repository;
    presenter.notificationDataMapper = new NotificationDataMapper();
    presenter.syncWorkerManager = createSyncWorkerManager();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.adapter = new NotificationCenterAdapter();
  }

  @Override
  public void inject(NotificationSettingsActivity activity) {
    NotificationSettingsPresenter presenter = new NotificationSettingsPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    NotificationSettingsModel model = new NotificationSettingsModel();
    UserSettingsRequester requester = new UserSettingsRequester();
    requester.apiClient = createApiClient();
    requester.mapper = new UserSettingsMapper();
    requester.userDetails = createUserDetails();
    model.userSettingsRequester = requester;
    model.deviceRegistrationDataMapper = new DeviceRegistrationDataMapper();
    model.reminderNotificationController = createReminderNotificationController();
    presenter.model = model;
    presenter.networkDetector = createNetworkDetector();
    presenter.clubFeatures = createClubFeatures();
    presenter.reminderNotificationController = createReminderNotificationController();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.externalActionHandler = createExternalActionHandler();
    presenter.context = providesContextProvider.get();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
  }

  @Override
  public void inject(SettingsActivity activity) {
    SettingsPresenter presenter = new SettingsPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.networkDetector = createNetworkDetector();
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    presenter.sessionHandler = handler;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.syncWorkerManager = createSyncWorkerManager();
    activity.presenter = presenter;
    activity.userDetails = createUserDetails();
    activity.clubFeatures = createClubFeatures();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.dialogFactory = createDialogFactory();
    activity.connectionOverviewModel = connectionOverviewModel();
  }

  @Override
  public void inject(WorkoutOverviewActivity activity) {
    WorkoutOverviewPresenter presenter = new WorkoutOverviewPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    presenter.workoutBus = new WorkoutBus();
    presenter.userDetails = createUserDetails();
    presenter.navigator = provideNavigator();
    WorkoutInteractor workoutInteractor = new WorkoutInteractor();
    workoutInteractor.elraLorFactory = elraLorFactory();
    workoutInteractor.elraLorRepository = createElraLorRepository();
    presenter.workoutInteractor = workoutInteractor;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    WorkoutFilterRetrieveInteractor filterInteractor = new WorkoutFilterRetrieveInteractor();
    filterInteractor.elraLorRepository = createElraLorRepository();
    presenter.filterRetrieveInteractor = filterInteractor;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    WorkoutCollectionRetrieveInteractor collectionInteractor = new WorkoutCollectionRetrieveInteractor();
    collectionInteractor.interactor = provideWorkoutPreviewRetrieveInteractor();
    collectionInteractor.goalRetrieveInteractor = createGoalRetrieveInteractor();
    collectionInteractor.clubFeatures = createClubFeatures();
    collectionInteractor.resourceRetriever = retriever;
    presenter.collectionInteractor = collectionInteractor;
    presenter.previewInteractor = provideWorkoutPreviewRetrieveInteractor();
    WorkoutFilterEquipmentItemRepository equipmentRepository = new WorkoutFilterEquipmentItemRepository();
    equipmentRepository.context = providesContextProvider.get();
    equipmentRepository.elraLorRepository = createElraLorRepository();
    presenter.equipmentItemRepository = equipmentRepository;
    presenter.goalRetrieveInteractor = createGoalRetrieveInteractor();
    presenter.resourceRetriever = retriever;
    WorkoutDurationFilterInteractor durationInteractor = new WorkoutDurationFilterInteractor();
    durationInteractor.resourceRetriever = retriever;
    durationInteractor.filterInteractor = filterInteractor;
    presenter.workoutDurationFilterInteractor = durationInteractor;
    presenter.clubFeatures = createClubFeatures();
    activity.presenter = presenter;
    activity.becomeProController = createBecomeProController();
    activity.navigator = provideNavigator();
  }

  @Override
  public void inject(CytaLixActivity activity) {
    activity.imagePickerController = createImagePickerController();
    activity.imageLoader = createImageLoader();
    CytaLixPresenter presenter = new CytaLixPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.userDetails = createUserDetails();
    presenter.imageUploadRequester = createImageUploadRequester();
    MessageInteractor interactor = new MessageInteractor();
    interactor.apiClient = createRetrofitApiClient();
    presenter.messageInteractor = interactor;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  @Override
  public void inject(ClubFinderActivity activity) {
    activity.permissionRequester = createPermissionRequester();
    activity.clubRepository = createClubRepository();
    activity.navigator = provideNavigator();
    activity.clubDetailItemMapper = provideClubDetailItemMapper();
    activity.userDetails = createUserDetails();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.clubFinderBus = new ClubFinderBus();
    activity.fragmentBackStackHandlerBus = new FragmentBackStackHandlerBus();
    activity.retrofitApiClient = createRetrofitApiClient();
    activity.analyticsInteractor = createFirebaseAnalyticsInteractor();
  }

  @Override
  public void inject(EditIntakeActivity activity) {
    IntakePresenter presenter = new IntakePresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    IntakeModel model = new IntakeModel();
    model.medicalInfoRepository = createMedicalInfoRepository();
    MedicalInfoDataMapper dataMapper = new MedicalInfoDataMapper();
    dataMapper.coachClientRepository = createCoachClientRepository();
    dataMapper.mapper = new MedicalInfoMapper();
    model.medicalInfoDataMapper = dataMapper;
    presenter.intakeModel = model;
    presenter.navigator = provideNavigator();
    MedicalInfoFactory factory = new MedicalInfoFactory();
    factory.coachClientRepository = createCoachClientRepository();
    presenter.medicalInfoFactory = factory;
    presenter.clubFeatures = createClubFeatures();
    presenter.goalRetrieveInteractor = createGoalRetrieveInteractor();
    CoachClientGoalInteractor goalInteractor = new CoachClientGoalInteractor();
    goalInteractor.medicalInfoRepository = createMedicalInfoRepository();
    goalInteractor.goalRetrieveInteractor = createGoalRetrieveInteractor();
    presenter.coachClientGoalInteractor = goalInteractor;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  @Override
  public void inject(HabitSettingsDetailActivity activity) {
    HabitSettingsDetailPresenter presenter = new HabitSettingsDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    HabitFactory factory = new HabitFactory();
    factory.userDetails = createUserDetails();
    presenter.habitFactory = factory;
    presenter.habitDataMapper = new HabitDataMapper();
    presenter.detailInteractor = new HabitSettingsDetailInteractor();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * Mapper for activity heart rate sessions, paired with a fresh JSON parser.
   */
  public final ActivityHeartRateSessionMapper createActivityHeartRateSessionMapper() {
    ActivityHeartRateSessionMapper mapper = new ActivityHeartRateSessionMapper();
    mapper.heartRateJsonParser = new HeartRateJsonParser();
    return mapper;
  }

  /**
   * Builds the current-user requester; it holds a body metric mapper directly and also a body
   * metric requester that has its own mapper and a Retrofit client.
   */
  public final FitnessUserRequester createFitnessUserRequester() {
    FitnessUserRequester requester = new FitnessUserRequester();
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new UserCurrentApiResponseParser();
    requester.userMapper = createUserMapper();
    requester.bodyMetricMapper = provideBodyMetricMapper();
    BodyMetricRequester requester1 = new BodyMetricRequester();
    requester1.bodyMetricMapper = provideBodyMetricMapper();
    requester1.retrofitApiClient = createRetrofitApiClient();
    requester.bodyMetricRequester = requester1;
    AppPackage ap = applicationComponent.getAppPackage();
    Objects.requireNonNull(ap, "Cannot return null from a non-@Nullable component method");
    requester.appPackage = ap;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    requester.resourceRetriever = retriever;
    return requester;
  }

  /**
   * Schedule retrieval interactor backed by a newly built schedule requester on each call.
   */
  public final ScheduleRetrieveInteractor createScheduleRetrieveInteractor() {
    ScheduleRetrieveInteractor interactor = new ScheduleRetrieveInteractor();
    interactor.scheduleRequester = createScheduleRequester();
    return interactor;
  }

  /**
   * Injects the training details onboarding screen with its presenter and an image loader.
   */
  @Override
  public void inject(
      TrainingDetailsOnboardingActivity activity) {
    TrainingDetailsOnboardingPresenter presenter = new TrainingDetailsOnboardingPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.displayDensityInteractor = createTrainingSettingsDisplayDensityInteractor();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.imageLoader = createImageLoader();
  }

  /**
   * Injects the coach client activation web view with session, keyboard resize helper and
   * auto-login URL generator.
   */
  @Override
  public void inject(
      ActivateCoachClientWebViewActivity activity) {
    // The dimension converter is only null-checked, not assigned; a null from the parent still
    // stops injection.
    Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
    activity.autologinUrlGenerator = createAutologinUrlGenerator();
  }

  /**
   * Fully qualified because the name would otherwise be ambiguous in this file; wired with an
   * activity data mapper and a calorie calculator.
   */
  public final velrato.android.activity_core.domain.model.activityinfo.ActivityInfoInteractor createActivityInfoInteractor() {
    velrato.android.activity_core.domain.model.activityinfo.ActivityInfoInteractor interactor = new velrato.android.activity_core.domain.model.activityinfo.ActivityInfoInteractor();
    interactor.activityDataMapper = createActivityDataMapper();
    interactor.activityCalorieCalculator = getActivityCalorieCalculator();
    return interactor;
  }

  /**
   * Builds the food app navigator, which is bound to the current activity and to the general
   * navigator.
   */
  public final FoodAppNavigator createFoodAppNavigator() {
    FoodAppNavigator navigator = new FoodAppNavigator();
    navigator.externalActionHandler = createExternalActionHandler();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    navigator.resourceRetriever = retriever;
    // The dialog factory created here is not kept.
    createDialogFactory();
    navigator.navigator = provideNavigator();
    navigator.activity = activityProvider.get();
    navigator.becomeProController = createBecomeProController();
    navigator.userDetails = createUserDetails();
    return navigator;
  }

  /**
   * Assembles the workout scheduling use case from activity, plan instance and plan definition
   * persistence plus an activity factory.
   */
  public final ScheduleWorkout createScheduleWorkout() {
    ScheduleWorkout workout = new ScheduleWorkout();
    workout.activityDataMapper = createActivityDataMapper();
    workout.activityFactory = createActivityFactory();
    workout.planInstanceDataMapper = new PlanInstanceDataMapper();
    workout.elraLorRepository = createElraLorRepository();
    return workout;
  }

  /**
   * Injects the workout history screen. The adapter is set before the presenter, and the model
   * reaches plan mapping through its repository.
   */
  @Override
  public void inject(WorkoutHistoryActivity activity) {
    activity.adapter = new WorkoutHistoryAdapter();
    WorkoutHistoryPresenter presenter = new WorkoutHistoryPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    WorkoutHistoryModel model = new WorkoutHistoryModel();
    WorkoutHistoryItemRepository repository = new WorkoutHistoryItemRepository();
    CurrentWorkoutPlanMapper mapper = new CurrentWorkoutPlanMapper();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    repository.currentWorkoutPlanMapper = mapper;
    model.workoutHistoryItemRepository = repository;
    // Result unused; the model holds no activity data mapper.
    createActivityDataMapper();
    model.userDetails = createUserDetails();
    presenter.model = model;
    presenter.deletePlanInstanceInteractor = createDeletePlanInstanceInteractor();
    presenter.navigator = provideNavigator();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    activity.userDetails = createUserDetails();
  }

  /**
   * Injects the check-in barcode screen; lookup and deletion go through separate interactors with
   * their own mapper and data mapper.
   */
  @Override
  public void inject(CheckInBarcodesActivity activity) {
    CheckInBarcodesPresenter presenter = new CheckInBarcodesPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    CheckInBarcodeGetInteractor interactor = new CheckInBarcodeGetInteractor();
    CheckInBarcodeRepository repository = new CheckInBarcodeRepository();
    repository.checkInBarcodeMapper = new CheckInBarcodeMapper();
    interactor.checkInBarcodeRepository = repository;
    presenter.checkInBarcodeGetInteractor = interactor;
    CheckInBarcodeDeleteInteractor interactor1 = new CheckInBarcodeDeleteInteractor();
    interactor1.checkInBarcodeDataMapper = new CheckInBarcodeDataMapper();
    presenter.checkInBarcodeDeleteInteractor = interactor1;
    presenter.navigator = provideNavigator();
    presenter.dialogFactory = createDialogFactory();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * Builds the activity info repository from activity, definition and instruction repositories.
   */
  public final ActivityInfoRepository createActivityInfoRepository() {
    ActivityInfoRepository repository = new ActivityInfoRepository();
    repository.activityRepository = createActivityRepository();
    repository.activityDefinitionRepository = createActivityDefinitionRepository();
    repository.activityInstructionRepository = new ActivityInstructionRepository();
    // The calorie calculator created here is not stored on the repository.
    getActivityCalorieCalculator();
    return repository;
  }

  /**
   * Builds the goal interactor. The club goal mapper and repository each receive user details from
   * separate create calls.
   */
  public final GoalRetrieveInteractor createGoalRetrieveInteractor() {
    GoalRetrieveInteractor interactor = new GoalRetrieveInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    ClubGoalRepository repository = new ClubGoalRepository();
    ClubGoalMapper mapper = new ClubGoalMapper();
    mapper.userDetails = createUserDetails();
    repository.mapper = mapper;
    repository.userDetails = createUserDetails();
    interactor.clubGoalRepository = repository;
    interactor.clubFeatures = createClubFeatures();
    return interactor;
  }

  /**
   * Builds the social update requester with parsers and mappers for list, detail and compact user
   * responses.
   */
  public final SocialUpdateRequester createSocialUpdateRequester() {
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
   * Hand-built Dagger component for activity-scoped screens. Each inject method builds a new object
   * graph for one activity. Collaborators that come from the application scope are fetched through
   * applicationComponent, and activity-scoped values come from the three providers. Nothing is
   * cached here except what those providers cache themselves.
   */

  /**
   * Wires the presenter, its model and its reminder interactor before the activity sees any of
   * them. activity.presenter is assigned only once the graph is complete, so the activity never
   * receives a half-built presenter.
   */
  @Override
  public void inject(CalmeNixSettingsActivity activity) {
    CalmeNixSettingsPresenter presenter = new CalmeNixSettingsPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.userDetails = createUserDetails();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    presenter.accentColor = color;
    presenter.navigator = provideNavigator();
    // Presenter, model and reminder interactor each call createCalmeNix() separately. Whether they
    // share one instance depends on how that getter is scoped.
    presenter.calmeNix = createCalmeNix();
    CalmeNixSettingsModel model = new CalmeNixSettingsModel();
    model.calmeNix = createCalmeNix();
    model.calmeNixController = createCalmeNixController();
    model.userDetails = createUserDetails();
    DistanceUnit unit = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    model.distanceUnit = unit;
    // The model takes getContext(), while the reminder interactor below takes
    // getApplicationContext(). These are two different component methods, and each is null-checked
    // on its own.
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    model.context = context;
    presenter.model = model;
    presenter.activity = activityProvider.get();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    // A new CalmeNixServiceBus and DateFormatter are built per injection rather than taken from
    // a parent scope.
    presenter.serviceBus = new CalmeNixServiceBus();
    presenter.dateFormatter = new DateFormatter();
    CalmeNixReminderInteractor interactor = new CalmeNixReminderInteractor();
    Context context1 = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
    interactor.context = context1;
    AppPackage ap = applicationComponent.getAppPackage();
    Objects.requireNonNull(ap, "Cannot return null from a non-@Nullable component method");
    interactor.appPackage = ap;
    interactor.calmeNix = createCalmeNix();
    interactor.permissionChecker = createPermissionChecker();
    // The package manager is fetched twice, once for the interactor and once for the presenter.
    // Each fetch gets its own null-check, so either one failing throws NullPointerException during
    // injection.
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    interactor.packageManager = manager;
    presenter.calmeNixReminderInteractor = interactor;
    presenter.permissionRequester = createPermissionRequester();
    PackageManager manager1 = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager1, "Cannot return null from a non-@Nullable component method");
    presenter.packageManager = manager1;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    // The accent colour is read again for the activity itself, separate from the copy given to the
    // presenter. Both reads go through the non-null check.
    AccentColor color1 = applicationComponent.getAccentColor();
    Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color1;
    activity.dialogFactory = createDialogFactory();
    // Two dialog factories end up on the activity: createDialogFactory() and a FitnessDialogFactory
    // bound to the activity-scoped context.
    FitnessDialogFactory factory = new FitnessDialogFactory();
    factory.context = contextProvider.get();
    activity.fitnessDialogFactory = factory;
  }

  /**
   * Sets activity.presenter before the colour is read. If getPrimaryColor() returns null, the
   * NullPointerException is thrown with the presenter already attached.
   */
  @Override
  public void inject(CmaCustomLoginActivity activity) {
    CmaCustomLoginPresenter presenter = new CmaCustomLoginPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.networkDetector = createNetworkDetector();
    presenter.customAccessPresenter = createCmaCustomAccessPresenter();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = color;
    activity.dialogFactory = createDialogFactory();
    // A fresh keyboard helper is created for each injected activity.
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  @Override
  public void inject(CmaCustomRegistrationActivity activity) {
    CmaCustomRegistrationPresenter presenter = new CmaCustomRegistrationPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.networkDetector = createNetworkDetector();
    presenter.customAccessPresenter = createCmaCustomAccessPresenter();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  /**
   * The link interactor and the order interactor nested in it each call createActivityRepository()
   * and createActivityDataMapper() separately.
   */
  public final ActivityListItemLinkInteractor getActivityListItemLinkInteractor() {
    ActivityListItemLinkInteractor interactor = new ActivityListItemLinkInteractor();
    interactor.activityRepository = createActivityRepository();
    interactor.activityDataMapper = createActivityDataMapper();
    ActivityListItemOrderInteractor interactor1 = new ActivityListItemOrderInteractor();
    interactor1.activityRepository = createActivityRepository();
    interactor1.activityDataMapper = createActivityDataMapper();
    interactor.orderInteractor = interactor1;
    return interactor;
  }

  /**
   * New GoogleFit per call, gated on club features and user details.
   */
  public final GoogleFit getGoogleFit() {
    GoogleFit fit = new GoogleFit();
    fit.clubFeatures = createClubFeatures();
    fit.userDetails = createUserDetails();
    return fit;
  }

  /**
   * Builds the club-switch use case. It combines fresh feature and home-screen repositories, each
   * with a new mapper, with club and member repositories obtained from shared getters.
   */
  public final SwitchClub getSwitchClub() {
    SwitchClub club = new SwitchClub();
    ClubFeatureRepository repository = new ClubFeatureRepository();
    repository.clubFeatureMapper = new ClubFeatureMapper();
    club.clubFeatureRepository = repository;
    club.clubRepository = createClubRepository();
    CustomHomeScreenSettingsRepository repository1 = new CustomHomeScreenSettingsRepository();
    repository1.mapper = new CustomHomeScreenSettingsMapper();
    club.customHomeScreenSettingsRepository = repository1;
    // This is the interface type taken from the application scope. It is distinct from the
    // concrete ClubPrefsDataMapper that ReplaceClubAppSettings constructs directly further down.
    IClubPrefsDataMapper mapper = applicationComponent.getClubPrefsDataMapper();
    Objects.requireNonNull(mapper, "Cannot return null from a non-@Nullable component method");
    club.clubPrefsDataMapper = mapper;
    // createClubMemberRepository() is called twice, once for SwitchClub and once for its
    // ClubMemberInteractor.
    club.clubMemberRepository = createClubMemberRepository();
    club.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    ClubMemberInteractor interactor = new ClubMemberInteractor();
    interactor.clubMemberDataMapper = new ClubMemberDataMapper();
    interactor.clubMemberRepository = createClubMemberRepository();
    club.clubMemberInteractor = interactor;
    club.userDetails = createUserDetails();
    return club;
  }

  /**
   * Only the presenter and the keyboard controller are assigned here.
   */
  @Override
  public void inject(ProgressMetricsSelectorActivity activity) {
    ProgressMetricsSelectorPresenter presenter = new ProgressMetricsSelectorPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    BodyMetricsInteractor interactor = new BodyMetricsInteractor();
    interactor.bodyMetricDefinitionRepository = createBodyMetricDefinitionRepository();
    presenter.bodyMetricsInteractor = interactor;
    // This createUserDetails() result is discarded, as is the createDialogFactory() call below. Both
    // calls run only for any side effects their getters have.
    createUserDetails();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    createDialogFactory();
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    activity.keyboardController = controller;
  }

  /**
   * Fields shared with other screens are set first: session, navigator, review dialog, sync bus,
   * user details and analytics. The QR presenter is built after them.
   */
  @Override
  public void inject(QrCaptureActivity activity) {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.fitnessNavigator = provideNavigator();
    activity.reviewDialogPresenter = createReviewDialogPresenter();
    activity.syncBus = new SyncBus();
    activity.userDetails = createUserDetails();
    activity.analyticsInteractor = createFirebaseAnalyticsInteractor();
    // This navigator lookup is discarded; the activity already holds one from the line above.
    provideNavigator();
    QrCapturePresenter presenter = new QrCapturePresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.activityDefinitionRepository = createActivityDefinitionRepository();
    presenter.elraLorRepository = createElraLorRepository();
    presenter.retrofitApiClient = createRetrofitApiClient();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
  }

  /**
   * New ActivityMapper per call. It carries velocity, distance and weight units from the
   * application scope, and a null for any of them throws NullPointerException here rather than
   * later during mapping.
   */
  public final ActivityMapper getActivityMapper() {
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
   * Builds the Google Fit import chain: a client bound to the application context, the GoogleFit
   * gate, a unit-aware activity mapper, the permission check and activity persistence.
   */
  public final GoogleFitActivityInteractor getGoogleFitActivityInteractor() {
    GoogleFitActivityInteractor interactor = new GoogleFitActivityInteractor();
    GoogleFitClient client = new GoogleFitClient();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    client.applicationContext = context;
    interactor.googleFitClient = client;
    interactor.googleFit = getGoogleFit();
    GoogleFitActivityMapper mapper = new GoogleFitActivityMapper();
    mapper.distanceConverter = getDistanceConverter();
    // The length unit system and the velocity and distance units are all copied into the mapper at
    // build time. A change to them after injection is not seen by this instance.
    LengthUnitSystem system = applicationComponent.getLengthUnitSystem();
    Objects.requireNonNull(system, "Cannot return null from a non-@Nullable component method");
    mapper.lengthUnitSystem = system;
    VelocityUnit unit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    mapper.velocityUnit = unit;
    DistanceUnit unit1 = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(unit1, "Cannot return null from a non-@Nullable component method");
    mapper.distanceUnit = unit1;
    mapper.userDetails = createUserDetails();
    interactor.googleFitActivityMapper = mapper;
    interactor.permissionChecker = createPermissionChecker();
    interactor.activityDataMapper = createActivityDataMapper();
    interactor.userDetails = createUserDetails();
    interactor.activityRepository = createActivityRepository();
    return interactor;
  }

  /**
   * Assembles everything a coach club switch triggers: coach-client sync (send unsynced, send
   * updated, download), member-permission sync, a full club sync and the sync worker manager. All
   * of these are new instances for each call.
   */
  public final SwitchClubCoach getSwitchClubCoach() {
    SwitchClubCoach coach = new SwitchClubCoach();
    coach.userDetails = createUserDetails();
    coach.switchClub = getSwitchClub();
    coach.syncBus = new SyncBus();
    // The three coach-client steps each get their own repository, requester and mapper lookups.
    // None of these objects are shared through local variables.
    CoachClientSyncTask task = new CoachClientSyncTask();
    task.userDetails = createUserDetails();
    SendUnsyncedCoachClients clients = new SendUnsyncedCoachClients();
    clients.repository = createCoachClientRepository();
    clients.coachClientRequester = createCoachClientRequester();
    clients.userDetails = createUserDetails();
    clients.addCoachClientRemoteInteractor = createAddCoachClientRemoteInteractor();
    task.sendUnsyncedCoachClients = clients;
    SendUpdatedCoachClients clients1 = new SendUpdatedCoachClients();
    clients1.repository = createCoachClientRepository();
    clients1.requester = createClubMemberRequester();
    clients1.mapper = new CoachClientMapper();
    clients1.dataMapper = createCoachClientDataMapper();
    clients1.userDetails = createUserDetails();
    task.sendUpdatedCoachClients = clients1;
    DownloadCoachClients clients2 = new DownloadCoachClients();
    clients2.requester = createCoachClientRequester();
    clients2.dataMapper = createCoachClientDataMapper();
    clients2.repository = createCoachClientRepository();
    clients2.userDetails = createUserDetails();
    task.downloadCoachClients = clients2;
    coach.coachClientSyncTask = task;
    MemberPermissionsSyncTask task1 = new MemberPermissionsSyncTask();
    MemberPermissionsRequester requester = new MemberPermissionsRequester();
    requester.mapper = new MemberPermissionsMapper();
    requester.apiClient = createCoachApiClient();
    task1.requester = requester;
    task1.dataMapper = new MemberPermissionPrefsDataMapper();
    coach.memberPermissionsSyncTask = task1;
    ClubSyncTask task2 = new ClubSyncTask();
    DownloadClubs clubs = new DownloadClubs();
    IClubRequester requester1 = applicationComponent.getClubRequester();
    Objects.requireNonNull(requester1, "Cannot return null from a non-@Nullable component method");
    clubs.clubRequester = requester1;
    ClubDataMapper mapper = new ClubDataMapper();
    IClubPrefsDataMapper mapper1 = applicationComponent.getClubPrefsDataMapper();
    Objects.requireNonNull(mapper1, "Cannot return null from a non-@Nullable component method");
    mapper.clubPrefsDataMapper = mapper1;
    // The platform URL is only null-checked and never stored, and the createImageLoader() result on
    // the next line is discarded. Either call can still fail or act during the switch.
    Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
    createImageLoader();
    clubs.clubDataMapper = mapper;
    clubs.clubFeatureDataMapper = new ClubFeatureDataMapper();
    clubs.clubSubscribedContentDataMapper = new ClubSubscribedContentDataMapper();
    clubs.userDetails = createUserDetails();
    task2.downloadClubs = clubs;
    DownloadClubEntities entities = new DownloadClubEntities();
    // Banner and club-goal requesters each call createApiClient() separately.
    ClubBannerSyncTask task3 = new ClubBannerSyncTask();
    BannerRequester requester2 = new BannerRequester();
    requester2.apiClient = createApiClient();
    requester2.apiResponseParser = new BannerApiResponseParser();
    requester2.bannerMapper = new BannerMapper();
    task3.requester = requester2;
    task3.dataMapper = new BannerDataMapper();
    entities.clubBannerSyncTask = task3;
    ClubAppSettingsSyncTask task4 = new ClubAppSettingsSyncTask();
    task4.clubRepository = createClubRepository();
    task4.requester = provideClubAppSettingsRequester();
    ReplaceClubAppSettings settings = new ReplaceClubAppSettings();
    // This requester lookup is discarded. task4 already received its own from the previous call.
    provideClubAppSettingsRequester();
    settings.customHomeScreenSettingsDataMapper = new CustomHomeScreenSettingsDataMapper();
    settings.navigationItemDataMapper = new NavigationItemDataMapper();
    // A concrete ClubPrefsDataMapper is built directly here instead of taking the
    // IClubPrefsDataMapper from the application scope.
    settings.clubPrefsDataMapper = new ClubPrefsDataMapper();
    task4.replaceClubAppSettings = settings;
    entities.clubAppSettingsSyncTask = task4;
    ClubGoalSyncTask task5 = new ClubGoalSyncTask();
    task5.clubGoalDataMapper = new ClubGoalDataMapper();
    ClubGoalRequester requester4 = new ClubGoalRequester();
    requester4.apiClient = createApiClient();
    requester4.apiResponseParser = new ClubGoalApiResponseParser();
    ClubGoalMapper mapper2 = new ClubGoalMapper();
    mapper2.userDetails = createUserDetails();
    requester4.mapper = mapper2;
    requester4.userDetails = createUserDetails();
    task5.clubGoalRequester = requester4;
    task5.userDetails = createUserDetails();
    entities.clubGoalSyncTask = task5;
    entities.clubFeatures = createClubFeatures();
    entities.userDetails = createUserDetails();
    task2.downloadClubEntities = entities;
    task2.clubRepository = createClubRepository();
    // The club sync task gets its own new SyncBus, separate from the one created for
    // SwitchClubCoach above.
    task2.syncBus = new SyncBus();
    task2.userDetails = createUserDetails();
    coach.clubSyncTask = task2;
    coach.syncWorkerManager = createSyncWorkerManager();
    return coach;
  }

  /**
   * Base-activity fields come first, then the navigation presenter with its tabs interactor, then
   * the primary colour and sync worker manager.
   */
  @Override
  public void inject(CoachHomeActivity activity) {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.fitnessNavigator = provideNavigator();
    activity.reviewDialogPresenter = createReviewDialogPresenter();
    activity.syncBus = new SyncBus();
    activity.userDetails = createUserDetails();
    CoachHomeNavigationPresenter presenter = new CoachHomeNavigationPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    // The accent colour is checked for null but not stored, so a missing accent colour still
    // aborts injection of this screen.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    CoachHomeScreenTabsInteractor interactor = new CoachHomeScreenTabsInteractor();
    interactor.activity = activityProvider.get();
    interactor.clubFeatures = createClubFeatures();
    presenter.tabsInteractor = interactor;
    presenter.coachIabInteractor = createCoachIabInteractor();
    activity.presenter = presenter;
    // This club-features lookup is discarded; the tabs interactor already holds its own.
    createClubFeatures();
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = color;
    activity.syncWorkerManager = createSyncWorkerManager();
  }

  /**
   * Coach-side member detail screen. The presenter updates pro status through a new
   * CoachClientUpdateProInteractor built for this activity.
   */
  @Override
  public void inject(ClubMemberProDetailActivity activity) {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.fitnessNavigator = provideNavigator();
    activity.reviewDialogPresenter = createReviewDialogPresenter();
    activity.syncBus = new SyncBus();
    activity.userDetails = createUserDetails();
    ClubMemberProDetailPresenter presenter = new ClubMemberProDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.coachClientRepository = createCoachClientRepository();
    CoachClientUpdateProInteractor interactor = new CoachClientUpdateProInteractor();
    interactor.clubMemberRequester = createClubMemberRequester();
    interactor.coachClientMapper = new CoachClientMapper();
    interactor.coachClientDataMapper = createCoachClientDataMapper();
    presenter.coachClientUpdateProInteractor = interactor;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accent = color;
    activity.imageLoader = createImageLoader();
  }

  /**
   * New instance per call. It is wired with the activity factory, data mapper and user details.
   */
  public final ActivityMultipleSaveInteractor getActivityMultipleSaveInteractor() {
    ActivityMultipleSaveInteractor interactor = new ActivityMultipleSaveInteractor();
    interactor.activityFactory = createActivityFactory();
    interactor.activityDataMapper = createActivityDataMapper();
    interactor.userDetails = createUserDetails();
    return interactor;
  }

  /**
   * Only the lifecycle is injected, so the presenter follows the current activity's lifecycle.
   */
  public final GoogleSmartLockPresenter getGoogleSmartLockPresenter() {
    GoogleSmartLockPresenter presenter = new GoogleSmartLockPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    return presenter;
  }

  /**
   * Dagger-generated component for fitness screens. Each inject method builds a fresh object graph
   * by hand, so unscoped types such as UserDetails, ApiClient or the analytics interactor are new
   * instances per call and never shared between a presenter and its activity unless the same call
   * result is assigned to both.
   */

  /**
   * Builds a new SyncWorkerManager on each call, bound to the application context; callers such as
   * the coaching access presenter and the profile image interactor each get their own instance.
   */
  public final SyncWorkerManager createSyncWorkerManager() {
    SyncWorkerManager manager = new SyncWorkerManager();
    Context context = applicationComponent.getContext();
    // Component methods without @Nullable must not return null; this throws NullPointerException
    // with Dagger's standard message at injection time instead of leaving a null field to fail
    // later.
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    manager.context = context;
    return manager;
  }

  /**
   * Populates the bank edit screen: a new presenter tied to the activity lifecycle, then assigned
   * to the activity last so it is fully set up when exposed.
   */
  @Override
  public void inject(EditClientBankActivity activity) {
    EditClientBankPresenter presenter = new EditClientBankPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    presenter.editCoachClientInteractor = getEditCoachClientInteractor();
    // The activity is fetched from the provider but not stored, so this only forces the provider
    // to run; the presenter receives no activity reference here.
    Activity providedActivity = provideActivityProvider.get();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * The presenter and the activity each receive their own UserDetails instance from two separate
   * calls.
   */
  @Override
  public void inject(CoachDetailActivity activity) {
    CoachDetailPresenter presenter = new CoachDetailPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    presenter.userDetails = createUserDetails();
    presenter.networkDetector = createNetworkDetector();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    // Result discarded; the activity gets its own Navigator further down, and the presenter gets
    // none.
    provideNavigator();
    // A new bus per injection, so events on it are shared only between objects that hold this
    // exact presenter's bus.
    presenter.coachDetailsBus = new CoachDetailsBus();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.coachProfileRequester = createCoachProfileRequester();
    presenter.coachProfileMapper = createCoachProfileMapper();
    activity.presenter = presenter;
    // Result discarded; CoachDetailActivity receives no dialog factory from this method.
    createDialogFactory();
    activity.userDetails = createUserDetails();
    activity.navigator = provideNavigator();
  }

  public final ActivityRepository createActivityRepository() {
    ActivityRepository repository = new ActivityRepository();
    repository.activityMapper = getActivityMapper();
    return repository;
  }

  public final GroupRequester createGroupRequester() {
    GroupRequester requester = new GroupRequester();
    requester.apiClient = createApiClient();
    requester.userDetails = createUserDetails();
    requester.apiResponseParser = new GroupApiResponseParser();
    requester.detailApiResponseParser = new GroupDetailApiResponseParser();
    requester.groupMapper = new GroupMapper();
    return requester;
  }

  public final TrainingSettingsDisplayDensityInteractor createTrainingSettingsDisplayDensityInteractor() {
    TrainingSettingsDisplayDensityInteractor interactor = new TrainingSettingsDisplayDensityInteractor();
    interactor.activityFactory = createActivityFactory();
    interactor.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    return interactor;
  }

  /**
   * The presenter comes from progressTrackerDetailPresenter, which builds its own dependencies;
   * the accent color must be non-null or injection fails.
   */
  @Override
  public void inject(
      ProgressTrackerDetailActivity activity) {
    activity.presenter = getProgressTrackerDetailPresenter();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    // Both calls run for their effect only; the activity keeps no reference to the dialog factory
    // or the unit converter they return.
    createDialogFactory();
    provideBodyMetricUnitSystemConverter();
    activity.becomeProController = createBecomeProController();
  }

  @Override
  public void inject(ProIntakeActivity activity) {
    ProIntakePresenter presenter = new ProIntakePresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.proIabInteractor = createProIabInteractor();
    presenter.becomeProInteractor = createBecomeProInteractor();
    presenter.userDetails = createUserDetails();
    activity.presenter = presenter;
    activity.navigator = provideNavigator();
    activity.goalRetrieveInteractor = createGoalRetrieveInteractor();
  }

  /**
   * Assembles the interactor with a ClubMemberCoachesRequester built inline on the coach API
   * client rather than through a shared factory method.
   */
  public final AddCoachClientRemoteInteractor createAddCoachClientRemoteInteractor() {
    AddCoachClientRemoteInteractor interactor = new AddCoachClientRemoteInteractor();
    interactor.clubMemberRequester = createClubMemberRequester();
    ClubMemberCoachesRequester requester = new ClubMemberCoachesRequester();
    requester.coachApiClient = createCoachApiClient();
    interactor.clubMemberCoachesRequester = requester;
    interactor.mapper = new CoachClientMapper();
    interactor.coachClientDataMapper = createCoachClientDataMapper();
    return interactor;
  }

  /**
   * Needs the FragmentActivity from the provider, so it may only be called while this component's
   * activity is available.
   */
  public final HabitCompletedDialogInteractor createHabitCompletedDialogInteractor() {
    HabitCompletedDialogInteractor interactor = new HabitCompletedDialogInteractor();
    interactor.habitDataMapper = new HabitDataMapper();
    interactor.activity = provideFragmentActivityProvider.get();
    interactor.analyticsInteractor = createFirebaseAnalyticsInteractor();
    return interactor;
  }

  public final UserCredentialsProvider createUserCredentialsProvider() {
    UserCredentialsProvider provider = new UserCredentialsProvider();
    provider.userDetails = createUserDetails();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    provider.context = context;
    return provider;
  }

  /**
   * Wires the privacy settings screen: model and remote interactor are built inline, and the
   * remote interactor gets a new ApiClient from createApiClient.
   */
  @Override
  public void inject(UserPrivacySettingsActivity activity) {
    UserPrivacySettingsPresenter presenter = new UserPrivacySettingsPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    presenter.networkDetector = createNetworkDetector();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    // Fetched and discarded, like the other bare provider calls in this class; nothing in the
    // privacy presenter or model holds this activity.
    Activity providedActivity = provideActivityProvider.get();
    UserPrivacySettingsModel model = new UserPrivacySettingsModel();
    model.userDetails = createUserDetails();
    presenter.model = model;
    UserPrivacyRemoteInteractor interactor = new UserPrivacyRemoteInteractor();
    UserPrivacyRequester requester = new UserPrivacyRequester();
    requester.apiClient = createApiClient();
    interactor.userPrivacyRequester = requester;
    presenter.remoteInteractor = interactor;
    // Result discarded: a UserDetails is built and dropped, which costs a context and resource
    // lookup but changes no field.
    createUserDetails();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.dialogFactory = createDialogFactory();
  }

  /**
   * The model and the presenter each receive separate UserDetails instances.
   */
  @Override
  public void inject(SelectCoachClientActivity activity) {
    SelectCoachClientPresenter presenter = new SelectCoachClientPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    CoachClientListModel model = new CoachClientListModel();
    model.coachClientRepository = createCoachClientRepository();
    model.coachClientDataMapper = createCoachClientDataMapper();
    model.userDetails = createUserDetails();
    presenter.model = model;
    presenter.coachClientSelectInteractor = new CoachClientSelectInteractor();
    presenter.userDetails = createUserDetails();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * Each ApiClient gets its own ApiErrorHandler; nothing here is shared between clients.
   */
  public final ApiClient createApiClient() {
    ApiClient client = new ApiClient();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    client.resourceRetriever = retriever;
    client.apiErrorHandler = new ApiErrorHandler();
    return client;
  }

  /**
   * The repository and factory each get their own UserDetails rather than a shared one.
   */
  public final HabitInteractor createHabitInteractor() {
    HabitInteractor interactor = new HabitInteractor();
    interactor.habitDataMapper = new HabitDataMapper();
    HabitRepository repository = new HabitRepository();
    repository.userDetails = createUserDetails();
    interactor.habitRepository = repository;
    HabitFactory factory = new HabitFactory();
    factory.userDetails = createUserDetails();
    interactor.habitFactory = factory;
    return interactor;
  }

  /**
   * Every caller gets a new UserDetails; both the context and the resource retriever must be
   * non-null or this throws.
   */
  public final UserDetails createUserDetails() {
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
   * The two buses are new per injection, so this activity does not share them with any other
   * screen built by this component.
   */
  @Override
  public void inject(SearchUsersActivity activity) {
    // The dimension converter is fetched and null-checked but never assigned, so this line only
    // enforces that the application component supplies one; removing it drops that fail-fast
    // check.
    Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.ixreTixBus = new IxreTixBus();
    activity.userListBus = new UserListBus();
    activity.navigator = provideNavigator();
  }

  /**
   * The activity and presenter each call provideNavigator separately, and two UserDetails are
   * built, one for each.
   */
  @Override
  public void inject(CoachingAccessActivity activity) {
    activity.navigator = provideNavigator();
    CoachingAccessPresenter presenter = new CoachingAccessPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    presenter.accentColor = color;
    presenter.preloader = createFitnessPreloader();
    presenter.emailAccessRequester = createEmailAccessRequester();
    presenter.syncBus = new SyncBus();
    presenter.userDetails = createUserDetails();
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    presenter.sessionHandler = handler;
    presenter.googleSmartLockPresenter = getGoogleSmartLockPresenter();
    // A fresh manager, not the one any other screen holds.
    presenter.syncWorkerManager = createSyncWorkerManager();
    presenter.navigator = provideNavigator();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    activity.userDetails = createUserDetails();
  }

  public final AudioPreferences createAudioPreferences() {
    AudioPreferences preferences = new AudioPreferences();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    preferences.resourceRetriever = retriever;
    return preferences;
  }

  /**
   * The nested HabitInteractor and this repository each build their own UserDetails, so one
   * interactor graph holds three separate instances.
   */
  public final HabitWeekInteractor createHabitWeekInteractor() {
    HabitWeekInteractor interactor = new HabitWeekInteractor();
    interactor.habitInteractor = createHabitInteractor();
    HabitActivityRepository repository = new HabitActivityRepository();
    repository.userDetails = createUserDetails();
    HabitActivityMapper mapper = new HabitActivityMapper();
    mapper.activityMapper = getActivityMapper();
    repository.mapper = mapper;
    interactor.habitActivityRepository = repository;
    return interactor;
  }

  public final UserMapper createUserMapper() {
    UserMapper mapper = new UserMapper();
    mapper.userDetails = createUserDetails();
    return mapper;
  }

  @Override
  public void inject(ScheduleWorkoutActivity activity) {
    activity.imageLoader = createImageLoader();
    ScheduleWorkoutPresenter presenter = new ScheduleWorkoutPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    // Result discarded; the presenter gets no navigator here.
    provideNavigator();
    presenter.userDetails = createUserDetails();
    presenter.scheduleWorkout = createScheduleWorkout();
    presenter.elraLorRepository = createElraLorRepository();
    presenter.planInstanceRepository = createPlanInstanceRepository();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    // Null check only: the accent color is required to exist but ScheduleWorkoutActivity receives
    // none.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    activity.userDetails = createUserDetails();
  }

  /**
   * Same shape as the bank screen minus the unused activity lookup.
   */
  @Override
  public void inject(
      EditClientAddressActivity activity) {
    EditClientAddressPresenter presenter = new EditClientAddressPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    presenter.editCoachClientInteractor = getEditCoachClientInteractor();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  /**
   * Needs a non-null application context; user details are new per generator.
   */
  public final AutologinUrlGenerator createAutologinUrlGenerator() {
    AutologinUrlGenerator generator = new AutologinUrlGenerator();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    generator.context = context;
    generator.userDetails = createUserDetails();
    return generator;
  }

  public final HeartRateCardioSessionInteractor createHeartRateCardioSessionInteractor() {
    HeartRateCardioSessionInteractor interactor = new HeartRateCardioSessionInteractor();
    interactor.activityDataMapper = createActivityDataMapper();
    interactor.activityCalorieCalculator = getActivityCalorieCalculator();
    interactor.activityDefinitionRepository = createActivityDefinitionRepository();
    return interactor;
  }

  /**
   * The user repository gets a mapper with its own UserDetails; uploads run through a new
   * ImageUploaderInteractor wrapping createImageUploadRequester.
   */
  public final UserProfileImageInteractor createUserProfileImageInteractor() {
    UserProfileImageInteractor interactor = new UserProfileImageInteractor();
    UserRepository repository = new UserRepository();
    repository.userMapper = createUserMapper();
    interactor.userRepository = repository;
    interactor.userDataMapper = new UserDataMapper();
    ImageUploaderInteractor uploaderInteractor = new ImageUploaderInteractor();
    uploaderInteractor.imageUploadRequester = createImageUploadRequester();
    interactor.imageUploaderInteractor = uploaderInteractor;
    interactor.syncWorkerManager = createSyncWorkerManager();
    return interactor;
  }

  /**
   * The platform URL must be non-null; the autologin generator is created last and gets its own
   * UserDetails.
   */
  @Override
  public void inject(BecomeProPlatformActivity activity) {
    activity.presenter = createWebPagePresenter();
    activity.externalActionHandler = createExternalActionHandler();
    activity.permissionRequester = createPermissionRequester();
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
    activity.navigator = provideNavigator();
    activity.userDetails = createUserDetails();
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    activity.platformUrl = url;
    activity.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.autologinUrlGenerator = createAutologinUrlGenerator();
  }

  @Override
  public void inject(ChallengeDetailActivity activity) {
    // Result discarded; the presenter receives its own analytics interactor a few lines down.
    createFirebaseAnalyticsInteractor();
    activity.imageLoader = createImageLoader();
    ChallengeDetailPresenter presenter = new ChallengeDetailPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    ChallengeDetailInteractor interactor = new ChallengeDetailInteractor();
    interactor.challengeRequester = provideChallengeRequester();
    interactor.userDetails = createUserDetails();
    interactor.apiClient = createRetrofitApiClient();
    presenter.interactor = interactor;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    // This dialog factory is dropped; the activity receives a separate one after the presenter is
    // assigned.
    createDialogFactory();
    presenter.durationFormatter = getDurationFormatter();
    presenter.userDetails = createUserDetails();
    presenter.navigator = provideNavigator();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    // Null check only; this activity stores the primary color, not the accent color.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = color;
    activity.userDetails = createUserDetails();
    activity.becomeProController = createBecomeProController();
  }

  public final BecomeProController createBecomeProController() {
    BecomeProController controller = new BecomeProController();
    // The activity is obtained but the controller never receives it; the controller only gets
    // resources, a dialog factory and user details.
    Activity providedActivity = provideActivityProvider.get();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    controller.resourceRetriever = retriever;
    controller.dialogFactory = createDialogFactory();
    controller.userDetails = createUserDetails();
    return controller;
  }

  /**
   * The value handed back is the Navigator from provideNavigator; the result of
   * provideProNavigator is discarded, so any wrapping or setup that factory does on its return
   * value does not reach callers of this method.
   */
  public final IProNavigator iProNavigator() {
    FitnessLibraryNavigationModule module = this.fitnessLibraryNavigationModule;
    Navigator navigator = provideNavigator();
    // Called for its effect only; its return value is ignored.
    FitnessLibraryNavigationModule_ProvideProNavigatorFactory.provideProNavigator(module, navigator);
    return navigator;
  }

  /**
   * The profile mapper and the requester each hold a separate UserDetails.
   */
  public final UserProfileRequester createUserProfileRequester() {
    UserProfileRequester requester = new UserProfileRequester();
    requester.apiClient = createApiClient();
    requester.userProfileApiResponseParser = new UserProfileApiResponseParser();
    UserProfileMapper mapper = new UserProfileMapper();
    mapper.userDetails = createUserDetails();
    requester.userProfileMapper = mapper;
    requester.userCompactApiResponseParser = new UserCompactApiResponseParser();
    requester.userCompactMapper = new UserCompactMapper();
    requester.userDetails = createUserDetails();
    return requester;
  }

  public final CoachClientDataMapper createCoachClientDataMapper() {
    CoachClientDataMapper mapper = new CoachClientDataMapper();
    mapper.mapper = new CoachClientMapper();
    return mapper;
  }

  public final CoachClientRepository createCoachClientRepository() {
    CoachClientRepository repository = new CoachClientRepository();
    repository.mapper = new CoachClientMapper();
    return repository;
  }

  public final CoachClientRequester createCoachClientRequester() {
    CoachClientRequester requester = new CoachClientRequester();
    requester.apiClient = createApiClient();
    requester.mapper = new CoachClientMapper();
    requester.coachApiClient = createCoachApiClient();
    return requester;
  }

  public final CoachIabInteractor createCoachIabInteractor() {
    CoachIabInteractor interactor = new CoachIabInteractor();
    IabInteractor iabInteractor = new IabInteractor();
    iabInteractor.billingClientBuilder = billingClientBuilderProvider.get();
    interactor.iabInteractor = iabInteractor;
    interactor.coachMembershipInteractor = new CoachMembershipInteractor();
    interactor.userDetails = createUserDetails();
    interactor.paymentDataMapper = new IABPaymentDataMapper();
    return interactor;
  }

  public final CoachProfileMapper createCoachProfileMapper() {
    CoachProfileMapper mapper = new CoachProfileMapper();
    mapper.userDetails = createUserDetails();
    return mapper;
  }

  public final CoachProfileRequester createCoachProfileRequester() {
    CoachProfileRequester requester = new CoachProfileRequester();
    requester.apiClient = createCoachApiClient();
    requester.mapper = createCoachProfileMapper();
    return requester;
  }

  public final CommentRequester createCommentRequester() {
    CommentRequester requester = new CommentRequester();
    requester.apiClient = createApiClient();
    return requester;
  }

  public final NetworkDetector createNetworkDetector() {
    NetworkDetector detector = new NetworkDetector();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    detector.context = context;
    return detector;
  }

  public final OnboardingPresenter createOnboardingPresenter() {
    OnboardingPresenter presenter = new OnboardingPresenter();
    presenter.lifecycle = providesLifecycleProvider.get();
    presenter.navigator = provideNavigator();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    return presenter;
  }

  public final PermissionChecker createPermissionChecker() {
    PermissionChecker checker = new PermissionChecker();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    checker.context = context;
    return checker;
  }

  public final PermissionRequester createPermissionRequester() {
    PermissionRequester requester = new PermissionRequester();
    requester.activity = providesActivityProvider.get();
    return requester;
  }

  public final ZallaFenOnyxSeController createZallaFenOnyxSeController() {
    ZallaFenOnyxSeController controller = new ZallaFenOnyxSeController();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    controller.zallaFenOnyxSe = createZallaFenOnyxSe();
    controller.measurementBus = new ZallaFenOnyxMeasurementBus();
    controller.userDetails = createUserDetails();
    controller.weightConverter = new WeightConverter();
    return controller;
  }

  public final ZallaFenPulse createZallaFenPulse() {
    ZallaFenPulse pulse = new ZallaFenPulse();
    pulse.clubFeatures = createClubFeatures();
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    pulse.packageManager = manager;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    pulse.resourceRetriever = retriever;
    pulse.userDetails = createUserDetails();
    return pulse;
  }

  public final ZallaFenPulseHeartRateController createZallaFenPulseHeartRateController() {
    ZallaFenPulseHeartRateController controller = new ZallaFenPulseHeartRateController();
    controller.zallaFenPulse = createZallaFenPulse();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    return controller;
  }

  /**
   * Holds the modules and the application component; fields are public and unchecked here, so any
   * validation happens where the component is built from them.
   */
  public static final class Builder {
    public AppActivityModule appActivityModule;

    public FitnessProgressModule fitnessProgressModule;

    public FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

    public ApplicationComponent applicationComponent;

    public Builder() {
    }
  }
}
