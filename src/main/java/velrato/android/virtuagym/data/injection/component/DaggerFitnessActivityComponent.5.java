package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;

import velrato.android.activity_core.domain.api.ActivityCoreApiClient;
import velrato.android.activity_core.domain.api.activityheartratesession.requester.ActivityHeartRateSessionRequester;
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionDataMapper;
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionRepository;
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper;
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser;
import velrato.android.activity_core.domain.model.elralor.ElraLorFactory;
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper;
import velrato.android.coaching.domain.api.client.requester.CoachClientActivityHeartRateSessionRequester;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.model.group.GroupMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixServiceBus;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus;
import velrato.android.ui.activity.domain.model.activity.CopyActivitiesInteractor;
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryItemMapper;
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryRepository;
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryRetrieveInteractor;
import velrato.android.ui.activity.presentation.screen.activity.history.presenter.ActivityHistoryPresenter;
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryActivity;
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import velrato.android.virtuagym.domain.db.group.GroupDataMapper;
import velrato.android.virtuagym.domain.db.group.GroupRepository;
import velrato.android.virtuagym.domain.googlefit.GoogleFitClient;
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor;
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor;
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

import java.util.Objects;

import javax.inject.Provider;

@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
    public final ApplicationComponent applicationComponent;

    public final FitnessProgressModule fitnessProgressModule;

    public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

    /**
     * Activity, Lifecycle and Context come from these providers rather than from fields, so each
     * get() reads the current binding for the hosting activity.
     */
    public Provider<Activity> activityProvider;

    public Provider<Lifecycle> lifecycleProvider;

    public Provider<Context> contextProvider;

    /**
     * Builds the diary presenter and its click handler. The order matters only where a local is
     * filled before it is assigned to the presenter; the rest of the calls are independent.
     */
    @Override
    public void injectDiaryActivity(DiaryActivity activity) {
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
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        createActivityBrowserResultSimpleHelper();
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
        googleFitModel.googleFit = provideGoogleFit();
        model.googleFitConnectionOverviewModel = googleFitModel;
        return model;
    }

    /**
     * Maps plan definitions. The provideActivityMapper() result is discarded; the plan definition
     * mapper gets its own activity mapper through elraLorMapper().
     */
    public final ElraLorDataMapper elraLorDataMapper() {
        ElraLorDataMapper mapper = new ElraLorDataMapper();
        mapper.elraLorMapper = elraLorMapper();
        provideActivityMapper();
        mapper.activityDataMapper = createActivityDataMapper();
        return mapper;
    }

    /**
     * Wires the ZallaFen pulse settings screen. The dialog factory created first is dropped, and
     * the activity gets a FitnessDialogFactory bound to the activity-level context instead.
     */
    @Override
    public void injectZallaFenPulseSettingsActivity(ZallaFenPulseSettingsActivity activity) {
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
    public void injectConnectionOverviewActivity(ConnectionOverviewActivity activity) {
        ConnectionOverviewPresenter presenterInstance = new ConnectionOverviewPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        // This model and the sub-presenters' models are distinct instances. State written through
        // one is not visible through the others.
        presenterInstance.model = connectionOverviewModel();
        GoogleFitConnectionOverviewPresenter googleFitPresenter = new GoogleFitConnectionOverviewPresenter();
        googleFitPresenter.lifecycle = lifecycleProvider.get();
        // A Google Fit model is built and thrown away. Its only effect is the extra
        // provideGoogleFit() call.
        new GoogleFitConnectionOverviewModel().googleFit = provideGoogleFit();
        GoogleFitInteractor googleFitInteractor = new GoogleFitInteractor();
        googleFitInteractor.googleFit = provideGoogleFit();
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
        googleFitClient.context = applicationContext;
        googleFitInteractor.googleFitClient = googleFitClient;
        googleFitPresenter.googleFitInteractor = googleFitInteractor;
        googleFitPresenter.googleFitActivityInteractor = provideGoogleFitActivityInteractor();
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
        presenterInstance.calmeNixServiceBus = new CalmeNixServiceBus();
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
        adapter.deviceItemDelegateAdapter = deviceItemDelegateAdapter;
        adapter.googleFitItemDelegateAdapter = new ConnectionGoogleFitItemDelegateAdapter();
        adapter.headerItemDelegateAdapter = new ConnectionHeaderItemDelegateAdapter();
        activity.adapter = adapter;
    }

    /**
     * Wires the heart-rate screen. The model holds two requesters, one for the user's own sessions
     * and one for coach-client sessions, built the same way but never sharing an API client
     * instance.
     */
    @Override
    public void injectHeartRateMeasurementActivity(HeartRateMeasurementActivity activity) {
        HeartRateMeasurementPresenter presenterInstance = new HeartRateMeasurementPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        HeartRateMeasurementModel model = new HeartRateMeasurementModel();
        model.activityInfoRepository = createActivityInfoRepository();
        ActivityHeartRateSessionRepository heartRateSessionRepository = new ActivityHeartRateSessionRepository();
        // Repository, model and presenter each receive a separately created session mapper.
        heartRateSessionRepository.mapper = createActivityHeartRateSessionMapper();
        model.heartRateSessionRepository = heartRateSessionRepository;
        model.heartRateSessionMapper = createActivityHeartRateSessionMapper();
        // The data mapper is assigned with no fields set. The mapper created on the next line is
        // discarded and is not attached to it.
        ActivityHeartRateSessionDataMapper heartRateSessionDataMapper = new ActivityHeartRateSessionDataMapper();
        createActivityHeartRateSessionMapper();
        model.heartRateSessionDataMapper = heartRateSessionDataMapper;
        model.activityFactory = createActivityFactory();
        model.activityDataMapper = createActivityDataMapper();
        model.activityInfoInteractor = createActivityInfoInteractor();
        model.activityCalorieCalculator = createActivityCalorieCalculator();
        ActivityHeartRateSessionRequester heartRateSessionRequester = new ActivityHeartRateSessionRequester();
        heartRateSessionRequester.apiClient = createApiClient();
        heartRateSessionRequester.heartRateJsonParser = new HeartRateJsonParser();
        // Each requester gets its own ActivityCoreApiClient over a newly provided monolith
        // Retrofit factory.
        ActivityCoreApiClient activityCoreApiClient = new ActivityCoreApiClient();
        activityCoreApiClient.retrofitFactory = provideMonolithRetrofitFactory();
        heartRateSessionRequester.activityCoreApiClient = activityCoreApiClient;
        model.heartRateSessionRequester = heartRateSessionRequester;
        CoachClientActivityHeartRateSessionRequester coachClientRequester = new CoachClientActivityHeartRateSessionRequester();
        coachClientRequester.apiClient = createApiClient();
        coachClientRequester.heartRateJsonParser = new HeartRateJsonParser();
        ActivityCoreApiClient coachActivityCoreApiClient = new ActivityCoreApiClient();
        coachActivityCoreApiClient.retrofitFactory = provideMonolithRetrofitFactory();
        coachClientRequester.activityCoreApiClient = coachActivityCoreApiClient;
        model.coachClientHeartRateSessionRequester = coachClientRequester;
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
        presenterInstance.heartRateSessionMapper = createActivityHeartRateSessionMapper();
        presenterInstance.dialogFactory = createDialogFactory();
        presenterInstance.heartRateJsonParser = new HeartRateJsonParser();
        presenterInstance.analyticsInteractor = createFirebaseAnalyticsInteractor();
        presenterInstance.durationFormatter = createDurationFormatter();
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
        interactor.database = database;
        interactor.activityInfoRepository = createActivityInfoRepository();
        interactor.activityCalorieCalculator = createActivityCalorieCalculator();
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
    public void injectZallaFenOnyxSettingsActivity(ZallaFenOnyxSettingsActivity activity) {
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
        presenterInstance.zallaFenSettingsBus = new ZallaFenSettingsBus();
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
    public void injectClubDetailActivity(ClubDetailActivity activity) {
        activity.dialogFactory = createDialogFactory();
        ClubDetailPresenter presenterInstance = new ClubDetailPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        presenterInstance.userDetails = createUserDetails();
        presenterInstance.clubRepository = createClubRepository();
        presenterInstance.clubRequester = createClubRequester();
        presenterInstance.syncWorkerManager = createSyncWorkerManager();
        presenterInstance.switchClub = provideSwitchClub();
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
    public void injectLoadingIntakeActivity(LoadingIntakeActivity activity) {
        activity.navigator = provideNavigator();
        LoadingIntakePresenter presenterInstance = new LoadingIntakePresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        presenterInstance.syncWorkerManager = createSyncWorkerManager();
        presenterInstance.clubFeatures = createClubFeatures();
        presenterInstance.habitInteractor = createHabitInteractor();
        activity.presenter = presenterInstance;
        activity.user = createUserDetails();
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
        mapper.activityMapper = provideActivityMapper();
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
    public void injectActivityHistoryActivity(ActivityHistoryActivity activity) {
        ActivityHistoryPresenter presenterInstance = new ActivityHistoryPresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        ActivityHistoryRetrieveInteractor retrieveInteractor = new ActivityHistoryRetrieveInteractor();
        retrieveInteractor.activityDefinitionRepository = createActivityDefinitionRepository();
        ActivityHistoryRepository historyRepository = new ActivityHistoryRepository();
        historyRepository.userDetails = createUserDetails();
        ActivityHistoryItemMapper itemMapper = new ActivityHistoryItemMapper();
        VelocityUnit velocityUnit = applicationComponent.getVelocityUnit();
        Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
        itemMapper.velocityUnit = velocityUnit;
        DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        itemMapper.distanceUnit = distanceUnit;
        itemMapper.durationFormatter = createDurationFormatter();
        historyRepository.itemMapper = itemMapper;
        retrieveInteractor.historyRepository = historyRepository;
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
    public void injectGroupDetailActivity(GroupDetailActivity activity) {
        activity.imageLoader = createImageLoader();
        activity.user = createUserDetails();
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
        groupDetailInteractor.retrofitApiClient = createRetrofitApiClient();
        groupDetailInteractor.userDetails = createUserDetails();
        presenterInstance.groupDetailInteractor = groupDetailInteractor;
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
    public void injectZallaFenOnyxMeasureActivity(ZallaFenOnyxMeasureActivity activity) {
        ZallaFenOnyxMeasurePresenter presenterInstance = new ZallaFenOnyxMeasurePresenter();
        presenterInstance.lifecycle = lifecycleProvider.get();
        ZallaFenOnyxMeasureModel onyxMeasureModel = new ZallaFenOnyxMeasureModel();
        onyxMeasureModel.zallaFenOnyxController = createZallaFenOnyxController();
        onyxMeasureModel.userDetails = createUserDetails();
        Context applicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        onyxMeasureModel.context = applicationContext;
        presenterInstance.onyxMeasureModel = onyxMeasureModel;
        ZallaFenOnyxSeMeasureModel onyxSeMeasureModel = new ZallaFenOnyxSeMeasureModel();
        onyxSeMeasureModel.zallaFenOnyxSeController = createZallaFenOnyxSeController();
        // This Onyx SE instance is discarded; the presenter receives a fresh one further below.
        createZallaFenOnyxSe();
        Context seApplicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(seApplicationContext, "Cannot return null from a non-@Nullable component method");
        onyxSeMeasureModel.context = seApplicationContext;
        presenterInstance.onyxSeMeasureModel = onyxSeMeasureModel;
        presenterInstance.navigator = provideNavigator();
        presenterInstance.measurementResponseDecoder = createZallaFenOnyxMeasurementResponseDecoder();
        presenterInstance.measurementBus = new ZallaFenOnyxMeasurementBus();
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
}
