package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.activity_core.trainingsessions.domain.HeartRateCardioSessionInteractor;
import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester;
import velrato.android.coaching.domain.model.client.CoachClientMapper;
import velrato.android.common.data.api.ApiClient;
import velrato.android.common.data.api.UserCredentialsProvider;
import velrato.android.common.data.api.errorhandling.ApiErrorHandler;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.api.group.requester.GroupRequester;
import velrato.android.common.domain.api.group.response.GroupApiResponseParser;
import velrato.android.common.domain.api.group.response.GroupDetailApiResponseParser;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.api.userprivacy.requester.UserPrivacyRequester;
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester;
import velrato.android.common.domain.api.userprofile.response.UserProfileApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.user.UserDataMapper;
import velrato.android.common.domain.db.user.UserRepository;
import velrato.android.common.domain.model.group.GroupMapper;
import velrato.android.common.domain.model.user.UserMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.model.userprofile.UserProfileMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.domain.sync.worker.SyncWorkerManager;
import velrato.android.common.domain.url.AutologinUrlGenerator;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.app.AppActivityModule;
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.navigation.IProNavigator;
import velrato.android.common.presentation.progress.detail.view.ProgressTrackerDetailActivity;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController;
import velrato.android.features.habits.domain.HabitCompletedDialogInteractor;
import velrato.android.features.habits.domain.HabitFactory;
import velrato.android.features.habits.domain.HabitInteractor;
import velrato.android.features.habits.domain.HabitWeekInteractor;
import velrato.android.features.habits.domain.db.habit.HabitDataMapper;
import velrato.android.features.habits.domain.db.habit.HabitRepository;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityMapper;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityRepository;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.AudioPreferences;
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule_ProvideProNavigatorFactory;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import velrato.android.virtuagym.presentation.navigation.Navigator;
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
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus;
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.view.SearchUsersActivity;
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus;
import velrato.android.virtuagym.presentation.screen.workout.schedule.presenter.ScheduleWorkoutPresenter;
import velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Dagger-generated component for fitness screens. Each inject method builds a fresh object graph
 * by hand, so unscoped types such as UserDetails, ApiClient or the analytics interactor are new
 * instances per call and never shared between a presenter and its activity unless the same call
 * result is assigned to both.
 */
@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  public final ApplicationComponent applicationComponent;

  public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

  public Provider<Activity> provideActivityProvider;

  public Provider<Lifecycle> provideLifecycleProvider;

  public Provider<FragmentActivity> provideFragmentActivityProvider;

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
  public void injectEditClientBankActivity(EditClientBankActivity activity) {
    EditClientBankPresenter presenter = new EditClientBankPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    presenter.editCoachClientInteractor = createEditCoachClientInteractor();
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
  public void injectCoachDetailActivity(CoachDetailActivity activity) {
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
    repository.activityMapper = provideActivityMapper();
    return repository;
  }

  public final GroupRequester createGroupRequester() {
    GroupRequester requester = new GroupRequester();
    requester.apiClient = createApiClient();
    requester.userDetails = createUserDetails();
    requester.groupApiResponseParser = new GroupApiResponseParser();
    requester.groupDetailApiResponseParser = new GroupDetailApiResponseParser();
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
  public void injectProgressTrackerDetailActivity(
      ProgressTrackerDetailActivity activity) {
    activity.presenter = progressTrackerDetailPresenter();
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
  public void injectProIntakeActivity(ProIntakeActivity activity) {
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
    interactor.coachClientMapper = new CoachClientMapper();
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
    interactor.fragmentActivity = provideFragmentActivityProvider.get();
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
  public void injectUserPrivacySettingsActivity(UserPrivacySettingsActivity activity) {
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
  public void injectSelectCoachClientActivity(SelectCoachClientActivity activity) {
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
  public void injectSearchUsersActivity(SearchUsersActivity activity) {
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
  public void injectCoachingAccessActivity(CoachingAccessActivity activity) {
    activity.navigator = provideNavigator();
    CoachingAccessPresenter presenter = new CoachingAccessPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    presenter.accentColor = color;
    presenter.fitnessPreloader = createFitnessPreloader();
    presenter.emailAccessRequester = createEmailAccessRequester();
    presenter.syncBus = new SyncBus();
    presenter.userDetails = createUserDetails();
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    presenter.sessionHandler = handler;
    presenter.googleSmartLockPresenter = provideGoogleSmartLockPresenter();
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
    mapper.activityMapper = provideActivityMapper();
    repository.habitActivityMapper = mapper;
    interactor.habitActivityRepository = repository;
    return interactor;
  }

  public final UserMapper createUserMapper() {
    UserMapper mapper = new UserMapper();
    mapper.userDetails = createUserDetails();
    return mapper;
  }

  @Override
  public void injectScheduleWorkoutActivity(ScheduleWorkoutActivity activity) {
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
  public void injectEditClientAddressActivity(
      EditClientAddressActivity activity) {
    EditClientAddressPresenter presenter = new EditClientAddressPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    presenter.editCoachClientInteractor = createEditCoachClientInteractor();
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
    interactor.activityCalorieCalculator = createActivityCalorieCalculator();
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
  public void injectBecomeProPlatformActivity(BecomeProPlatformActivity activity) {
    activity.webPagePresenter = createWebPagePresenter();
    activity.externalActionHandler = createExternalActionHandler();
    activity.permissionRequester = createPermissionRequester();
    activity.adjustResizeKeyboardHelper = new AdjustResizeKeyboardHelper();
    activity.navigator = provideNavigator();
    activity.userDetails = createUserDetails();
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    activity.platformUrl = url;
    activity.analyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.autologinUrlGenerator = createAutologinUrlGenerator();
  }

  @Override
  public void injectChallengeDetailActivity(ChallengeDetailActivity activity) {
    // Result discarded; the presenter receives its own analytics interactor a few lines down.
    createFirebaseAnalyticsInteractor();
    activity.imageLoader = createImageLoader();
    ChallengeDetailPresenter presenter = new ChallengeDetailPresenter();
    presenter.lifecycle = provideLifecycleProvider.get();
    ChallengeDetailInteractor interactor = new ChallengeDetailInteractor();
    interactor.challengeRequester = provideChallengeRequester();
    interactor.userDetails = createUserDetails();
    interactor.retrofitApiClient = createRetrofitApiClient();
    presenter.interactor = interactor;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    // This dialog factory is dropped; the activity receives a separate one after the presenter is
    // assigned.
    createDialogFactory();
    presenter.durationFormatter = createDurationFormatter();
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
