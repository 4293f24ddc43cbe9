package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.model.activity.ActivityMapper;
import velrato.android.coaching.domain.api.clubmember.permission.requester.MemberPermissionsRequester;
import velrato.android.coaching.domain.db.permission.MemberPermissionPrefsDataMapper;
import velrato.android.coaching.domain.model.client.CoachClientMapper;
import velrato.android.coaching.domain.model.clubmember.permission.MemberPermissionsMapper;
import velrato.android.common.data.AppPackage;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.api.banner.requester.BannerRequester;
import velrato.android.common.domain.api.banner.response.BannerApiResponseParser;
import velrato.android.common.domain.api.club.requester.IClubRequester;
import velrato.android.common.domain.api.clubgoal.requester.ClubGoalRequester;
import velrato.android.common.domain.api.clubgoal.response.ClubGoalApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.db.banner.BannerDataMapper;
import velrato.android.common.domain.db.club.ClubDataMapper;
import velrato.android.common.domain.db.clubfeatures.ClubFeatureDataMapper;
import velrato.android.common.domain.db.clubfeatures.ClubFeatureRepository;
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper;
import velrato.android.common.domain.db.clubmember.ClubMemberDataMapper;
import velrato.android.common.domain.db.clubmember.ClubMemberInteractor;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentDataMapper;
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsDataMapper;
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsRepository;
import velrato.android.common.domain.db.navigationitem.NavigationItemDataMapper;
import velrato.android.common.domain.model.banner.BannerMapper;
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.multiclub.SwitchClub;
import velrato.android.common.domain.prefs.ClubPrefsDataMapper;
import velrato.android.common.domain.prefs.IClubPrefsDataMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.domain.sync.task.club.ClubAppSettingsSyncTask;
import velrato.android.common.domain.sync.task.club.ClubBannerSyncTask;
import velrato.android.common.domain.sync.task.club.ClubGoalSyncTask;
import velrato.android.common.domain.sync.task.club.ClubSyncTask;
import velrato.android.common.domain.sync.task.club.DownloadClubEntities;
import velrato.android.common.domain.sync.task.club.DownloadClubs;
import velrato.android.common.domain.sync.task.club.ReplaceClubAppSettings;
import velrato.android.common.domain.unitsystem.LengthUnitSystem;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.google.smartlock.presenter.GoogleSmartLockPresenter;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.progress.selector.model.BodyMetricsInteractor;
import velrato.android.common.presentation.progress.selector.presenter.ProgressMetricsSelectorPresenter;
import velrato.android.common.presentation.progress.selector.view.ProgressMetricsSelectorActivity;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixServiceBus;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder.CalmeNixReminderInteractor;
import velrato.android.ui.activity.domain.model.activity.ActivityMultipleSaveInteractor;
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemLinkInteractor;
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemOrderInteractor;
import velrato.android.virtuagym.domain.coach.SwitchClubCoach;
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractor;
import velrato.android.virtuagym.domain.googlefit.GoogleFitClient;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFitActivityMapper;
import velrato.android.virtuagym.domain.sync.task.coach.CoachClientSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.DownloadCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.SendUnsyncedCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.SendUpdatedCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.permissions.MemberPermissionsSyncTask;
import velrato.android.virtuagym.presentation.screen.cma.customaccess.login.presenter.CmaCustomLoginPresenter;
import velrato.android.virtuagym.presentation.screen.cma.customaccess.login.view.CmaCustomLoginActivity;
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
import velrato.android.virtuagym.presentation.widget.dialog.FitnessDialogFactory;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Hand-built Dagger component for activity-scoped screens. Each inject method builds a new object
 * graph for one activity. Collaborators that come from the application scope are fetched through
 * applicationComponent, and activity-scoped values come from the three providers. Nothing is
 * cached here except what those providers cache themselves.
 */
@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  public final ApplicationComponent applicationComponent;

  /**
   * Supplies the Activity being injected. CoachHomeScreenTabsInteractor and the ZallaFen
   * presenter keep this reference, so the component must not outlive that activity.
   */
  public Provider<Activity> activityProvider;

  /**
   * Lifecycle handed to every presenter built here. It must belong to the same activity that
   * activityProvider supplies, or presenters would watch the wrong screen.
   */
  public Provider<Lifecycle> lifecycleProvider;

  /**
   * Context given to FitnessDialogFactory. It is kept apart from applicationComponent.getContext()
   * and getApplicationContext(), which are used for longer-lived collaborators.
   */
  public Provider<Context> contextProvider;

  /**
   * Wires the presenter, its model and its reminder interactor before the activity sees any of
   * them. activity.presenter is assigned only once the graph is complete, so the activity never
   * receives a half-built presenter.
   */
  @Override
  public void injectCalmeNixSettingsActivity(CalmeNixSettingsActivity activity) {
    CalmeNixSettingsPresenter presenter = new CalmeNixSettingsPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.userDetails = getUserDetails();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    presenter.accentColor = color;
    presenter.navigator = getNavigator();
    // Presenter, model and reminder interactor each call getCalmeNix() separately. Whether they
    // share one instance depends on how that getter is scoped.
    presenter.calmeNix = getCalmeNix();
    CalmeNixSettingsModel model = new CalmeNixSettingsModel();
    model.calmeNix = getCalmeNix();
    model.calmeNixController = getCalmeNixController();
    model.userDetails = getUserDetails();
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
    interactor.calmeNix = getCalmeNix();
    interactor.permissionChecker = getPermissionChecker();
    // The package manager is fetched twice, once for the interactor and once for the presenter.
    // Each fetch gets its own null-check, so either one failing throws NullPointerException during
    // injection.
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    interactor.packageManager = manager;
    presenter.reminderInteractor = interactor;
    presenter.permissionRequester = getPermissionRequester();
    PackageManager manager1 = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager1, "Cannot return null from a non-@Nullable component method");
    presenter.packageManager = manager1;
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    // The accent colour is read again for the activity itself, separate from the copy given to the
    // presenter. Both reads go through the non-null check.
    AccentColor color1 = applicationComponent.getAccentColor();
    Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color1;
    activity.dialogFactory = getDialogFactory();
    // Two dialog factories end up on the activity: getDialogFactory() and a FitnessDialogFactory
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
  public void injectCmaCustomLoginActivity(CmaCustomLoginActivity activity) {
    CmaCustomLoginPresenter presenter = new CmaCustomLoginPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.navigator = getNavigator();
    presenter.networkDetector = getNetworkDetector();
    presenter.customAccessPresenter = getCmaCustomAccessPresenter();
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = color;
    activity.dialogFactory = getDialogFactory();
    // A fresh keyboard helper is created for each injected activity.
    activity.keyboardHelper = new AdjustResizeKeyboardHelper();
  }

  /**
   * The link interactor and the order interactor nested in it each call getActivityRepository()
   * and getActivityDataMapper() separately.
   */
  public final ActivityListItemLinkInteractor getActivityListItemLinkInteractor() {
    ActivityListItemLinkInteractor interactor = new ActivityListItemLinkInteractor();
    interactor.activityRepository = getActivityRepository();
    interactor.activityDataMapper = getActivityDataMapper();
    ActivityListItemOrderInteractor interactor1 = new ActivityListItemOrderInteractor();
    interactor1.activityRepository = getActivityRepository();
    interactor1.activityDataMapper = getActivityDataMapper();
    interactor.orderInteractor = interactor1;
    return interactor;
  }

  /**
   * New GoogleFit per call, gated on club features and user details.
   */
  public final GoogleFit getGoogleFit() {
    GoogleFit fit = new GoogleFit();
    fit.clubFeatures = getClubFeatures();
    fit.userDetails = getUserDetails();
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
    club.clubRepository = getClubRepository();
    CustomHomeScreenSettingsRepository repository1 = new CustomHomeScreenSettingsRepository();
    repository1.mapper = new CustomHomeScreenSettingsMapper();
    club.customHomeScreenSettingsRepository = repository1;
    // This is the interface type taken from the application scope. It is distinct from the
    // concrete ClubPrefsDataMapper that ReplaceClubAppSettings constructs directly further down.
    IClubPrefsDataMapper mapper = applicationComponent.getClubPrefsDataMapper();
    Objects.requireNonNull(mapper, "Cannot return null from a non-@Nullable component method");
    club.clubPrefsDataMapper = mapper;
    // getClubMemberRepository() is called twice, once for SwitchClub and once for its
    // ClubMemberInteractor.
    club.clubMemberRepository = getClubMemberRepository();
    club.analyticsInteractor = getFirebaseAnalyticsInteractor();
    ClubMemberInteractor interactor = new ClubMemberInteractor();
    interactor.clubMemberDataMapper = new ClubMemberDataMapper();
    interactor.clubMemberRepository = getClubMemberRepository();
    club.clubMemberInteractor = interactor;
    club.userDetails = getUserDetails();
    return club;
  }

  /**
   * Only the presenter and the keyboard controller are assigned here.
   */
  @Override
  public void injectProgressMetricsSelectorActivity(ProgressMetricsSelectorActivity activity) {
    ProgressMetricsSelectorPresenter presenter = new ProgressMetricsSelectorPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    BodyMetricsInteractor interactor = new BodyMetricsInteractor();
    interactor.bodyMetricDefinitionRepository = getBodyMetricDefinitionRepository();
    presenter.bodyMetricsInteractor = interactor;
    // This getUserDetails() result is discarded, as is the getDialogFactory() call below. Both
    // calls run only for any side effects their getters have.
    getUserDetails();
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    getDialogFactory();
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    activity.softKeyboardController = controller;
  }

  /**
   * Fields shared with other screens are set first: session, navigator, review dialog, sync bus,
   * user details and analytics. The QR presenter is built after them.
   */
  @Override
  public void injectQrCaptureActivity(QrCaptureActivity activity) {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.navigator = getNavigator();
    activity.reviewDialogPresenter = getReviewDialogPresenter();
    activity.syncBus = new SyncBus();
    activity.userDetails = getUserDetails();
    activity.analyticsInteractor = getFirebaseAnalyticsInteractor();
    // This navigator lookup is discarded; the activity already holds one from the line above.
    getNavigator();
    QrCapturePresenter presenter = new QrCapturePresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.activityDefinitionRepository = getActivityDefinitionRepository();
    presenter.elraLorRepository = getElraLorRepository();
    presenter.retrofitApiClient = getRetrofitApiClient();
    activity.presenter = presenter;
    activity.dialogFactory = getDialogFactory();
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
    client.context = context;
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
    mapper.userDetails = getUserDetails();
    interactor.activityMapper = mapper;
    interactor.permissionChecker = getPermissionChecker();
    interactor.activityDataMapper = getActivityDataMapper();
    interactor.userDetails = getUserDetails();
    interactor.activityRepository = getActivityRepository();
    return interactor;
  }

  /**
   * Assembles everything a coach club switch triggers: coach-client sync (send unsynced, send
   * updated, download), member-permission sync, a full club sync and the sync worker manager. All
   * of these are new instances for each call.
   */
  public final SwitchClubCoach getSwitchClubCoach() {
    SwitchClubCoach coach = new SwitchClubCoach();
    coach.userDetails = getUserDetails();
    coach.switchClub = getSwitchClub();
    coach.syncBus = new SyncBus();
    // The three coach-client steps each get their own repository, requester and mapper lookups.
    // None of these objects are shared through local variables.
    CoachClientSyncTask task = new CoachClientSyncTask();
    task.userDetails = getUserDetails();
    SendUnsyncedCoachClients clients = new SendUnsyncedCoachClients();
    clients.coachClientRepository = getCoachClientRepository();
    clients.coachClientRequester = getCoachClientRequester();
    clients.userDetails = getUserDetails();
    clients.addCoachClientRemoteInteractor = getAddCoachClientRemoteInteractor();
    task.sendUnsyncedCoachClients = clients;
    SendUpdatedCoachClients clients1 = new SendUpdatedCoachClients();
    clients1.coachClientRepository = getCoachClientRepository();
    clients1.clubMemberRequester = getClubMemberRequester();
    clients1.coachClientMapper = new CoachClientMapper();
    clients1.coachClientDataMapper = getCoachClientDataMapper();
    clients1.userDetails = getUserDetails();
    task.sendUpdatedCoachClients = clients1;
    DownloadCoachClients clients2 = new DownloadCoachClients();
    clients2.coachClientRequester = getCoachClientRequester();
    clients2.coachClientDataMapper = getCoachClientDataMapper();
    clients2.coachClientRepository = getCoachClientRepository();
    clients2.userDetails = getUserDetails();
    task.downloadCoachClients = clients2;
    coach.coachClientSyncTask = task;
    MemberPermissionsSyncTask task1 = new MemberPermissionsSyncTask();
    MemberPermissionsRequester requester = new MemberPermissionsRequester();
    requester.memberPermissionsMapper = new MemberPermissionsMapper();
    requester.coachApiClient = getCoachApiClient();
    task1.requester = requester;
    task1.prefsDataMapper = new MemberPermissionPrefsDataMapper();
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
    // The platform URL is only null-checked and never stored, and the getImageLoader() result on
    // the next line is discarded. Either call can still fail or act during the switch.
    Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
    getImageLoader();
    clubs.clubDataMapper = mapper;
    clubs.clubFeatureDataMapper = new ClubFeatureDataMapper();
    clubs.clubSubscribedContentDataMapper = new ClubSubscribedContentDataMapper();
    clubs.userDetails = getUserDetails();
    task2.downloadClubs = clubs;
    DownloadClubEntities entities = new DownloadClubEntities();
    // Banner and club-goal requesters each call getApiClient() separately.
    ClubBannerSyncTask task3 = new ClubBannerSyncTask();
    BannerRequester requester2 = new BannerRequester();
    requester2.apiClient = getApiClient();
    requester2.responseParser = new BannerApiResponseParser();
    requester2.bannerMapper = new BannerMapper();
    task3.bannerRequester = requester2;
    task3.bannerDataMapper = new BannerDataMapper();
    entities.clubBannerSyncTask = task3;
    ClubAppSettingsSyncTask task4 = new ClubAppSettingsSyncTask();
    task4.clubRepository = getClubRepository();
    task4.clubAppSettingsRequester = getClubAppSettingsRequester();
    ReplaceClubAppSettings settings = new ReplaceClubAppSettings();
    // This requester lookup is discarded. task4 already received its own from the previous call.
    getClubAppSettingsRequester();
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
    requester4.apiClient = getApiClient();
    requester4.responseParser = new ClubGoalApiResponseParser();
    ClubGoalMapper mapper2 = new ClubGoalMapper();
    mapper2.userDetails = getUserDetails();
    requester4.clubGoalMapper = mapper2;
    requester4.userDetails = getUserDetails();
    task5.clubGoalRequester = requester4;
    task5.userDetails = getUserDetails();
    entities.clubGoalSyncTask = task5;
    entities.clubFeatures = getClubFeatures();
    entities.userDetails = getUserDetails();
    task2.downloadClubEntities = entities;
    task2.clubRepository = getClubRepository();
    // The club sync task gets its own new SyncBus, separate from the one created for
    // SwitchClubCoach above.
    task2.syncBus = new SyncBus();
    task2.userDetails = getUserDetails();
    coach.clubSyncTask = task2;
    coach.syncWorkerManager = getSyncWorkerManager();
    return coach;
  }

  /**
   * Base-activity fields come first, then the navigation presenter with its tabs interactor, then
   * the primary colour and sync worker manager.
   */
  @Override
  public void injectCoachHomeActivity(CoachHomeActivity activity) {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.navigator = getNavigator();
    activity.reviewDialogPresenter = getReviewDialogPresenter();
    activity.syncBus = new SyncBus();
    activity.userDetails = getUserDetails();
    CoachHomeNavigationPresenter presenter = new CoachHomeNavigationPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    // The accent colour is checked for null but not stored, so a missing accent colour still
    // aborts injection of this screen.
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    CoachHomeScreenTabsInteractor interactor = new CoachHomeScreenTabsInteractor();
    interactor.activity = activityProvider.get();
    interactor.clubFeatures = getClubFeatures();
    presenter.tabsInteractor = interactor;
    presenter.coachIabInteractor = getCoachIabInteractor();
    activity.navigationPresenter = presenter;
    // This club-features lookup is discarded; the tabs interactor already holds its own.
    getClubFeatures();
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.primaryColor = color;
    activity.syncWorkerManager = getSyncWorkerManager();
  }

  /**
   * Coach-side member detail screen. The presenter updates pro status through a new
   * CoachClientUpdateProInteractor built for this activity.
   */
  @Override
  public void injectClubMemberProDetailActivity(ClubMemberProDetailActivity activity) {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    activity.sessionHandler = handler;
    activity.navigator = getNavigator();
    activity.reviewDialogPresenter = getReviewDialogPresenter();
    activity.syncBus = new SyncBus();
    activity.userDetails = getUserDetails();
    ClubMemberProDetailPresenter presenter = new ClubMemberProDetailPresenter();
    presenter.lifecycle = lifecycleProvider.get();
    presenter.coachClientRepository = getCoachClientRepository();
    CoachClientUpdateProInteractor interactor = new CoachClientUpdateProInteractor();
    interactor.clubMemberRequester = getClubMemberRequester();
    interactor.coachClientMapper = new CoachClientMapper();
    interactor.coachClientDataMapper = getCoachClientDataMapper();
    presenter.updateProInteractor = interactor;
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    activity.presenter = presenter;
    activity.dialogFactory = getDialogFactory();
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activity.accentColor = color;
    activity.imageLoader = getImageLoader();
  }

  /**
   * New instance per call. It is wired with the activity factory, data mapper and user details.
   */
  public final ActivityMultipleSaveInteractor getActivityMultipleSaveInteractor() {
    ActivityMultipleSaveInteractor interactor = new ActivityMultipleSaveInteractor();
    interactor.activityFactory = getActivityFactory();
    interactor.activityDataMapper = getActivityDataMapper();
    interactor.userDetails = getUserDetails();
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
}
