package velrato.android.virtuagym.data.injection.component;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.DaggerGenerated;
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper;
import velrato.android.common.data.api.ActAsOtherAccountProvider;
import velrato.android.common.data.api.AppInformationProvider;
import velrato.android.common.data.api.CertificateTransparencyProvider;
import velrato.android.common.data.api.MonolithRetrofitFactory;
import velrato.android.common.data.api.RunBeforeEachApiRequest;
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.prefs.UserSettingsPrefsDataMapper;
import velrato.android.common.domain.url.AutologinUrlGenerator;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesAppCompatActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel;
import velrato.android.common.presentation.widget.chip.BrandAwareChip;
import velrato.android.common.presentation.widget.nocontent.NoContentView;
import velrato.android.common.presentation.widget.radio.BrandAwareRadioButtonView;
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounter;
import velrato.android.features.habits.domain.HabitWeekInteractor;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityMapper;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityRepository;
import velrato.android.features.habits.presentation.navigation.NavigatorHabits;
import velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter.HabitsWeekOverviewWidgetPresenter;
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe;
import velrato.android.features.vod.domain.navigation.NavigatorVideoWorkout;
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI;
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView;
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.SelectMuscleGroupPresenter;
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import velrato.android.virtuagym.domain.api.nutrition.history.requester.NutritionHistoryRequester;
import velrato.android.virtuagym.domain.api.nutrition.history.response.NutritionHistoryItemApiResponseParser;
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor;
import velrato.android.virtuagym.presentation.adapter.workoutcompact.WorkoutPreviewViewHolder;
import velrato.android.virtuagym.presentation.navigation.Navigator;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus;
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view.CoachOverviewAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItemInteractor;
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateResultCircle;
import velrato.android.virtuagym.presentation.screen.home.community.HomeCommunityBus;
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.presenter.CommunityComposeItemPresenter;
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.view.CommunityComposeItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.CommunityGroupsItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemTileDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.StreamItemDetailBus;
import velrato.android.virtuagym.presentation.screen.streamitem.detail.view.StreamItemDetailCommentItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus;
import velrato.android.virtuagym.presentation.screen.workout.detail.view.activity.WorkoutDetailDayHeaderItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorImagesAdapter;
import velrato.android.virtuagym.presentation.widget.calendar.model.CalendarWidgetInteractor;
import velrato.android.virtuagym.presentation.widget.calendar.presenter.CalendarWidgetPresenter;
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarWidget;
import velrato.android.virtuagym.presentation.widget.card.challenge.model.ChallengeCardModel;
import velrato.android.virtuagym.presentation.widget.card.challenge.presenter.ChallengeCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeCard;
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCard;
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.solranix.products.presenter.CoachProductsCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.solranix.products.view.CoachProductsCard;
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryRetrieveInteractor;
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter.NutritionHistoryCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryCard;
import velrato.android.virtuagym.presentation.widget.card.statistics.model.StatisticsCardRetrieveInteractor;
import velrato.android.virtuagym.presentation.widget.card.statistics.presenter.StatisticsCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.statistics.view.StatisticsCard;
import velrato.android.virtuagym.presentation.widget.coachproduct.CoachProductItemView;
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView;

import java.util.Objects;

/**
 * Dagger component for view-level injection. Every inject method fills the target's fields by
 * hand, and every create method builds a fresh object graph on each call. Nothing created here is
 * cached, so two calls never share an instance unless the instance comes from
 * applicationComponent.
 */
@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
  /**
   * Source of the application-wide objects (colors, context, resources, units). Each getter result
   * is null-checked before use, so a null from any of them fails injection with a
   * NullPointerException.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * Supplies the Activity, AppCompatActivity and Lifecycle of the hosting screen. Objects built
   * from it are tied to that screen and must not outlive it.
   */
  public final ViewModule viewModule;

  /**
   * Builds the Retrofit factory with all its collaborators. UserDetails is created separately for
   * RunBeforeEachApiRequest and for the credentials provider, so these two never share one
   * instance.
   */
  public final MonolithRetrofitFactory createMonolithRetrofitFactory() {
    MonolithRetrofitFactory instance = new MonolithRetrofitFactory();
    PlatformUrl platformUrl = applicationComponent.getPlatformUrl();
    // A null PlatformUrl aborts the build here, before any collaborator is created.
    Objects.requireNonNull(platformUrl, "Cannot return null from a non-@Nullable component method");
    instance.mPlatformUrl = platformUrl;
    instance.mUserCredentialsProvider = createUserCredentialsProvider();
    ActAsOtherAccountProvider actAsOtherAccountProvider = new ActAsOtherAccountProvider();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    actAsOtherAccountProvider.resourceRetriever = resourceRetriever;
    // ActAsOtherAccountProvider gets its own fresh DevSettingsModel, not one shared with other
    // graphs.
    actAsOtherAccountProvider.devSettingsModel = new DevSettingsModel();
    instance.mActAsOtherAccountProvider = actAsOtherAccountProvider;
    instance.mCertificateTransparencyProvider = new CertificateTransparencyProvider();
    instance.mAppInformationProvider = new AppInformationProvider();
    RunBeforeEachApiRequest runBeforeEachApiRequest = new RunBeforeEachApiRequest();
    runBeforeEachApiRequest.firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    runBeforeEachApiRequest.userDetails = createUserDetails();
    instance.mRunBeforeEachApiRequest = runBeforeEachApiRequest;
    // The context is fetched last. A null context still throws only after all the earlier objects
    // were built, and those objects are then discarded.
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    instance.mApplicationContext = context;
    return instance;
  }

  /**
   * Wires the card and its presenter. The card, the presenter and the interactor each receive a
   * separately created UserDetails, since createUserDetails is called once per field.
   */
  @Override
  public void injectNutritionHistoryCard(NutritionHistoryCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    NutritionHistoryCardPresenter presenter = new NutritionHistoryCardPresenter();
    // The presenter's lifecycle comes from viewModule, so the presenter follows the hosting
    // screen.
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    NutritionHistoryRetrieveInteractor retrieveInteractor = new NutritionHistoryRetrieveInteractor();
    NutritionHistoryRequester requester = new NutritionHistoryRequester();
    // A new API client is created on every injection, so no client is shared with other cards.
    requester.apiClient = createApiClient();
    requester.responseParser = new NutritionHistoryItemApiResponseParser();
    retrieveInteractor.requester = requester;
    retrieveInteractor.userDetails = createUserDetails();
    presenter.retrieveInteractor = retrieveInteractor;
    presenter.dateFormatter = new DateFormatter();
    presenter.foodAppNavigator = getFoodAppNavigator();
    presenter.userDetails = createUserDetails();
    target.presenter = presenter;
    target.userDetails = createUserDetails();
    target.clubFeatures = createClubFeatures();
  }

  @Override
  public void injectHeartRateResultCircle(HeartRateResultCircle target) {
    // Only fields are set here; the view builds no presenter.
    target.userDetails = createUserDetails();
    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
    target.dimensionConverter = dimensionConverter;
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    target.resourceRetriever = resourceRetriever;
  }

  /**
   * Builds the calendar presenter chain. The order of statements only affects which null check
   * fails first; there is no dependency between the assignments.
   */
  @Override
  public void injectCalendarWidget(CalendarWidget target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    CalendarWidgetPresenter presenter = new CalendarWidgetPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    CalendarWidgetInteractor interactor = new CalendarWidgetInteractor();
    // This result is discarded. The call still runs createUserDetails and its side effects, and
    // removing it changes only that.
    createUserDetails();
    DiaryVideoWorkoutItemInteractor videoWorkoutItemInteractor = new DiaryVideoWorkoutItemInteractor();
    videoWorkoutItemInteractor.userDetails = createUserDetails();
    videoWorkoutItemInteractor.imageLoader = getImageLoader();
    interactor.videoWorkoutItemInteractor = videoWorkoutItemInteractor;
    interactor.diaryActivityItemRepository = createDiaryActivityItemRepository();
    interactor.diaryEventItemInteractor = createDiaryEventItemInteractor();
    interactor.clubFeatures = createClubFeatures();
    presenter.interactor = interactor;
    presenter.dateFormatter = new DateFormatter();
    // Each calendar widget receives its own Navigator, built with its own UserDetails and
    // AutologinUrlGenerator.
    presenter.navigator = createNavigator();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    target.presenter = presenter;
    target.userDetails = createUserDetails();
    // The widget receives the AppCompatActivity, while the Navigator uses the plain Activity from
    // the same module.
    target.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
  }

  @Override
  public void injectWorkoutPreviewViewHolder(WorkoutPreviewViewHolder target) {
    // A new WorkoutBus is created per view holder. Any state kept in the bus instance is therefore
    // not shared between holders.
    target.imageLoader = getImageLoader();
    target.workoutBus = new WorkoutBus();
  }

  /**
   * Builds a new Navigator on every call. The activity comes from viewModule, so a Navigator is
   * only valid while that screen lives.
   */
  public final Navigator createNavigator() {
    Navigator instance = new Navigator();
    instance.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    instance.userDetails = createUserDetails();
    instance.externalActionHandler = createExternalActionHandler();
    // The primary color is only null-checked here and not stored. A null color still makes
    // Navigator creation throw.
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    instance.displayDensityInteractor = createTrainingSettingsDisplayDensityInteractor();
    NavigatorVideoWorkout videoWorkoutNavigator = new NavigatorVideoWorkout();
    // The video workout navigator gets the same Activity through a separate provider call.
    videoWorkoutNavigator.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    instance.videoWorkoutNavigator = videoWorkoutNavigator;
    // The result is discarded. The constructor call and the createClubFeatures call below only run
    // side effects.
    new FirebaseRemoteConfigInteractor();
    createClubFeatures();
    AutologinUrlGenerator autologinUrlGenerator = new AutologinUrlGenerator();
    // The autologin generator receives the application context, not the activity.
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    autologinUrlGenerator.context = context;
    autologinUrlGenerator.userDetails = createUserDetails();
    instance.autologinUrlGenerator = autologinUrlGenerator;
    return instance;
  }

  /**
   * The model, the presenter and the card each get their own UserDetails and ClubFeatures, so
   * three separate instances of each are created.
   */
  @Override
  public void injectChallengeCard(ChallengeCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    ChallengeCardPresenter presenter = new ChallengeCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    ChallengeCardModel model = new ChallengeCardModel();
    model.userDetails = createUserDetails();
    model.challengeRequester = createChallengeRequester();
    presenter.model = model;
    // Each challenge card builds a full Navigator of its own.
    presenter.navigator = createNavigator();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    presenter.userDetails = createUserDetails();
    presenter.clubFeatures = createClubFeatures();
    target.presenter = presenter;
    target.userDetails = createUserDetails();
    target.clubFeatures = createClubFeatures();
  }

  @Override
  public void injectCoachProductsCard(CoachProductsCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    CoachProductsCardPresenter presenter = new CoachProductsCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    // A new CoachDetailsBus is created per card.
    presenter.coachDetailsBus = new CoachDetailsBus();
    target.presenter = presenter;
  }

  @Override
  public void injectCoachProfileViewHolder(CoachOverviewAdapter.CoachProfileViewHolder target) {
    target.imageLoader = getImageLoader();
  }

  /**
   * Both colors must be non-null, or injection of the radio button throws.
   */
  @Override
  public void injectBrandAwareRadioButtonView(BrandAwareRadioButtonView target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    target.primaryColor = primaryColor;
  }

  /**
   * Builds a navigator that holds only the screen's Activity.
   */
  public final NavigatorActivityUI createNavigatorActivityUI() {
    NavigatorActivityUI instance = new NavigatorActivityUI();
    instance.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    return instance;
  }

  /**
   * The compose item presenter gets a fresh HomeCommunityBus per view holder.
   */
  @Override
  public void injectCommunityComposeItemViewHolder(CommunityComposeItemDelegateAdapter.CommunityComposeItemViewHolder target) {
    CommunityComposeItemPresenter presenter = new CommunityComposeItemPresenter();
    presenter.userDetails = createUserDetails();
    presenter.navigator = createNavigator();
    // The bus is a new instance here too, so any state kept in the bus is not shared with other
    // holders.
    presenter.homeCommunityBus = new HomeCommunityBus();
    target.presenter = presenter;
    target.imageLoader = getImageLoader();
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
  }

  @Override
  public void injectMyCoachSelectorView(MyCoachSelectorView target) {
    target.userDetails = createUserDetails();
    // A new data mapper is created per view.
    target.userSettingsPrefsDataMapper = new UserSettingsPrefsDataMapper();
  }

  @Override
  public void injectWorkoutImageViewHolder(WorkoutEditorImagesAdapter.WorkoutImageViewHolder target) {
    target.imageLoader = getImageLoader();
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
  }

  /**
   * Builds the habit widget chain. The repository's mapper wraps an activity mapper created for
   * this call only.
   */
  @Override
  public void inject(HabitsWeekOverviewWidget habitsWeekOverviewWidget) {
    HabitsWeekOverviewWidgetPresenter presenter = new HabitsWeekOverviewWidgetPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.clubFeatures = createClubFeatures();
    HabitWeekInteractor habitWeekInteractor = new HabitWeekInteractor();
    // This is the only dependency in the method taken from a getter, not created here.
    habitWeekInteractor.habitInteractor = getHabitInteractor();
    HabitActivityRepository habitActivityRepository = new HabitActivityRepository();
    habitActivityRepository.userDetails = createUserDetails();
    HabitActivityMapper habitActivityMapper = new HabitActivityMapper();
    habitActivityMapper.activityMapper = createActivityMapper();
    habitActivityRepository.mapper = habitActivityMapper;
    habitWeekInteractor.habitActivityRepository = habitActivityRepository;
    presenter.habitWeekInteractor = habitWeekInteractor;
    NavigatorHabits habitsNavigator = new NavigatorHabits();
    // The habits navigator holds the screen's Activity, so it must not outlive that screen.
    habitsNavigator.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    presenter.navigator = habitsNavigator;
    habitsWeekOverviewWidget.presenter = presenter;
  }

  /**
   * Builds a CalmeNix device model with the package manager and resources. A null from either
   * getter aborts the build.
   */
  public final CalmeNix createCalmeNix() {
    CalmeNix instance = new CalmeNix();
    instance.mClubFeatures = createClubFeatures();
    PackageManager packageManager = applicationComponent.getPackageManager();
    Objects.requireNonNull(packageManager, "Cannot return null from a non-@Nullable component method");
    instance.mPackageManager = packageManager;
    instance.mUserDetails = createUserDetails();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    instance.resources = resourceRetriever;
    return instance;
  }

  @Override
  public void injectBrandAwareChip(BrandAwareChip target) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    target.primaryColor = primaryColor;
  }

  @Override
  public void injectStatisticsCard(StatisticsCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    StatisticsCardPresenter presenter = new StatisticsCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    // A null distance unit aborts injection before the presenter is attached to the card.
    DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
    presenter.distanceUnit = distanceUnit;
    presenter.distanceConverter = createDistanceConverter();
    presenter.clubFeatures = createClubFeatures();
    presenter.userDetails = createUserDetails();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    // The retrieve interactor has only the profile requester set.
    StatisticsCardRetrieveInteractor retrieveInteractor = new StatisticsCardRetrieveInteractor();
    retrieveInteractor.userProfileRequester = createUserProfileRequester();
    presenter.retrieveInteractor = retrieveInteractor;
    target.presenter = presenter;
    target.userDetails = createUserDetails();
    target.clubFeatures = createClubFeatures();
  }

  @Override
  public void injectStrengthSetContainerView(StrengthSetContainerView target) {
    WeightUnit weightUnit = applicationComponent.getWeightUnit();
    Objects.requireNonNull(weightUnit, "Cannot return null from a non-@Nullable component method");
    target.weightUnit = weightUnit;
  }

  /**
   * Sets up the comment holder. Its StreamItemDetailBus is new per holder.
   */
  @Override
  public void injectStreamItemDetailCommentItemViewHolder(
      StreamItemDetailCommentItemDelegateAdapter.StreamItemDetailCommentItemViewHolder target) {
    target.streamItemDetailBus = new StreamItemDetailBus();
    target.imageLoader = getImageLoader();
    target.userDetails = createUserDetails();
    target.clubFeatures = createClubFeatures();
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    // The instance is discarded; only its construction runs.
    new BlockUserInteractor();
    // provideReportPresenter is called once per holder, so each holder gets the result of its own
    // call.
    target.reportPresenter = provideReportPresenter();
  }

  /**
   * Same wiring as createCalmeNix, for the Onyx model.
   */
  public final ZallaFenOnyx createZallaFenOnyx() {
    ZallaFenOnyx instance = new ZallaFenOnyx();
    instance.mClubFeatures = createClubFeatures();
    PackageManager packageManager = applicationComponent.getPackageManager();
    Objects.requireNonNull(packageManager, "Cannot return null from a non-@Nullable component method");
    instance.mPackageManager = packageManager;
    instance.mUserDetails = createUserDetails();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    instance.resources = resourceRetriever;
    return instance;
  }

  @Override
  public void injectClubMemberProductCard(ClubMemberProductCard target) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
    target.accentColor = accentColor;
    // The presenter receives a new MemberPermissionsRepository and a new ClubMemberCreditMapper.
    ClubMemberProductCardPresenter presenter = new ClubMemberProductCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    presenter.creditApiRequester = provideClubMemberCreditApiRequester();
    presenter.userDetails = createUserDetails();
    presenter.memberPermissionsRepository = new MemberPermissionsRepository();
    presenter.coachClientRepository = provideCoachClientRepository();
    // The result is discarded; the presenter gets no ClubFeatures from this method.
    createClubFeatures();
    presenter.creditMapper = new ClubMemberCreditMapper();
    target.presenter = presenter;
    target.userDetails = createUserDetails();
  }

  @Override
  public void injectNoContentView(NoContentView target) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    target.primaryColor = primaryColor;
  }

  /**
   * The presenter gets only its lifecycle and the resources.
   */
  @Override
  public void injectRotatingSelectMuscleGroupView(RotatingSelectMuscleGroupView target) {
    SelectMuscleGroupPresenter presenter = new SelectMuscleGroupPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = resourceRetriever;
    target.presenter = presenter;
  }

  @Override
  public void injectCustomHomeScreenItemTileViewHolder(
      CustomHomeScreenItemTileDelegateAdapter.ViewHolder target) {
    target.imageLoader = getImageLoader();
  }

  /**
   * Same wiring as createZallaFenOnyx, for the Onyx SE model.
   */
  public final ZallaFenOnyxSe createZallaFenOnyxSe() {
    ZallaFenOnyxSe instance = new ZallaFenOnyxSe();
    instance.mClubFeatures = createClubFeatures();
    PackageManager packageManager = applicationComponent.getPackageManager();
    Objects.requireNonNull(packageManager, "Cannot return null from a non-@Nullable component method");
    instance.mPackageManager = packageManager;
    instance.mUserDetails = createUserDetails();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
    instance.resources = resourceRetriever;
    return instance;
  }

  /**
   * This method does nothing, so the view holder gets no fields set.
   */
  @Override
  public void injectCommunityGroupsJoinedViewHolder(CommunityGroupsItemDelegateAdapter.GroupsJoinedViewHolder target) {
  }

  /**
   * This method does nothing; injecting a SecondsCounter has no effect.
   */
  @Override
  public void injectSecondsCounter(SecondsCounter target) {
  }

  /**
   * This method does nothing; the item view is left as it is.
   */
  @Override
  public void injectCoachProductItemView(CoachProductItemView target) {
  }

  /**
   * This method does nothing; the header view holder is left as it is.
   */
  @Override
  public void injectWorkoutDetailDayHeaderViewHolder(WorkoutDetailDayHeaderItemDelegateAdapter.ViewHolder target) {
  }

  /**
   * Holds the modules and the parent component. The fields are public and start out null.
   * fitnessProgressModule and fitnessLibraryNavigationModule are not read by any code in this
   * class.
   */
  public static final class Builder {
    public ViewModule viewModule;

    public FitnessProgressModule fitnessProgressModule;

    public FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

    public ApplicationComponent applicationComponent;

    /**
     * Creates an empty builder; every field must be set before use.
     */
    public Builder() {
    }
  }
}
