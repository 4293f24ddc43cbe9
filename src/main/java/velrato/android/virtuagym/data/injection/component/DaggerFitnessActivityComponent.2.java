package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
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
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.domain.model.club.appsettings.ClubAppSettingsMapper;
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper;
import velrato.android.common.domain.model.club.navigationitem.NavigationItemMapper;
import velrato.android.common.domain.model.message.MessageMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel;
import velrato.android.common.presentation.screen.devsettings.presenter.DevSettingsPresenter;
import velrato.android.common.presentation.screen.devsettings.view.DevSettingsActivity;
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity;
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen;
import velrato.android.features.vod.domain.navigation.NavigatorVideoWorkout;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutClubFilterInteractor;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutVodFilterInteractor;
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

import java.util.Objects;

import javax.inject.Provider;

/**
 * Hand-wired object graph for one activity's scope: every provide/inject method builds a fresh
 * instance each call, so no two consumers share a collaborator unless it comes from
 * applicationComponent.
 */
@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  /**
   * Source of application-wide singletons; each getter's result is null-checked because the
   * component contract declares them non-null, so a null fails fast here instead of later inside a
   * consumer.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * Supplies the hosting Activity; everything that navigates, requests permissions or shows
   * settings dialogs must be built through it, not through the application Context.
   */
  public Provider<Activity> activityProvider;

  /**
   * Presenters receive the host's Lifecycle from here so their work can be tied to the screen's
   * lifetime.
   */
  public Provider<Lifecycle> lifecycleProvider;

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
  public void injectQrCodeGeneratorActivity(QrCodeGeneratorActivity activity) {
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
  public void injectWebPageActivity(WebPageActivity activity) {
    activity.presenter = provideWebPagePresenter();
    activity.externalActionHandler = createExternalActionHandler();
    activity.permissionRequester = createPermissionRequester();
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  /**
   * The unit system converter is built fresh here rather than shared with other mappers.
   */
  public final BodyMetricMapper provideBodyMetricMapper() {
    BodyMetricMapper mapper = new BodyMetricMapper();
    mapper.unitSystemConverter = provideBodyMetricUnitSystemConverter();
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
    mapper.durationFormatter = createDurationFormatter();
    mapper.activityMapper = createActivityMapper();
    repository.itemMapper = mapper;
    return repository;
  }

  @Override
  public void injectImageZoomActivity(ImageZoomActivity activity) {
    activity.imageLoader = createImageLoader();
  }

  /**
   * Wires the schedule detail screen, including a complete club event sync chain built inline, so
   * the presenter can sync club events without a shared sync graph.
   */
  @Override
  public void injectScheduleEventDetailActivity(ScheduleEventDetailActivity activity) {
    activity.imageLoader = createImageLoader();
    // The activity and the presenter each get their own UserDetails instance from separate calls.
    activity.userDetails = createUserDetails();
    ScheduleEventDetailPresenter presenter = new ScheduleEventDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    ScheduleEventRetrieveInteractor interactor = new ScheduleEventRetrieveInteractor();
    interactor.scheduleRequester = createScheduleRequester();
    interactor.scheduleEventMapper = createScheduleEventMapper();
    presenter.retrieveInteractor = interactor;
    presenter.userDetails = createUserDetails();
    presenter.clubFeatures = createClubFeatures();
    // The sync task downloads club events and then checks sync permission; both parts get new
    // UserDetails and ClubFeatures instances.
    ClubEventSyncTask task = new ClubEventSyncTask();
    DownloadClubEvents events = new DownloadClubEvents();
    ClubEventRequester requester = new ClubEventRequester();
    requester.clubEventMapper = new ClubEventMapper();
    FitnessApiClient client = new FitnessApiClient();
    // This API client uses its own new Retrofit factory, not the one built by other requesters.
    client.retrofitFactory = provideMonolithRetrofitFactory();
    requester.apiClient = client;
    events.clubEventRequester = requester;
    events.clubEventDataMapper = new ClubEventDataMapper();
    events.userDetails = createUserDetails();
    events.reminderNotificationController = createReminderNotificationController();
    task.downloadClubEvents = events;
    SyncPermissionInteractor syncPermissionInteractor = new SyncPermissionInteractor();
    syncPermissionInteractor.userDetails = createUserDetails();
    syncPermissionInteractor.clubFeatures = createClubFeatures();
    task.syncPermissionInteractor = syncPermissionInteractor;
    presenter.clubEventSyncTask = task;
    presenter.syncWorkerManager = createSyncWorkerManager();
    presenter.clubRepository = createClubRepository();
    presenter.clubRequester = createClubRequester();
    presenter.activityCalorieCalculator = createActivityCalorieCalculator();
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
    converter.distanceConverter = createDistanceConverter();
    converter.bodyMetricDefinitionRepository = createBodyMetricDefinitionRepository();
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
    interactor.listItemMapper = mapper;
    interactor.goalRetrieveInteractor = createGoalRetrieveInteractor();
    return interactor;
  }

  /**
   * The dimension converter is null-checked but not injected; only the session handler reaches the
   * activity.
   */
  @Override
  public void injectBaseFragmentActivity(BaseFragmentActivity activity) {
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
  public void injectCmaAccessActivity(CmaAccessActivity activity) {
    CmaAccessPresenter presenter = new CmaAccessPresenter();
    presenter.navigator = provideNavigator();
    presenter.accessView = createAccessView();
    presenter.accessPresenter = createAccessPresenter();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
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
    createDeeplinkHandler();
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
  public void injectDevSettingsActivity(DevSettingsActivity activity) {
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
  public void injectVideoWorkoutOverviewActivity(VideoWorkoutOverviewActivity activity) {
    VideoWorkoutOverviewPresenter presenter = new VideoWorkoutOverviewPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.retrieveInteractor = createVideoWorkoutRetrieveInteractor();
    VideoWorkoutVodFilterInteractor interactor = new VideoWorkoutVodFilterInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    presenter.vodFilterInteractor = interactor;
    VideoWorkoutClubFilterInteractor clubFilterInteractor = new VideoWorkoutClubFilterInteractor();
    ActivityFilterEquipmentItemRepository repository = new ActivityFilterEquipmentItemRepository();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    repository.context = context;
    clubFilterInteractor.equipmentItemRepository = repository;
    // A second retrieve interactor is built here and discarded; the presenter keeps the one it got
    // earlier.
    createVideoWorkoutRetrieveInteractor();
    ResourceRetriever clubFilterRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(clubFilterRetriever, "Cannot return null from a non-@Nullable component method");
    clubFilterInteractor.resourceRetriever = clubFilterRetriever;
    presenter.clubFilterInteractor = clubFilterInteractor;
    presenter.proNavigator = createProNavigator();
    // A video workout navigator separate from the one inside provideNavigator, both bound to the
    // current activity.
    NavigatorVideoWorkout workout = new NavigatorVideoWorkout();
    workout.activity = activityProvider.get();
    presenter.navigatorVideoWorkout = workout;
    // Built and discarded; no field receives the become-pro controller.
    createBecomeProController();
    presenter.userDetails = createUserDetails();
    presenter.clubFeatures = createClubFeatures();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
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
    requester.clubAppSettingsMapper = mapper;
    requester.clubAppSettingsApiResponseParser = new ClubAppSettingsApiResponseParser();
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
  public void injectActivityEditorActivity(ActivityEditorActivity activity) {
    ActivityEditorPresenter presenter = new ActivityEditorPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.userDetails = createUserDetails();
    presenter.activityCalorieCalculator = createActivityCalorieCalculator();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.imageLoader = createImageLoader();
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    activity.softKeyboardController = controller;
    activity.keyboardScrollViewHelper = new AdjustResizeKeyboardScrollViewHelper();
    // Only null-checked; the accent color is not assigned.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The accent color is set before the presenter, and a null color stops injection before any
   * presenter exists.
   */
  @Override
  public void injectCovidConfirmationActivity(CovidConfirmationActivity activity) {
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
}
