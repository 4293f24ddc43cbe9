package velrato.android.virtuagym.data.injection.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.android.billingclient.api.BillingClient;

import dagger.internal.DaggerGenerated;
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
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper;
import velrato.android.common.data.iab.IabInteractor;
import velrato.android.common.data.image.BitmapResizer;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.domain.access.vg_oauth.VgOauthAccessRequester;
import velrato.android.common.domain.api.access.requester.IAccessRequester;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentRepository;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.progress.detail.model.ProgressTrackerDetailInteractor;
import velrato.android.common.presentation.resource.ResourceRetriever;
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

import javax.inject.Provider;

/**
 * Wires the fitness activity screens. App-wide objects come from applicationComponent, and
 * activity-bound ones come from the providers below. Each object built here is a new instance per
 * call unless a provider or applicationComponent hands back the same one.
 */
@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
  /**
   * Source of the app-wide dependencies. Every getter result read from it is checked for null
   * before use, so a null fails during injection instead of later inside a screen.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * Supplies the host Activity. Read through get() at each use, never cached in a field of this
   * class.
   */
  public Provider<Activity> activityProvider;

  /**
   * Each presenter built here gets its lifecycle from this provider via a separate get() call.
   */
  public Provider<Lifecycle> lifecycleProvider;

  public Provider<Context> contextProvider;

  /**
   * Passed as a builder, so the billing client itself is created later by IabInteractor.
   */
  public Provider<BillingClient.Builder> billingClientBuilderProvider;

  public Provider<FragmentActivity> fragmentActivityProvider;

  public Provider<AppCompatActivity> appCompatActivityProvider;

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

    elraLorRepository.elraLorMapper = createElraLorMapper();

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

    accessPresenter.googleSmartLockPresenter = provideGoogleSmartLockPresenter();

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

    activityAudioPlayer.durationFormatter = createDurationFormatter();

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

    bodyMetricRepository.mapper = createBodyMetricMapper();

    progressTrackerDetailInteractor.bodyMetricRepository = bodyMetricRepository;

    progressTrackerDetailInteractor.bodyMetricDataMapper = createBodyMetricDataMapper();

    progressTrackerDetailInteractor.bodyMetricMapper = createBodyMetricMapper();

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
  public void injectEditClientBasicInfoActivity(EditClientBasicInfoActivity instance) {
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

    editClientBasicInfoPresenter.editCoachClientInteractor = createEditCoachClientInteractor();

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
  public void injectCoachClientDetailActivity(CoachClientDetailActivity instance) {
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

    instance.activateClientPresenter = activateCoachClientPresenter;
  }

  /**
   * The model's data mapper and the factory each get their own coach client repository from
   * separate calls.
   */
  @Override
  public void injectEditMedicalInfoActivity(EditMedicalInfoActivity instance) {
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
  public void injectCoachOverviewActivity(CoachOverviewActivity instance) {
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
  public void injectMyPlanActivity(MyPlanActivity instance) {
    instance.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
  }

  /**
   * Fills the search screen. The activity fields are set first, then a presenter whose search
   * interactor, recent search interactor and plan repository are all built fresh here.
   */
  @Override
  public void injectExploreSearchActivity(ExploreSearchActivity instance) {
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

    exploreSearchInteractor.activityBrowserItemRepository = createActivityBrowserItemRepository();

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

    exploreSearchPresenter.activityBrowserResultSimpleHelper = createActivityBrowserResultSimpleHelper();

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
  public void injectClubMemberCreditDetailActivity(ClubMemberCreditDetailActivity instance) {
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
    instance.accentColor = accentColor;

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
}
