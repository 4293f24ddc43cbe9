package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDurationInteractor;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.branding.PrimaryDarkColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.DistanceConverter;
import velrato.android.common.domain.conversion.DurationFormatter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.progress.detail.model.graph.ChartYAxisDurationFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.DeltaValueFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameFactory;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector_MembersInjector;
import velrato.android.common.presentation.progress.detail.presenter.ProgressTrackerDetailPresenter;
import velrato.android.common.presentation.progress.overview.ProgressOverviewBus;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.screen.pro.pricing.presenter.ProPricingPresenter;
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity;
import velrato.android.common.presentation.widget.card.progress.presenter.BodyMetricDialogPresenter;
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory;
import velrato.android.ui.activity.domain.model.activity.MoveActivitiesInteractor;
import velrato.android.ui.activity.domain.model.activity.SelectionLinkableValidator;
import velrato.android.ui.activity.domain.repository.ActivityInfoInteractor;
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserResultSimpleHelper;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemMapper;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemRepository;
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DorteNorListItemGrouper;
import velrato.android.ui.activity.presentation.screen.activity.player._page.model.ActivityPlayerPageModel;
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemOrderInteractor;
import velrato.android.ui.activity.presentation.widget.activity.statistics.ActivityStatisticsInteractor;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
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

import java.util.Objects;

import javax.inject.Provider;

/**
 * Dagger component for the fitness activity screens. Each inject method builds a fresh object
 * graph per call, so nothing here is shared between screens unless the ApplicationComponent hands
 * out the same instance.
 */
@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  public final ApplicationComponent applicationComponent;

  /**
   * Passed to providesBodyMetricDialogFactory when the progress tracker detail presenter is built.
   */
  public final FitnessProgressModule fitnessProgressModule;

  /**
   * Providers for activity-scoped objects. get() is called once for each field that needs the
   * value, and the inject methods only read these providers, never assign them.
   */
  public Provider<Activity> activityProvider;

  public Provider<Lifecycle> lifecycleProvider;

  public Provider<Context> contextProvider;

  public Provider<AppCompatActivity> appCompatActivityProvider;

  @Override
  public void injectCoachOnboardingActivity(CoachOnboardingActivity activity) {
    CoachOnboardingPresenter presenter = new CoachOnboardingPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    // A new navigator is built here, and a separate instance is passed to each object that asks
    // for one.
    presenter.navigator = getNavigator();
    // Each presenter gets its own RegisterNewCoachBus instance. Events posted on one bus reach the
    // other presenter only if the bus class shares its state internally.
    presenter.registerNewCoachBus = new RegisterNewCoachBus();
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    RegisterNewCoachPresenter registerPresenter = new RegisterNewCoachPresenter();
    registerPresenter.lifecycle = lifecycleProvider.get();
    RegisterNewCoachInteractor interactor = new RegisterNewCoachInteractor();
    interactor.emailAccessRequester = getEmailAccessRequester();
    interactor.userRequester = getUserRequester();
    interactor.fitnessPreloader = getFitnessPreloader();
    PortalRequester requester = new PortalRequester();
    requester.apiClient = getApiClient();
    interactor.portalRequester = requester;
    // The result is thrown away. The user details the presenter keeps come from a separate call
    // further down.
    getUserDetails();
    interactor.userMapper = getUserMapper();
    registerPresenter.interactor = interactor;
    registerPresenter.syncWorkerManager = getSyncWorkerManager();
    SessionHandler handler = applicationComponent.getSessionHandler();
    // Fails here, before any later field is set, when the parent component returns null for the
    // session handler.
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    registerPresenter.sessionHandler = handler;
    registerPresenter.syncBus = new SyncBus();
    // This is a separate RegisterNewCoachBus from the one given to the onboarding presenter above.
    registerPresenter.registerNewCoachBus = new RegisterNewCoachBus();
    registerPresenter.userDetails = getUserDetails();
    registerPresenter.switchClubCoach = getSwitchClubCoach();
    registerPresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    activity.registerNewCoachPresenter = registerPresenter;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    activity.dimensionConverter = converter;
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    // The activity also holds a register presenter, so both presenters are fully wired before the
    // activity can use either of them.
    activity.dialogFactory = getDialogFactory();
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
    mapper.userDetails = getUserDetails();
    mapper.durationFormatter = getDurationFormatter();
    repository.mapper = mapper;
    return repository;
  }

  /**
   * Builds a distance converter on user details. A new instance is returned on every call.
   */
  public final DistanceConverter getDistanceConverter() {
    DistanceConverter converter = new DistanceConverter();
    converter.userDetails = getUserDetails();
    return converter;
  }

  /**
   * Builds the progress tracker detail presenter and its whole graph. It includes a time frame
   * selector and a body metric dialog presenter that uses a fitness-specific dialog factory.
   */
  public final ProgressTrackerDetailPresenter getProgressTrackerDetailPresenter() {
    ProgressTrackerDetailPresenter presenter = new ProgressTrackerDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.interactor = getProgressTrackerDetailInteractor();
    // This formatter is built and given a duration formatter, but it is not assigned to any field
    // afterwards.
    new ChartYAxisDurationFormatter().durationFormatter = getDurationFormatter();
    DeltaValueFormatter formatter = new DeltaValueFormatter();
    formatter.durationFormatter = getDurationFormatter();
    formatter.bodyMetricUnitSystemConverter = getBodyMetricUnitSystemConverter();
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
    getBodyMetricDataMapper();
    BodyMetricRepository repository = new BodyMetricRepository();
    repository.bodyMetricMapper = getBodyMetricMapper();
    selector.bodyMetricRepository = repository;
    selector.userDetails = getUserDetails();
    // Runs the generated members injection for the selector after its fields are set. Moving this
    // call earlier could let the injector see fields that are still unset.
    TimeFrameSelector_MembersInjector.inject(selector);
    presenter.timeFrameSelector = selector;
    presenter.userDetails = getUserDetails();
    BodyMetricDialogPresenter dialogPresenter = new BodyMetricDialogPresenter();
    dialogPresenter.lifecycle = lifecycleProvider.get();
    dialogPresenter.userDetails = getUserDetails();
    // The module instance is passed to the provider method below together with the dialog factory.
    FitnessProgressModule module = this.fitnessProgressModule;
    FitnessBodyMetricDialogFactory dialogFactory = new FitnessBodyMetricDialogFactory();
    dialogFactory.context = contextProvider.get();
    // Only checks that the accent color is not null. The value is not stored on the dialog
    // factory.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    getBodyMetricDataMapper();
    dialogFactory.bodyMetricUnitSystemConverter = getBodyMetricUnitSystemConverter();
    ZallaFenBodyMetricDialogFactory zallaFenDialogFactory = new ZallaFenBodyMetricDialogFactory();
    zallaFenDialogFactory.context = contextProvider.get();
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    getBodyMetricDataMapper();
    zallaFenDialogFactory.bodyMetricUnitSystemConverter = getBodyMetricUnitSystemConverter();
    // The Onyx dialog factory is the only part of this graph that receives the Activity itself
    // rather than a Context.
    zallaFenDialogFactory.activity = activityProvider.get();
    dialogFactory.zallaFenBodyMetricDialogFactory = zallaFenDialogFactory;
    dialogFactory.zallaFenOnyx = getZallaFenOnyx();
    dialogFactory.zallaFenOnyxSe = getZallaFenOnyxSe();
    dialogFactory.userDetails = getUserDetails();
    dialogFactory.clubFeatures = getClubFeatures();
    // The return value of the module method is ignored. The presenter gets the concrete
    // FitnessBodyMetricDialogFactory that was built above.
    FitnessProgressModule_ProvidesBodyMetricDialogFactoryFactory.providesBodyMetricDialogFactory(module, dialogFactory);
    dialogPresenter.bodyMetricDialogFactory = dialogFactory;
    dialogPresenter.bodyMetricDataMapper = getBodyMetricDataMapper();
    dialogPresenter.bodyMetricUnitSystemConverter = getBodyMetricUnitSystemConverter();
    dialogPresenter.bodyMetricFactory = getBodyMetricFactory();
    dialogPresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    dialogPresenter.progressOverviewBus = new ProgressOverviewBus();
    // This builds a separate progress tracker detail interactor, apart from the one given to the
    // outer presenter.
    dialogPresenter.progressTrackerDetailInteractor = getProgressTrackerDetailInteractor();
    presenter.bodyMetricDialogPresenter = dialogPresenter;
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    presenter.proNavigator = getProNavigator();
    return presenter;
  }

  /**
   * Injects both the shared progress tracker detail presenter and a fitness-specific presenter.
   * Each one gets its own lifecycle lookup.
   */
  @Override
  public void injectFitnessProgressTrackerDetailActivity(FitnessProgressTrackerDetailActivity activity) {
    activity.presenter = getProgressTrackerDetailPresenter();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    // The dialog factory and unit converter are built here, but neither is stored on the activity.
    getDialogFactory();
    getBodyMetricUnitSystemConverter();
    activity.becomeProController = getBecomeProController();
    FitnessProgressTrackerDetailPresenter presenter = new FitnessProgressTrackerDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.navigator = getNavigator();
    presenter.zallaFenOnyx = getZallaFenOnyx();
    presenter.zallaFenOnyxSe = getZallaFenOnyxSe();
    activity.fitnessProgressTrackerDetailPresenter = presenter;
  }

  /**
   * Injects the onboarding activity.
   */
  @Override
  public void injectOnboardingActivity(OnboardingActivity activity) {
    activity.presenter = getOnboardingPresenter();
    // The primary color is only checked for null and is not stored. Only the accent color reaches
    // the activity.
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.dialogFactory = getDialogFactory();
  }

  /**
   * Builds the browser result helper. It saves both a single item's editable data and several
   * items at once.
   */
  public final ActivityBrowserResultSimpleHelper getActivityBrowserResultSimpleHelper() {
    ActivityBrowserResultSimpleHelper helper = new ActivityBrowserResultSimpleHelper();
    helper.activityEditableDataSaveInteractor = getActivityEditableDataSaveInteractor();
    helper.activityMultipleSaveInteractor = getActivityMultipleSaveInteractor();
    helper.userDetails = getUserDetails();
    helper.analyticsInteractor = getFirebaseAnalyticsInteractor();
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
    handler.navigator = getNavigator();
    handler.deeplinkHandler = getDeeplinkHandler();
    ZallaFenOnxyQrCodeMapper mapper = new ZallaFenOnxyQrCodeMapper();
    mapper.responseDecoder = getZallaFenOnyxMeasurementResponseDecoder();
    handler.zallaFenOnyxQrCodeMapper = mapper;
    QrScannerJsonContentDelegate delegate = new QrScannerJsonContentDelegate();
    delegate.navigator = getNavigator();
    JsonQrContentInteractor interactor = new JsonQrContentInteractor();
    interactor.activityFactory = getActivityFactory();
    interactor.activityDataMapper = getActivityDataMapper();
    interactor.bodyMetricDataMapper = getBodyMetricDataMapper();
    interactor.activityRepository = getActivityRepository();
    interactor.activityDefinitionRepository = getActivityDefinitionRepository();
    interactor.userDetails = getUserDetails();
    interactor.bodyMetricFactory = getBodyMetricFactory();
    interactor.bodyMetricUnitSystemConverter = getBodyMetricUnitSystemConverter();
    // The velocity unit comes from the parent component and is checked for null before the
    // interactor gets it.
    VelocityUnit unit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    interactor.velocityUnit = unit;
    interactor.distanceConverter = getDistanceConverter();
    interactor.analyticsInteractor = getFirebaseAnalyticsInteractor();
    delegate.jsonQrContentInteractor = interactor;
    delegate.dialogFactory = getDialogFactory();
    handler.jsonContentDelegate = delegate;
    QrScannerLfConnectDelegate lfConnectDelegate = new QrScannerLfConnectDelegate();
    lfConnectDelegate.navigator = getNavigator();
    // Each QR code requester gets its own API client from getApiClient.
    QrCodeRequester requester = new QrCodeRequester();
    requester.apiClient = getApiClient();
    lfConnectDelegate.qrCodeRequester = requester;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    lfConnectDelegate.resourceRetriever = retriever;
    lfConnectDelegate.dialogFactory = getDialogFactory();
    // The LF Connect delegate is the only part of this handler that gets a Context.
    lfConnectDelegate.context = contextProvider.get();
    handler.lfConnectDelegate = lfConnectDelegate;
    return handler;
  }

  /**
   * Injects the training details screen. This is the largest graph in the component: it covers the
   * diary day, selection, moving, ordering, QR scanning, plan durations, habits and heart rate
   * collaborators.
   */
  @Override
  public void injectTrainingDetailsActivity(TrainingDetailsActivity activity) {
    TrainingDetailsPresenter presenter = new TrainingDetailsPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.activityDiaryDayBus = new ActivityDiaryDayBus();
    presenter.syncWorkerManager = getSyncWorkerManager();
    // The move interactor is built with no fields set.
    presenter.activityDiaryDayMoveInteractor = new ActivityDiaryDayMoveInteractor();
    ActivityDiaryDayInteractor interactor = new ActivityDiaryDayInteractor();
    ActivityDiaryDayItemRepository repository = new ActivityDiaryDayItemRepository();
    ActivityDiaryDayItemMapper mapper = new ActivityDiaryDayItemMapper();
    // Each use of the resource retriever checks the parent's result for null again, here and in
    // the grouper, the confirmation text factory and the bottom menu.
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    mapper.userDetails = getUserDetails();
    mapper.durationFormatter = getDurationFormatter();
    mapper.activityMapper = getActivityMapper();
    mapper.displayDensityInteractor = getTrainingSettingsDisplayDensityInteractor();
    repository.itemMapper = mapper;
    repository.userDetails = getUserDetails();
    interactor.itemRepository = repository;
    interactor.activityRepository = getActivityRepository();
    ActivityDiaryDayListItemPlanGrouper grouper = new ActivityDiaryDayListItemPlanGrouper();
    ResourceRetriever grouperRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(grouperRetriever, "Cannot return null from a non-@Nullable component method");
    grouper.resourceRetriever = grouperRetriever;
    interactor.planGrouper = grouper;
    interactor.dorteNorGrouper = new DorteNorListItemGrouper();
    interactor.userDetails = getUserDetails();
    presenter.activityDiaryDayInteractor = interactor;
    // The result is thrown away. The activity gets its own dialog factory near the end of this
    // method.
    getDialogFactory();
    presenter.navigator = getNavigator();
    presenter.navigatorZallaFen = getNavigatorZallaFen();
    ActivityDiaryDaySelectInteractor selectInteractor = new ActivityDiaryDaySelectInteractor();
    selectInteractor.activityInfoInteractor = getActivityInfoInteractor();
    selectInteractor.activityInfoRepository = getActivityInfoRepository();
    selectInteractor.activityRepository = getActivityRepository();
    selectInteractor.activityDefinitionRepository = getActivityDefinitionRepository();
    selectInteractor.activityDataMapper = getActivityDataMapper();
    selectInteractor.selector = new ActivityDiaryDaySelector();
    // The result is thrown away. The duration interactor below gets its own plan instance
    // repository.
    getPlanInstanceRepository();
    selectInteractor.copyActivitiesInteractor = getCopyActivitiesInteractor();
    MoveActivitiesInteractor moveInteractor = new MoveActivitiesInteractor();
    // MoveActivitiesInteractor is the only object here given the raw SQLiteDatabase. It fails
    // early if the parent returns null.
    SQLiteDatabase database = applicationComponent.getDatabase();
    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable component method");
    moveInteractor.database = database;
    moveInteractor.activityInfoRepository = getActivityInfoRepository();
    moveInteractor.activityCalorieCalculator = getActivityCalorieCalculator();
    moveInteractor.activityDataMapper = getActivityDataMapper();
    // These two calls are made for their construction only. Their results are not stored.
    getUserDetails();
    getActivityRepository();
    selectInteractor.moveActivitiesInteractor = moveInteractor;
    presenter.activityDiaryDaySelectInteractor = selectInteractor;
    // This interactor is built and given a data mapper, but no field ever refers to it.
    new ActivityInfoInteractor().activityDataMapper = getActivityDataMapper();
    ActivityListItemOrderInteractor orderInteractor = new ActivityListItemOrderInteractor();
    orderInteractor.activityRepository = getActivityRepository();
    orderInteractor.activityDataMapper = getActivityDataMapper();
    presenter.activityListItemOrderInteractor = orderInteractor;
    // Training details builds its own complete QR scanner result handler graph.
    presenter.qrScannerResultHandler = getQrScannerResultHandler();
    ConfirmationTextFactory confirmationTextFactory = new ConfirmationTextFactory();
    ResourceRetriever confirmationRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(confirmationRetriever, "Cannot return null from a non-@Nullable component method");
    confirmationTextFactory.resourceRetriever = confirmationRetriever;
    presenter.confirmationTextFactory = confirmationTextFactory;
    PlanInstanceDurationInteractor durationInteractor = new PlanInstanceDurationInteractor();
    durationInteractor.planInstanceRepository = getPlanInstanceRepository();
    durationInteractor.planInstanceDataMapper = new PlanInstanceDataMapper();
    getActivityDataMapper();
    presenter.planInstanceDurationInteractor = durationInteractor;
    // The navigation FAB interactor is built but not stored.
    getNavigationFabInteractor();
    presenter.clubFeatures = getClubFeatures();
    presenter.userDetails = getUserDetails();
    presenter.habitCompletedDialogInteractor = getHabitCompletedDialogInteractor();
    presenter.habitWeekInteractor = getHabitWeekInteractor();
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    presenter.activityEditableDataSaveInteractor = getActivityEditableDataSaveInteractor();
    presenter.activityMultipleSaveInteractor = getActivityMultipleSaveInteractor();
    getActivityFactory();
    ActivityDiaryDayFuturePlanDayRemoveInteractor removeInteractor = new ActivityDiaryDayFuturePlanDayRemoveInteractor();
    removeInteractor.activityRepository = getActivityRepository();
    removeInteractor.userDetails = getUserDetails();
    removeInteractor.activityDataMapper = getActivityDataMapper();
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
    presenter.bottomMenuPresenter = bottomMenuPresenter;
    presenter.activityListItemLinkInteractor = getActivityListItemLinkInteractor();
    ActivityPlayerPageModel model = new ActivityPlayerPageModel();
    model.activityInfoRepository = getActivityInfoRepository();
    model.activityDataMapper = getActivityDataMapper();
    model.activityRepository = getActivityRepository();
    presenter.activityPlayerPageModel = model;
    presenter.displayDensityInteractor = getTrainingSettingsDisplayDensityInteractor();
    presenter.deletePlanInstanceInteractor = getDeletePlanInstanceInteractor();
    getActivityRepository();
    presenter.copyActivitiesInteractor = getCopyActivitiesInteractor();
    presenter.zallaFenHeartRateInteractor = getZallaFenHeartRateInteractor();
    presenter.diaryItemInteractor = getDiaryItemInteractor();
    // The presenter and the activity each get their own Picasso image loader instance.
    presenter.imageLoader = getPicassoImageLoader();
    presenter.heartRateCardioSessionInteractor = getHeartRateCardioSessionInteractor();
    activity.presenter = presenter;
    activity.navigator = getNavigator();
    // DateFormatter is built directly with no dependencies.
    activity.dateFormatter = new DateFormatter();
    activity.dialogFactory = getDialogFactory();
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    activity.dimensionConverter = converter;
    activity.imageLoader = getPicassoImageLoader();
    activity.userDetails = getUserDetails();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = primaryColor;
    PrimaryDarkColor primaryDarkColor = applicationComponent.getPrimaryDarkColor();
    Objects.requireNonNull(primaryDarkColor, "Cannot return null from a non-@Nullable component method");
    activity.primaryDarkColor = primaryDarkColor;
    activity.analyticsInteractor = getFirebaseAnalyticsInteractor();
    activity.permissionRequester = getPermissionRequester();
  }

  /**
   * Injects the pro pricing screen. It wires in in-app billing and become-pro interactors.
   */
  @Override
  public void injectProPricingActivity(ProPricingActivity activity) {
    ProPricingPresenter presenter = new ProPricingPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.userDetails = getUserDetails();
    presenter.proIabInteractor = getProIabInteractor();
    presenter.becomeProInteractor = getBecomeProInteractor();
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = getDialogFactory();
  }

  /**
   * Builds a calorie calculator with a new weight converter and a new duration calculator. It uses
   * user details, such as body weight, for the calculation.
   */
  public final ActivityCalorieCalculator getActivityCalorieCalculator() {
    ActivityCalorieCalculator calculator = new ActivityCalorieCalculator();
    calculator.userDetails = getUserDetails();
    calculator.weightConverter = new WeightConverter();
    calculator.activityDurationCalculator = new ActivityDurationCalculator();
    return calculator;
  }

  /**
   * Builds the coach client edit interactor from a coach client repository and a data mapper.
   */
  public final EditCoachClientInteractor getEditCoachClientInteractor() {
    EditCoachClientInteractor interactor = new EditCoachClientInteractor();
    interactor.coachClientRepository = getCoachClientRepository();
    interactor.coachClientDataMapper = getCoachClientDataMapper();
    return interactor;
  }
}
