package velrato.android.virtuagym.data.injection.component;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import velrato.android.coaching.domain.api.CoachApiClient;
import velrato.android.common.data.AppPackage;
import velrato.android.common.data.http.HttpRequester;
import velrato.android.common.data.image.BitmapResizer;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.domain.api.access.AccessRequester;
import velrato.android.common.domain.api.club.requester.ClubRequester;
import velrato.android.common.domain.api.club.response.ClubV0ApiResponseParser;
import velrato.android.common.domain.api.club.response.ClubV0SingleApiResponseParser;
import velrato.android.common.domain.api.user.response.UserCurrentApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeDataMapper;
import velrato.android.common.domain.model.club.ClubMapper;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.domain.unitsystem.WeightUnitSystem;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter;
import velrato.android.common.presentation.resource.ResourceRetriever;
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
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus;
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper;
import velrato.android.virtuagym.presentation.screen.video.StreamingVideoActivity;
import velrato.android.virtuagym.presentation.widget.headerimageview.HeaderImageViewActivity;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Activity-scoped component that builds each screen's object graph by hand. It gets
 * application-wide objects from applicationComponent and creates most other collaborators fresh on
 * each call, so two fields filled from the same create method never share an instance.
 */
@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  /**
   * Parent component. Every getter read from it is checked for null right away, so a null binding
   * fails at injection time instead of at first use.
   */
  public final ApplicationComponent applicationComponent;
  /**
   * Supplies the lifecycle handed to every presenter built here. It must be set before any inject
   * or create method runs, or the first get() throws a NullPointerException.
   */
  public Provider<Lifecycle> lifecycleProvider;

  @Override
  public void injectZallaFenOnyxMeasurementActivity(ZallaFenOnyxMeasurementActivity activity) {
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
    formatter.durationFormatter = createDurationFormatter();
    formatter.unitSystemConverter = provideBodyMetricUnitSystemConverter();
    itemMapper.valueUnitFormatter = formatter;
    itemMapper.repository = createBodyMetricDefinitionRepository();
    model.itemMapper = itemMapper;
    // This ZallaFenOnyx is a separate instance from any built in createZallaFenOnyxController.
    // The two do not share fields set after construction.
    model.onyx = createZallaFenOnyx();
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
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.userDetails = createUserDetails();
  }

  @Override
  public void injectStreamingVideoActivity(StreamingVideoActivity activity) {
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
    requester.clubApiResponseParser = new ClubV0ApiResponseParser();
    requester.clubApiSingleResponseParser = new ClubV0SingleApiResponseParser();
    ClubMapper mapper = new ClubMapper();
    mapper.featureMapper = new ClubFeatureMapper();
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
    interactor.calmeNixHeartRateController = createCalmeNixHeartRateController();
    return interactor;
  }

  @Override
  public void injectScheduleActivity(ScheduleActivity activity) {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.navigator = provideNavigator();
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
    filterInteractor.activityRepository = createActivityDefinitionRepository();
    filterInteractor.prefsInteractor = new ScheduleFilterPrefsInteractor();
    interactor.filterInteractor = filterInteractor;
    interactor.retrieveInteractor = createScheduleRetrieveInteractor();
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
  public void injectGroupOverviewActivity(GroupOverviewActivity activity) {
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
    Object syncFinishedObservable = SyncBus.syncFinishedObservable;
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
  public void injectStreamItemLikersActivity(StreamItemLikersActivity activity) {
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
  public void injectHeaderImageViewActivity(HeaderImageViewActivity activity) {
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
    interactor.itemRepository = repository;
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
    controller.onyx = createZallaFenOnyx();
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
  public void injectCoachMembershipActivity(CoachMembershipActivity activity) {
    CoachMembershipPresenter presenter = new CoachMembershipPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.coachIabInteractor = createCoachIabInteractor();
    presenter.coachMembershipInteractor = new CoachMembershipInteractor();
    presenter.syncWorkerManager = createSyncWorkerManager();
    // The navigator is built and discarded, so the presenter gets none from this method.
    provideNavigator();
    presenter.userDetails = createUserDetails();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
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
  public void injectIxreTixActivity(IxreTixActivity activity) {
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
    presenter.switchClub = provideSwitchClub();
    presenter.clubMemberRepository = createClubMemberRepository();
    AccessRequester requester = new AccessRequester();
    requester.apiClient = createApiClient();
    requester.responseParser = new UserCurrentApiResponseParser();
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
  public void injectProfessionalProfileEditorActivity(ProfessionalProfileEditorActivity activity) {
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
    interactor.coachProfileMapper = createCoachProfileMapper();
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
  public void injectCheckInBarcodeCreateActivity(CheckInCheckInBarcodeCreateActivity activity) {
    CheckInBarcodeCreatePresenter presenter = new CheckInBarcodeCreatePresenter();
    presenter.lifecycle = lifecycleProvider.get();
    CheckInBarcodeCreateInteractor interactor = new CheckInBarcodeCreateInteractor();
    interactor.checkInBarcodeDataMapper = new CheckInBarcodeDataMapper();
    // The barcode validator is created per interactor. No validation state is shared between
    // screens.
    interactor.barcodeValidator = new BarcodeValidator();
    presenter.checkInBarcodeCreateInteractor = interactor;
    presenter.navigator = provideNavigator();
    presenter.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
  }

  public final CoachApiClient createCoachApiClient() {
    CoachApiClient client = new CoachApiClient();
    // The only dependency is the retrofit factory, taken from provideMonolithRetrofitFactory.
    client.retrofitFactory = provideMonolithRetrofitFactory();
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
  public void injectHabitIntakeActivity(HabitIntakeActivity activity) {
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
  public void injectChallengeOverviewActivity(ChallengeOverviewActivity activity) {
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
    Object syncFinishedObservable = SyncBus.syncFinishedObservable;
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
}
