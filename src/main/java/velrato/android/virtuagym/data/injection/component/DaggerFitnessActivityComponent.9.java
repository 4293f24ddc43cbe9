package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.content.Context;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper;
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionRepository;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activity.ActivityFactory;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSessionMapper;
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser;
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository;
import velrato.android.activity_core.domain.preloader.ActivityDefinitionPreloader;
import velrato.android.activity_core.domain.preloader.ElraLorPreloader;
import velrato.android.common.data.AppPackage;
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.api.bodymetric.requester.BodyMetricRequester;
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateApiResponseParser;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateDetailApiResponseParser;
import velrato.android.common.domain.api.user.response.UserCurrentApiResponseParser;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.db.bodymetricdefinition.BodyMetricDefinitionDataMapper;
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeDataMapper;
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeRepository;
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository;
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper;
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcodeMapper;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor;
import velrato.android.common.domain.model.socialupdate.SocialUpdateMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.preloader.BodyMetricDefinitionPreloader;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.features.habits.presentation.navigation.NavigatorHabits;
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsInteractor;
import velrato.android.features.habits.presentation.screen.settings.overview.presenter.HabitSettingsPresenter;
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity;
import velrato.android.ui.activity.presentation.screen.training.onboarding.presenter.TrainingDetailsOnboardingPresenter;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.ScheduleWorkout;
import velrato.android.virtuagym.data.location.LocationSettingsBus;
import velrato.android.virtuagym.domain.api.FitnessApiClient;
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
import velrato.android.virtuagym.presentation.navigation.DeeplinkBus;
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
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Component that builds and injects the object graph for activity-scoped screens. Most
 * collaborators are created fresh on every inject or create call, so two fields filled in one
 * injection (for example the activity's and the presenter's user details) hold separate instances
 * unless the called factory method returns a shared one.
 */
@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  /**
   * Parent graph supplying application-wide objects such as context, session handler, units and
   * colors. Every getter result is checked for null before use, so a parent that returns null
   * fails injection at once with a NullPointerException instead of leaving a field unset.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * Supplies the hosting activity; read by collaborators that need an activity rather than the
   * application context, such as the tabs interactor and the habits navigator.
   */
  public Provider<Activity> activityProvider;

  /**
   * Supplies the lifecycle that each presenter is given as its first field, before any other
   * collaborator.
   */
  public Provider<Lifecycle> lifecycleProvider;

  /**
   * Fills every injected field of the home screen: session, navigation, review dialog, user
   * details, the main presenter with its hardware, wifi, sync and analytics collaborators, the tab
   * navigation presenter, deeplink handling, accent color and dialogs.
   */
  @Override
  public void injectHomeActivity(HomeActivity activity) {
    // Non-@Nullable component methods must not yield null; the check turns a broken parent graph
    // into an immediate failure here rather than a later crash inside the activity.
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.navigator = provideNavigator();
    activity.reviewPresenter = createReviewDialogPresenter();
    // A new SyncBus per field; the activity, the home presenter, the Google Fit task and the
    // navigation presenter each get a distinct instance.
    activity.syncBus = new SyncBus();
    activity.userDetails = createUserDetails();
    HomePresenter presenter = new HomePresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.calmeNix = createCalmeNix();
    presenter.zallaFenPulse = createZallaFenPulse();
    presenter.calmeNixController = createCalmeNixController();
    presenter.qrScannerResultHandler = createQrScannerResultHandler();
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
    presenter.activityBrowserResultSimpleHelper = createActivityBrowserResultSimpleHelper();
    presenter.syncWorkerManager = createSyncWorkerManager();
    presenter.activityEditableDataSaveInteractor = createActivityEditableDataSaveInteractor();
    presenter.proIabInteractor = createProIabInteractor();
    presenter.weekDiaryBus = new WeekDiaryBus();
    GoogleFitSyncTask task = new GoogleFitSyncTask();
    task.googleFitActivityInteractor = provideGoogleFitActivityInteractor();
    task.syncBus = new SyncBus();
    presenter.googleFitSyncTask = task;
    // Notification sync chain built bottom-up: API client into requester, requester and data
    // mapper into the download step, download step into the sync task.
    NotificationSyncTask task1 = new NotificationSyncTask();
    DownloadNotifications notifications = new DownloadNotifications();
    NotificationRequester requester = new NotificationRequester();
    requester.notificationMapper = new NotificationMapper();
    FitnessApiClient client = new FitnessApiClient();
    // The notification API client is configured with the monolith Retrofit factory, not through
    // the createApiClient method used by the other requesters.
    client.monolithRetrofitFactory = provideMonolithRetrofitFactory();
    requester.apiClient = client;
    notifications.notificationRequester = requester;
    notifications.notificationDataMapper = new NotificationDataMapper();
    task1.downloadNotifications = notifications;
    presenter.notificationSyncTask = task1;
    Context context1 = applicationComponent.getContext();
    Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
    presenter.context = context1;
    activity.presenter = presenter;
    HomeNavigationPresenter presenter1 = new HomeNavigationPresenter();
    presenter1.lifecycle = lifecycleProvider.get();
    // The home tabs dependency is only null-checked and never assigned, so injection still fails
    // if the parent returns null for it.
    Objects.requireNonNull(applicationComponent.getHomeTabsDependency(), "Cannot return null from a non-@Nullable component method");
    HomeScreenTabsInteractor interactor1 = new HomeScreenTabsInteractor();
    interactor1.activity = activityProvider.get();
    interactor1.clubFeatures = createClubFeatures();
    interactor1.userDetails = createUserDetails();
    // Created and discarded; no field receives this instance.
    new FirebaseRemoteConfigInteractor();
    presenter1.homeScreenTabsInteractor = interactor1;
    NotificationRepository repository = new NotificationRepository();
    repository.notificationMapper = new NotificationMapper();
    presenter1.notificationRepository = repository;
    presenter1.syncBus = new SyncBus();
    activity.navigationPresenter = presenter1;
    activity.deeplinkHandler = createDeeplinkHandler();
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
    factory.activityDefinitionRepository = createActivityDefinitionRepository();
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
    factory.activityCalorieCalculator = createActivityCalorieCalculator();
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
    preloader2.bodyMetricDefinitionDataMapper = new BodyMetricDefinitionDataMapper();
    preloader2.bodyMetricDefinitionMapper = new BodyMetricDefinitionMapper();
    preloader.bodyMetricDefinitionPreloader = preloader2;
    Context context2 = applicationComponent.getContext();
    Objects.requireNonNull(context2, "Cannot return null from a non-@Nullable component method");
    ElraLorPreloader preloader3 = new ElraLorPreloader(context2);
    preloader3.elraLorDataMapper = createElraLorDataMapper();
    preloader3.elraLorMapper = createElraLorMapper();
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
    requester.eventDetailResponseParser = new ScheduleEventDetailApiResponseParser();
    requester.dateFormatter = new DateFormatter();
    requester.retrofitApiClient = createRetrofitApiClient();
    return requester;
  }

  /**
   * Injects the coach club switcher screen with its presenter, dialog factory and list adapter.
   */
  @Override
  public void injectCoachClubSwitcherActivity(CoachClubSwitcherActivity activity) {
    CoachClubSwitcherPresenter presenter = new CoachClubSwitcherPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.clubSwitcherRetrieveInteractor = createClubSwitcherRetrieveInteractor();
    presenter.userDetails = createUserDetails();
    presenter.switchClubCoach = provideSwitchClubCoach();
    presenter.networkDetector = createNetworkDetector();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = createDialogFactory();
    activity.clubSwitcherAdapter = createClubSwitcherAdapter();
  }

  /**
   * Injects the habit settings screen. The settings interactor and the presenter each receive
   * their own habit interactor from separate create calls.
   */
  @Override
  public void injectHabitSettingsActivity(HabitSettingsActivity activity) {
    HabitSettingsPresenter presenter = new HabitSettingsPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    HabitSettingsInteractor interactor = new HabitSettingsInteractor();
    interactor.habitInteractor = createHabitInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    presenter.habitSettingsInteractor = interactor;
    presenter.habitInteractor = createHabitInteractor();
    NavigatorHabits habits = new NavigatorHabits();
    // The habits navigator is bound to the current activity taken from the activity provider.
    habits.activity = activityProvider.get();
    presenter.navigator = habits;
    // Result unused; the presenter gets no user details field here.
    createUserDetails();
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
    requester.userCurrentApiResponseParser = new UserCurrentApiResponseParser();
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
  public void injectTrainingDetailsOnboardingActivity(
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
  public void injectActivateCoachClientWebViewActivity(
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
    interactor.activityCalorieCalculator = createActivityCalorieCalculator();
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
  public void injectWorkoutHistoryActivity(WorkoutHistoryActivity activity) {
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
  public void injectCheckInBarcodesActivity(CheckInBarcodesActivity activity) {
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
    createActivityCalorieCalculator();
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
    repository.clubGoalMapper = mapper;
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
}
