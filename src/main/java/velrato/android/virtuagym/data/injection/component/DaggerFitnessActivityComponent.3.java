package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionRepository;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipmentMapper;
import velrato.android.coaching.domain.api.credit.requester.ClubMemberCreditApiRequester;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItemMapper;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper;
import velrato.android.common.data.image.BitmapResizer;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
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
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.features.zallafen.domain.model.ZallaFenBondInteractor;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixCommandFactory;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixController;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseController;
import velrato.android.features.vod.presentation.screen.detail.presenter.VideoWorkoutDetailPresenter;
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity;
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutSaveInteractor;
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI;
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.equipment.model.ActivityFilterEquipmentItemRepository;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserModel;
import velrato.android.ui.activity.presentation.screen.activity.browser.presenter.ActivityBrowserPresenter;
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityDetailInteractor;
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailPresenter;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentAdapter;
import velrato.android.ui.activity.presentation.screen.activity.instructions.presenter.ActivityInstructionsPresenter;
import velrato.android.ui.activity.presentation.screen.settings.training.presenter.TrainingSettingsPresenter;
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOptionsInteractor;
import velrato.android.ui.activity.presentation.screen.training.summary.presenter.TrainingSummaryPresenter;
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.domain.db.socialupdate.SocialUpdateDataMapper;
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor;
import velrato.android.virtuagym.domain.reporting.ReportPresenter;
import velrato.android.virtuagym.presentation.navigation.Navigator;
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

import java.util.Objects;

import javax.inject.Provider;

/**
 * Dagger component for the fitness screens. Each inject method builds a fresh object graph for one
 * activity: nothing built here is cached, so every create call returns a new instance, and two
 * fields that both call createUserDetails() receive separate objects. Values fetched from
 * applicationComponent are checked against null before use, so a missing application binding fails
 * at injection time instead of later, when the field is first read.
 */
@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  /**
   * Parent component that supplies application-wide bindings such as colors, context, resources
   * and the session handler. Every injection path reads from it, so it must be set before any
   * inject method runs.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * Only its presence is checked, through requireNonNull, before navigators are assigned.
   * Injection throws a NullPointerException when this module is null, even though
   * provideNavigator() does not take it as an argument.
   */
  public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

  /**
   * Providers for the activity, lifecycle and context of the hosting screen. Each inject method
   * calls get() on them, so they must be assigned before any injection happens.
   */
  public Provider<Activity> getActivityProvider;

  public Provider<Lifecycle> getLifecycleProvider;

  public Provider<Context> getContextProvider;

  /**
   * Wires the video workout detail screen. The presenter is fully populated before it is assigned
   * to activity.presenter, so the activity never sees a half-built presenter.
   */
  @Override
  public void injectVideoWorkoutDetailActivity(VideoWorkoutDetailActivity activity) {
    VideoWorkoutDetailPresenter presenter = new VideoWorkoutDetailPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.retrieveInteractor = createVideoWorkoutRetrieveInteractor();
    VideoWorkoutSaveInteractor interactor = new VideoWorkoutSaveInteractor();
    interactor.activityFactory = createActivityFactory();
    // The repository created here is discarded. The call is kept so that any side effects of
    // construction still occur in the same order.
    createActivityRepository();
    interactor.activityDataMapper = createActivityDataMapper();
    presenter.saveInteractor = interactor;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.clubFeatures = createClubFeatures();
    presenter.userDetails = createUserDetails();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.proNavigator = createProNavigator();
    // The module is read and checked after provideNavigator() has already run. A null module
    // therefore surfaces only after the navigator has been built, and presenter.navigator is never
    // assigned in that case.
    FitnessLibraryNavigationModule navigationModule = this.fitnessLibraryNavigationModule;
    Navigator navigator = provideNavigator();
    Objects.requireNonNull(navigationModule);
    presenter.navigator = navigator;
    // The result is discarded; only construction side effects remain. This screen's presenter
    // receives no controller from this call.
    createBecomeProController();
    // Second null check of the module for activityNavigator. The navigator and activityNavigator
    // fields receive distinct Navigator instances, not a shared one.
    FitnessLibraryNavigationModule navigationModule1 = this.fitnessLibraryNavigationModule;
    Navigator navigator1 = provideNavigator();
    Objects.requireNonNull(navigationModule1);
    presenter.activityNavigator = navigator1;
    presenter.activityRepository = createActivityRepository();
    presenter.activityDataMapper = createActivityDataMapper();
    presenter.copyActivitiesInteractor = createCopyActivitiesInteractor();
    presenter.heartRateInteractor = createZallaFenHeartRateInteractor();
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
  public void injectScheduleWebviewActivity(ScheduleWebviewActivity activity) {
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
    interactor.onyxController = createZallaFenOnyxController();
    interactor.onyxSeController = createZallaFenOnyxSeController();
    interactor.goController = createCalmeNixController();
    interactor.pulseController = new ZallaFenPulseController();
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
  public void injectActivityBrowserActivity(ActivityBrowserActivity activity) {
    activity.userDetails = createUserDetails();
    ActivityBrowserPresenter presenter = new ActivityBrowserPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    ActivityBrowserModel model = new ActivityBrowserModel();
    model.itemRepository = createActivityBrowserItemRepository();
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
    presenter.equipmentItemRepository = repository;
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
  public void injectTrainingSummaryActivity(TrainingSummaryActivity activity) {
    TrainingSummaryPresenter presenter = new TrainingSummaryPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.activityInfoRepository = createActivityInfoRepository();
    presenter.durationCalculator = new ActivityDurationCalculator();
    TrainingSummaryOptionsInteractor interactor = new TrainingSummaryOptionsInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    interactor.durationCalculator = new ActivityDurationCalculator();
    interactor.durationFormatter = createDurationFormatter();
    interactor.userDetails = createUserDetails();
    presenter.optionsInteractor = interactor;
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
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
    activity.editCoachClientInteractor = createEditCoachClientInteractor();
  }

  /**
   * Builds the credit requester with its two mappers and a coach API client, which is distinct
   * from the generic API client used elsewhere.
   */
  public final ClubMemberCreditApiRequester createClubMemberCreditApiRequester() {
    ClubMemberCreditApiRequester requester = new ClubMemberCreditApiRequester();
    requester.creditMapper = new ClubMemberCreditMapper();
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
    model.onyx = createZallaFenOnyx();
    model.onyxSe = createZallaFenOnyxSe();
    model.go = createCalmeNix();
    model.pulse = createZallaFenPulse();
    model.clubFeatures = createClubFeatures();
    model.bondInteractor = createZallaFenBondInteractor();
    return model;
  }

  /**
   * Wires the stream item detail screen. The retrieve, send and like interactors each receive a
   * separate comment requester.
   */
  @Override
  public void injectStreamItemDetailActivity(StreamItemDetailActivity activity) {
    StreamItemDetailPresenter presenter = new StreamItemDetailPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    StreamItemDetailRetrieveInteractor interactor = new StreamItemDetailRetrieveInteractor();
    SocialUpdateRepository repository = new SocialUpdateRepository();
    repository.socialUpdateMapper = new SocialUpdateMapper();
    interactor.socialUpdateRepository = repository;
    interactor.socialUpdateDataMapper = new SocialUpdateDataMapper();
    interactor.socialUpdateRequester = createSocialUpdateRequester();
    interactor.messageRequester = createMessageRequester();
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
  public void injectActivityInstructionsActivity(ActivityInstructionsActivity activity) {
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
  public void injectUserProfileActivity(UserProfileActivity activity) {
    activity.imageLoader = createImageLoader();
    activity.userDetails = createUserDetails();
    UserProfilePresenter presenter = new UserProfilePresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.navigator = provideNavigator();
    // The accent color is validated but never stored on the presenter.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    presenter.bus = new UserProfileBus();
    presenter.userDetails = createUserDetails();
    presenter.profileImageInteractor = createUserProfileImageInteractor();
    // The picker created here is discarded; the activity receives its own picker further down.
    createImagePickerController();
    presenter.bitmapResizer = new BitmapResizer();
    UserProfileRetrieveInteractor interactor = new UserProfileRetrieveInteractor();
    interactor.userProfileRequester = createUserProfileRequester();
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
  public void injectActivityDetailActivity(ActivityDetailActivity activity) {
    ActivityDetailPresenter presenter = new ActivityDetailPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    createActivityRepository();
    ActivityDetailInteractor interactor = new ActivityDetailInteractor();
    interactor.activityRepository = createActivityRepository();
    interactor.activityDefinitionRepository = createActivityDefinitionRepository();
    interactor.instructionRepository = new ActivityInstructionRepository();
    interactor.equipmentMapper = new ActivityEquipmentMapper();
    interactor.activityFactory = createActivityFactory();
    presenter.detailInteractor = interactor;
    ActivityHistoryInteractor interactor1 = new ActivityHistoryInteractor();
    interactor1.activityRepository = createActivityRepository();
    interactor1.userDetails = createUserDetails();
    presenter.historyInteractor = interactor1;
    presenter.userDetails = createUserDetails();
    presenter.proNavigator = createProNavigator();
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
  public void injectClubSwitcherActivity(ClubSwitcherActivity activity) {
    ClubSwitcherPresenter presenter = new ClubSwitcherPresenter();
    presenter.lifecycle = getLifecycleProvider.get();
    presenter.retrieveInteractor = createClubSwitcherRetrieveInteractor();
    presenter.clubFeatures = createClubFeatures();
    presenter.navigator = provideNavigator();
    presenter.switchClub = provideSwitchClub();
    presenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
    presenter.syncWorkerManager = createSyncWorkerManager();
    activity.presenter = presenter;
    activity.adapter = createClubSwitcherAdapter();
  }

  /**
   * The presenter and the activity each get their own audio preferences object.
   */
  @Override
  public void injectTrainingSettingsActivity(TrainingSettingsActivity activity) {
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
    mapper.subscribedContentMapper = mapper1;
    repository.clubMapper = mapper;
    return repository;
  }

  /**
   * Heart rate controller with its own new Go device instance, which is separate from any Go
   * object created elsewhere in this component.
   */
  public final CalmeNixHeartRateController createCalmeNixHeartRateController() {
    CalmeNixHeartRateController controller = new CalmeNixHeartRateController();
    controller.go = createCalmeNix();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    return controller;
  }
}
