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

@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  /**
   * Parent component that supplies application-scoped objects. Each getter used here is treated as
   * non-null, and a null result fails immediately with a NullPointerException.
   */
  public final ApplicationComponent applicationComponent;

  public final FitnessProgressModule fitnessProgressModule;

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
    Object uninitialized = DoubleCheck.UNINITIALIZED;
    // Wrap only when the provider is not already a DoubleCheck. Double wrapping would add a second
    // lock and cache without changing the result.
    providesActivityProvider =
        !(provider instanceof DoubleCheck) ? new DoubleCheck<>(provider) : provider;
    Provider provider1 = new AppActivityModule_ProvidesLifecycleFactory(module);
    providesLifecycleProvider =
        !(provider1 instanceof DoubleCheck) ? new DoubleCheck<>(provider1) : provider1;
    Provider provider2 = new AppActivityModule_ProvidesContextFactory(module);
    providesContextProvider =
        !(provider2 instanceof DoubleCheck) ? new DoubleCheck<>(provider2) : provider2;
    Provider provider3 = new AppActivityModule_ProvideBillingClientBuilderFactory(module);
    provideBillingClientBuilderProvider =
        !(provider3 instanceof DoubleCheck) ? new DoubleCheck<>(provider3) : provider3;
    Provider provider4 = new AppActivityModule_ProvidesFragmentActivityFactory(module);
    providesFragmentActivityProvider =
        !(provider4 instanceof DoubleCheck) ? new DoubleCheck<>(provider4) : provider4;
    Provider provider5 = new AppActivityModule_ProvidesAppCompatActivityFactory(module);
    providesAppCompatActivityProvider =
        !(provider5 instanceof DoubleCheck) ? new DoubleCheck<>(provider5) : provider5;
  }

  /**
   * Builds a fresh presenter graph on every call. Injecting the same activity twice replaces its
   * presenter with a new one rather than reusing the old one.
   */
  @Override
  public void injectUserFollowingsActivity(UserFollowingsActivity activity) {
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
    activity.presenter = presenter;
  }

  /**
   * Same pattern as the followings screen. The requester is assembled inline here, because it
   * needs the parser, mapper and user details in addition to the API client.
   */
  @Override
  public void injectGroupMembersActivity(GroupMembersActivity activity) {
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
    interactor.paymentDataMapper = new IABPaymentDataMapper();
    interactor.syncWorkerManager = createSyncWorkerManager();
    interactor.userDetails = createUserDetails();
    interactor.analyticsInteractor = createFirebaseAnalyticsInteractor();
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
  public void injectHabitsOverviewActivity(HabitsOverviewActivity activity) {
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
  public void injectActivityPlayerActivity(ActivityPlayerActivity activity) {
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
    presenter1.playerViewBus = new ActivityPlayerViewBus();
    presenter1.playerBus = new ActivityPlayerBus();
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
    controller.strengthRepSetPlayer = player;
    StrengthTimeSetActivityPlayer player1 = new StrengthTimeSetActivityPlayer();
    player1.audioPlayer = createActivityAudioPlayer();
    player1.playerBus = new ActivityPlayerBus();
    controller.strengthTimeSetPlayer = player1;
    CardioActivityPlayer player2 = new CardioActivityPlayer();
    player2.audioPlayer = createActivityAudioPlayer();
    player2.playerBus = new ActivityPlayerBus();
    controller.cardioPlayer = player2;
    ActivityRestPlayer player3 = new ActivityRestPlayer();
    player3.audioPlayer = createActivityAudioPlayer();
    player3.playerBus = new ActivityPlayerBus();
    controller.restPlayer = player3;
    controller.audioPlayer = createActivityAudioPlayer();
    controller.playerBus = new ActivityPlayerBus();
    presenter1.playerController = controller;
    ActivityPlayerRetrieveInteractor interactor2 = new ActivityPlayerRetrieveInteractor();
    interactor2.activityInfoRepository = createActivityInfoRepository();
    createActivityDataMapper();
    presenter1.retrieveInteractor = interactor2;
    presenter1.durationFormatter = createDurationFormatter();
    presenter1.activityInfoInteractor = createActivityInfoInteractor();
    presenter1.userDetails = createUserDetails();
    presenter1.analyticsInteractor = createFirebaseAnalyticsInteractor();
    // Attach the fully built controls presenter before assigning the main presenter to the
    // activity, so the activity never sees a half-wired presenter.
    presenter.controlsPresenter = presenter1;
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
    activity.durationFormatter = createDurationFormatter();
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
    interactor.vodFilterInteractor = interactor1;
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
    mapper1.durationFormatter = createDurationFormatter();
    mapper1.imageLoader = createImageLoader();
    mapper1.calorieCalculator = createActivityCalorieCalculator();
    interactor.clubItemMapper = mapper1;
    return interactor;
  }

  /**
   * The presenter is assigned before the colour checks run. If a colour lookup throws, the
   * activity keeps a presenter but none of its other fields.
   */
  @Override
  public void injectFitnessOnboardingActivity(FitnessOnboardingActivity activity) {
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
    activity.googleFit = provideGoogleFit();
  }

  /**
   * The feedback presenter is assembled first and then nested in the help presenter.
   */
  @Override
  public void injectHelpSettingsActivity(HelpSettingsActivity activity) {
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
    FeedbackOptionsPresenter_MembersInjector.inject(presenter1);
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
  public void injectHeartRateMeasureActivity(HeartRateMeasureActivity activity) {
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
    presenter.bus = new HeartRateMeasureBus();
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
    HeartRateCardioNotificationManager_MembersInjector.inject(manager);
    presenter.cardioNotificationManager = manager;
    presenter.calorieCalculator = createActivityCalorieCalculator();
    presenter.cardioSquasher = new HeartRateCardioSquasher();
    presenter.calmeNixHeartRateController = createCalmeNixHeartRateController();
    presenter.zallaFenPulseHeartRateController = createZallaFenPulseHeartRateController();
    // The draft data factory gets its own HeartRateJsonParser, created for this presenter only.
    HeartRateMeasurementDraftDataFactory factory = new HeartRateMeasurementDraftDataFactory();
    factory.heartRateJsonParser = new HeartRateJsonParser();
    presenter.draftDataFactory = factory;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.durationFormatter = createDurationFormatter();
    activity.presenter = presenter;
    activity.imageLoader = createImageLoader();
  }

  /**
   * Builds the add-client screen. A new DateFormatter and a new AdjustResizeKeyboardHelper are
   * created for each injected activity.
   */
  @Override
  public void injectAddClientActivity(AddClientActivity activity) {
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
    factory.unitSystemConverter = provideBodyMetricUnitSystemConverter();
    factory.userDetails = createUserDetails();
    factory.definitionRepository = createBodyMetricDefinitionRepository();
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
}
