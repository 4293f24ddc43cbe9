package velrato.android.virtuagym.data.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import velrato.android.coaching.domain.api.CoachApiClient;
import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester;
import velrato.android.coaching.domain.api.credit.requester.ClubMemberCreditApiRequester;
import velrato.android.coaching.domain.db.client.CoachClientRepository;
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper;
import velrato.android.coaching.domain.db.medical.MedicalInfoFactory;
import velrato.android.coaching.domain.model.client.CoachClientMapper;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItemMapper;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper;
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper;
import velrato.android.common.domain.api.groupmember.requester.GroupMembersRequester;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.db.club.ClubRepository;
import velrato.android.common.domain.db.clubmember.ClubMemberRepository;
import velrato.android.common.domain.db.foodplan.FoodPlanRepository;
import velrato.android.common.domain.model.club.ClubMapper;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.model.club.member.ClubMemberMapper;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.model.foodplan.FoodPlanMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesAppCompatActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesContextFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.progress.detail.model.graph.DeltaValueFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameFactory;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector_MembersInjector;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentAdapter;
import velrato.android.common.presentation.widget.button.BrandAwareFlatButton;
import velrato.android.common.presentation.widget.card.base.ActionCard;
import velrato.android.common.presentation.widget.card.progress.model.ProgressCardModel;
import velrato.android.common.presentation.widget.card.progress.presenter.ProgressCardPresenter;
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard;
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox;
import velrato.android.common.presentation.widget.fab.BrandAwareFab;
import velrato.android.common.presentation.widget.filterbutton.BrandAwareFilterButton;
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch;
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus;
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.AdjustResizeKeyboardScrollViewHelper;
import velrato.android.ui.activity.presentation.screen.training.onboarding.view.ActivityListDisplayDensitySelectorView;
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataBus;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataPresenter;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataView;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import velrato.android.virtuagym.presentation.navigation.DeeplinkBus;
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler;
import velrato.android.virtuagym.presentation.navigation.Navigator;
import velrato.android.virtuagym.presentation.screen.activity.editor.view.CardioEditorView;
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus;
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchServiceItemViewHolder;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.model.MedicalInfoModel;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.MedicalCard;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus;
import velrato.android.virtuagym.presentation.screen.group.detail.GroupDetailBus;
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailHeaderItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateZoneBar;
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardGroupItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItemFactory;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItemMapper;
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter.PieChartItemMapper;
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.model.BodyCompositionInteractor;
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.presenter.BodyCompositionCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.view.BodyCompositionCard;
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.presenter.ConnectDisconnectWithCoachCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.view.ConnectDisconnectWithCoachCard;
import velrato.android.virtuagym.presentation.widget.card.nutrition.plan.presenter.NutritionPlanCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.nutrition.plan.view.NutritionPlanCard;
import velrato.android.virtuagym.presentation.widget.card.progress.FitnessProgressCardBottomBarPresenter;
import velrato.android.virtuagym.presentation.widget.chip.BrandAwareOutlinedChip;

import java.util.Objects;

/**
 * Field-injection component for views: every inject method builds a fresh object graph for one
 * view and assigns its fields, so two views never share a presenter, mapper or repository built
 * here. Objects taken from applicationComponent are whatever that component returns, and are
 * handed on as is.
 */
@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
  public final ApplicationComponent applicationComponent;

  public final ViewModule viewModule;

  public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

  public final FitnessProgressModule fitnessProgressModule;

  /**
   * Each value read from applicationComponent goes through requireNonNull, so a null from a
   * non-nullable provision method fails here with a NullPointerException instead of leaving a view
   * with an unset color.
   */
  @Override
  public void injectActionCard(ActionCard actionCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    actionCard.accentColor = color;
  }

  @Override
  public void injectActivityListDisplayDensitySelectorView(
      ActivityListDisplayDensitySelectorView view) {
    view.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    view.displayDensityInteractor = createTrainingSettingsDisplayDensityInteractor();
  }

  @Override
  public void injectActivityStrengthDataView(ActivityStrengthDataView activityStrengthDataView) {
    // The presenter is fully wired before it is assigned to the view, so the view never sees a
    // half-built presenter. createActivityCalorieCalculator, ActivityPlayerBus.INSTANCE and
    // createUserDetails are evaluated but their results are not stored; they run only for whatever
    // the factory calls do on construction.
    ActivityStrengthDataPresenter presenter = new ActivityStrengthDataPresenter();
    presenter.bus = new ActivityStrengthDataBus();
    ResourceRetriever retriever = this.applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.dialogFactory = createDialogFactory();
    createActivityCalorieCalculator();
    presenter.activityPlayerViewBus = new ActivityPlayerViewBus();
    Object playerBus = ActivityPlayerBus.INSTANCE;
    // The presenter and the view each get their own NavigatorActivityUI, because
    // createNavigatorActivityUI is called once for each.
    presenter.navigatorActivityUI = createNavigatorActivityUI();
    createUserDetails();
    activityStrengthDataView.presenter = presenter;
    AccentColor color = this.applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    activityStrengthDataView.accentColor = color;
    activityStrengthDataView.navigatorActivityUI = createNavigatorActivityUI();
  }

  /**
   * The interactor, its two mappers and the presenter each call
   * createBodyMetricDefinitionRepository, createBodyMetricUnitSystemConverter and
   * createUserDetails separately, so each holder keeps its own instance rather than one shared
   * one.
   */
  @Override
  public void injectBodyCompositionCard(BodyCompositionCard bodyCompositionCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    bodyCompositionCard.accentColor = color;
    BodyCompositionCardPresenter presenter = new BodyCompositionCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.syncBus = new SyncBus();
    presenter.zallaFenOnyx = createZallaFenOnyx();
    // The interactor is built bottom-up: the pie chart mapper and the list item mapper are
    // completed first, then attached, so it never holds a mapper with unset fields.
    BodyCompositionInteractor interactor = new BodyCompositionInteractor();
    PieChartItemMapper mapper = new PieChartItemMapper();
    mapper.context = ViewModule_ProvidesContextFactory.providesContext(viewModule);
    mapper.unitSystemConverter = createBodyMetricUnitSystemConverter();
    mapper.definitionRepository = createBodyMetricDefinitionRepository();
    interactor.pieChartItemMapper = mapper;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor.resourceRetriever = retriever;
    BodyCompositionListItemMapper mapper1 = new BodyCompositionListItemMapper();
    mapper1.context = ViewModule_ProvidesContextFactory.providesContext(viewModule);
    mapper1.definitionRepository = createBodyMetricDefinitionRepository();
    mapper1.valueUnitFormatter = createBodyMetricValueUnitFormatter();
    // The converter built here is discarded; mapper1 gets no unit system converter field.
    createBodyMetricUnitSystemConverter();
    interactor.listItemMapper = mapper1;
    interactor.listItemFactory = new BodyCompositionListItemFactory();
    interactor.valueUnitFormatter = createBodyMetricValueUnitFormatter();
    interactor.userDetails = createUserDetails();
    interactor.bodyMetricRepository = createBodyMetricRepository();
    interactor.definitionRepository = createBodyMetricDefinitionRepository();
    interactor.unitSystemConverter = createBodyMetricUnitSystemConverter();
    presenter.interactor = interactor;
    presenter.userDetails = createUserDetails();
    presenter.navigator = createNavigator();
    bodyCompositionCard.presenter = presenter;
    bodyCompositionCard.clubFeatures = createClubFeatures();
    bodyCompositionCard.userDetails = createUserDetails();
  }

  @Override
  public void injectBrandAwareCheckBox(BrandAwareCheckBox brandAwareCheckBox) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareCheckBox.accentColor = color;
  }

  @Override
  public void injectBrandAwareFab(BrandAwareFab brandAwareFab) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareFab.accentColor = color;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    brandAwareFab.dimensionConverter = converter;
  }

  @Override
  public void injectBrandAwareFilterButton(BrandAwareFilterButton brandAwareFilterButton) {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareFilterButton.primaryColor = color;
  }

  @Override
  public void injectBrandAwareFlatButton(BrandAwareFlatButton brandAwareFlatButton) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareFlatButton.accentColor = color;
  }

  @Override
  public void injectBrandAwareOutlinedChip(BrandAwareOutlinedChip brandAwareOutlinedChip) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareOutlinedChip.accentColor = color;
    PrimaryColor color1 = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
    brandAwareOutlinedChip.primaryColor = color1;
  }

  @Override
  public void injectBrandAwareSwitch(BrandAwareSwitch brandAwareSwitch) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    brandAwareSwitch.accentColor = color;
  }

  /**
   * The view keeps the SoftKeyboardController from the application component, while the
   * AdjustResizeKeyboardScrollViewHelper is a new instance for this view only.
   */
  @Override
  public void injectCardioEditorView(CardioEditorView cardioEditorView) {
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    cardioEditorView.softKeyboardController = controller;
    cardioEditorView.keyboardScrollViewHelper = new AdjustResizeKeyboardScrollViewHelper();
    cardioEditorView.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
  }

  @Override
  public void injectClubFinderSearchServiceItemViewHolder(
      ClubFinderSearchServiceItemViewHolder viewHolder) {
    viewHolder.imageLoader = getImageLoader();
    // A new ClubFinderBus is made per view holder; any sharing of events between holders depends
    // on how ClubFinderBus itself stores its subscribers.
    viewHolder.clubFinderBus = new ClubFinderBus();
  }

  @Override
  public void injectConnectDisconnectWithCoachCard(ConnectDisconnectWithCoachCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    card.userDetails = createUserDetails();
    card.imageLoader = getImageLoader();
    ConnectDisconnectWithCoachCardPresenter presenter = new ConnectDisconnectWithCoachCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.userDetails = createUserDetails();
    ClubMemberCoachesRequester requester = new ClubMemberCoachesRequester();
    requester.coachApiClient = createCoachApiClient();
    presenter.coachesRequester = requester;
    ClubMemberRepository repository = new ClubMemberRepository();
    repository.userDetails = createUserDetails();
    repository.clubMemberMapper = new ClubMemberMapper();
    presenter.clubMemberRepository = repository;
    // This createClubFeatures result is dropped; the card's own clubFeatures comes from the second
    // call further down.
    createClubFeatures();
    presenter.coachDetailsBus = new CoachDetailsBus();
    card.presenter = presenter;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    card.dimensionConverter = converter;
    card.dialogFactory = createDialogFactory();
    card.clubFeatures = createClubFeatures();
  }

  @Override
  public void injectFilterEquipmentViewHolder(FilterEquipmentAdapter.ViewHolder viewHolder) {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    viewHolder.primaryColor = color;
    viewHolder.imageLoader = getImageLoader();
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    viewHolder.dimensionConverter = converter;
  }

  @Override
  public void injectGroupCardGroupItemViewHolder(
      GroupCardGroupItemDelegateAdapter.GroupCardGroupItemViewHolder viewHolder) {
    viewHolder.imageLoader = getImageLoader();
    viewHolder.navigator = createNavigator();
  }

  @Override
  public void injectGroupDetailHeaderViewHolder(
      GroupDetailHeaderItemDelegateAdapter.ViewHolder viewHolder) {
    viewHolder.imageLoader = getImageLoader();
    viewHolder.groupDetailBus = new GroupDetailBus();
    // The GroupMembersRequester is fully populated but never assigned to the view holder, so it is
    // only reachable until this method returns.
    GroupMembersRequester requester = new GroupMembersRequester();
    requester.apiClient = createApiClient();
    requester.responseParser = new UserCompactApiResponseParser();
    requester.userCompactMapper = new UserCompactMapper();
    requester.userDetails = createUserDetails();
    viewHolder.clubFeatures = createClubFeatures();
  }

  @Override
  public void injectHeartRateZoneBar(HeartRateZoneBar heartRateZoneBar) {
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    heartRateZoneBar.dimensionConverter = converter;
  }

  @Override
  public void injectMedicalCard(MedicalCard medicalCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    medicalCard.accentColor = color;
    MedicalInfoPresenter presenter = new MedicalInfoPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    MedicalInfoModel model = new MedicalInfoModel();
    model.medicalInfoRepository = getMedicalInfoRepository();
    MedicalInfoDataMapper mapper = new MedicalInfoDataMapper();
    mapper.coachClientRepository = createCoachClientRepository();
    mapper.medicalInfoMapper = new MedicalInfoMapper();
    model.dataMapper = mapper;
    // The UserDetails made here is not kept; MedicalInfoModel receives only the repository and the
    // data mapper.
    createUserDetails();
    presenter.model = model;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.navigator = createNavigator();
    MedicalInfoFactory factory = new MedicalInfoFactory();
    factory.coachClientRepository = createCoachClientRepository();
    presenter.medicalInfoFactory = factory;
    presenter.externalActionHandler = createExternalActionHandler();
    presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
    medicalCard.presenter = presenter;
  }

  @Override
  public void injectNutritionPlanCard(NutritionPlanCard nutritionPlanCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    nutritionPlanCard.accentColor = color;
    NutritionPlanCardPresenter presenter = new NutritionPlanCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    FoodPlanRepository repository = new FoodPlanRepository();
    repository.foodPlanMapper = new FoodPlanMapper();
    presenter.foodPlanRepository = repository;
    presenter.foodAppNavigator = getFoodAppNavigator();
    presenter.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    nutritionPlanCard.presenter = presenter;
    nutritionPlanCard.userDetails = createUserDetails();
    nutritionPlanCard.clubFeatures = createClubFeatures();
    nutritionPlanCard.navigator = createNavigator();
  }

  @Override
  public void injectProgressCard(ProgressCard progressCard) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    progressCard.accentColor = color;
    ProgressCardPresenter presenter = new ProgressCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    ProgressCardModel model = new ProgressCardModel();
    model.bodyMetricMapper = createBodyMetricMapper();
    model.definitionRepository = createBodyMetricDefinitionRepository();
    model.bodyMetricRepository = createBodyMetricRepository();
    model.unitSystemConverter = createBodyMetricUnitSystemConverter();
    model.userDetails = createUserDetails();
    // The selector's fields are set first, and TimeFrameSelector_MembersInjector.inject runs only
    // after that, so whatever that injector adds comes after timeFrameFactory,
    // bodyMetricRepository and userDetails are in place.
    TimeFrameSelector selector = new TimeFrameSelector();
    TimeFrameFactory factory = new TimeFrameFactory();
    // The context and the createBodyMetricDataMapper result below are evaluated but not stored on
    // the factory or the selector.
    ViewModule_ProvidesContextFactory.providesContext(viewModule);
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    factory.resourceRetriever = retriever;
    selector.timeFrameFactory = factory;
    createBodyMetricDataMapper();
    selector.bodyMetricRepository = createBodyMetricRepository();
    selector.userDetails = createUserDetails();
    TimeFrameSelector_MembersInjector.inject(selector);
    model.timeFrameSelector = selector;
    ResourceRetriever retriever1 = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever1, "Cannot return null from a non-@Nullable component method");
    model.resourceRetriever = retriever1;
    presenter.model = model;
    presenter.valueUnitFormatter = createBodyMetricValueUnitFormatter();
    DeltaValueFormatter formatter = new DeltaValueFormatter();
    formatter.durationFormatter = createDurationFormatter();
    formatter.unitSystemConverter = createBodyMetricUnitSystemConverter();
    presenter.deltaValueFormatter = formatter;
    // The navigation module is read and checked for null, but is not otherwise used. Both
    // progressNavigator and libraryNavigator come from createNavigator, so they are two separate
    // Navigator instances. A null module still throws, but only after createNavigator has already
    // run.
    FitnessLibraryNavigationModule navigationModule = this.fitnessLibraryNavigationModule;
    Navigator navigator = createNavigator();
    Objects.requireNonNull(navigationModule);
    presenter.progressNavigator = navigator;
    FitnessLibraryNavigationModule navigationModule1 = this.fitnessLibraryNavigationModule;
    Navigator navigator1 = createNavigator();
    Objects.requireNonNull(navigationModule1);
    presenter.libraryNavigator = navigator1;
    AccentColor color1 = applicationComponent.getAccentColor();
    Objects.requireNonNull(color1, "Cannot return null from a non-@Nullable component method");
    presenter.accentColor = color1;
    createUserDetails();
    createClubFeatures();
    presenter.bodyMetricDialogPresenter = createBodyMetricDialogPresenter();
    // The progress module is read here but only null-checked after the bottom bar presenter is
    // built, so a null module fails after that object has been constructed and before it is
    // attached.
    FitnessProgressModule progressModule = this.fitnessProgressModule;
    FitnessProgressCardBottomBarPresenter presenter1 = new FitnessProgressCardBottomBarPresenter();
    presenter1.zallaFenOnyx = createZallaFenOnyx();
    presenter1.zallaFenOnyxSe = createZallaFenOnyxSe();
    presenter1.navigator = createNavigator();
    ResourceRetriever retriever2 = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever2, "Cannot return null from a non-@Nullable component method");
    presenter1.resourceRetriever = retriever2;
    // The bottom bar presenter holds the Activity from ViewModule, so it lives only as long as the
    // view graph that owns this component.
    presenter1.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    Objects.requireNonNull(progressModule);
    presenter.bottomBarPresenter = presenter1;
    progressCard.presenter = presenter;
    progressCard.becomeProController = createBecomeProController();
    progressCard.userDetails = createUserDetails();
    progressCard.clubFeatures = createClubFeatures();
  }

  @Override
  public void injectWorkoutDetailHeaderItemViewHolder(
      WorkoutDetailHeaderItemViewHolder viewHolder) {
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    viewHolder.resourceRetriever = retriever;
    // The AppCompatActivity provider from ViewModule is used here, unlike the plain Activity
    // provider used for the progress card bottom bar.
    viewHolder.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    viewHolder.accentColor = color;
  }

  /**
   * The credit requester builds its own CoachApiClient, and with it a new Retrofit factory from
   * createMonolithRetrofitFactory, on each call.
   */
  public final ClubMemberCreditApiRequester createClubMemberCreditApiRequester() {
    ClubMemberCreditApiRequester requester = new ClubMemberCreditApiRequester();
    requester.creditMapper = new ClubMemberCreditMapper();
    requester.creditHistoryItemMapper = new ClubMemberCreditHistoryItemMapper();
    requester.coachApiClient = createCoachApiClient();
    return requester;
  }

  /**
   * The UserDetails made here is not stored. The ClubMapper is finished with both sub-mappers
   * before it is put on the repository.
   */
  public final ClubRepository createClubRepository() {
    ClubRepository repository = new ClubRepository();
    ClubMapper mapper = new ClubMapper();
    mapper.clubFeatureMapper = new ClubFeatureMapper();
    ClubSubscribedContentMapper mapper1 = new ClubSubscribedContentMapper();
    createUserDetails();
    mapper.subscribedContentMapper = mapper1;
    repository.clubMapper = mapper;
    return repository;
  }

  public final CoachApiClient createCoachApiClient() {
    CoachApiClient client = new CoachApiClient();
    client.retrofitFactory = createMonolithRetrofitFactory();
    return client;
  }

  public final CoachClientRepository createCoachClientRepository() {
    CoachClientRepository repository = new CoachClientRepository();
    repository.coachClientMapper = new CoachClientMapper();
    return repository;
  }

  /**
   * The Context comes from the application component rather than from ViewModule, so the handler
   * does not hold this view's Activity through that field. Each call builds a new handler, with
   * its own DeeplinkBus and its own ClubRepository.
   */
  public final DeeplinkHandler provideDeeplinkHandler() {
    DeeplinkHandler handler = new DeeplinkHandler();
    handler.navigator = createNavigator();
    handler.foodAppNavigator = getFoodAppNavigator();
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
}
