package velrato.android.virtuagym.data.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.activity_core.domain.db.elralor.UnusedElraLorRepository;
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository;
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper;
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor;
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor;
import velrato.android.common.domain.api.message.requester.MessageRequester;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository;
import velrato.android.common.domain.ibanvalidation.IbanValidationRequester;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor;
import velrato.android.common.domain.model.message.MessageMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesAppCompatActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.image.loader.ImageLoader;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.progress.detail.model.graph.ChartYAxisDurationFormatter;
import velrato.android.common.presentation.progress.detail.model.graph.DeltaValueFormatter;
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailGraphItemDelegateAdapter;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.card.base.DoubleButtonActionCard;
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText;
import velrato.android.common.presentation.widget.image.BrandAwareImageView;
import velrato.android.common.presentation.widget.loader.BrandAwareLoader;
import velrato.android.common.presentation.widget.text.BrandAwareTextView;
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar;
import velrato.android.features.achievements.presentation.widget.AchievementDialog;
import velrato.android.features.habits.domain.HabitFactory;
import velrato.android.features.habits.domain.HabitInteractor;
import velrato.android.features.habits.domain.db.habit.HabitDataMapper;
import velrato.android.features.habits.domain.db.habit.HabitRepository;
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView;
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemMapper;
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.AdjustResizeKeyboardScrollViewHelper;
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.domain.db.notification.NotificationRepository;
import velrato.android.virtuagym.domain.model.notification.NotificationMapper;
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter;
import velrato.android.virtuagym.presentation.navigation.FoodAppNavigator;
import velrato.android.virtuagym.presentation.navigation.Navigator;
import velrato.android.virtuagym.presentation.screen.activity.editor.view.StrengthEditorView;
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubNameHeader;
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus;
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemViewHolder;
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientBankInfoPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm;
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedCoachClientAdapter;
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemBannerDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenItemHeaderDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus;
import velrato.android.virtuagym.presentation.screen.onboarding.level.view.StepSlider;
import velrato.android.virtuagym.presentation.screen.profile.UserProfileBus;
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileFollowInteractor;
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileLikeInteractor;
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.HomeMeHeaderPresenter;
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderItemPresenter;
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.HomeMeHeaderView;
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.UserProfileHeaderView;
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.ZallaFenOnyxUnitPickerDialog;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewListItemMapper;
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryModel;
import velrato.android.virtuagym.presentation.widget.activity.explore.model.ActivitiesExploreItemInteractor;
import velrato.android.virtuagym.presentation.widget.activity.explore.presenter.ActivitiesExploreCardPresenter;
import velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard;
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus;
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCardItemView;
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeItemView;
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateClientBus;
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateCoachClientCard;
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateCoachClientCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model.CurrentWorkoutPlanModel;
import velrato.android.virtuagym.presentation.widget.discoverworkouts.model.DiscoverWorkoutsInteractor;
import velrato.android.virtuagym.presentation.widget.discoverworkouts.presenter.WorkoutsCardPresenter;
import velrato.android.virtuagym.presentation.widget.discoverworkouts.view.WorkoutsCard;
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view.StreamItemBaseViewHolder;

import java.util.Objects;

/**
 * Field-injection component for views, cards, dialogs and view holders. Each inject method assigns
 * the target's fields directly, and each getter builds a new object graph on every call. Nothing
 * is cached here, so two views injected separately never share a presenter, bus, repository or
 * image loader.
 */
@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
  
  public final ApplicationComponent applicationComponent;
  
  public final ViewModule viewModule;
  
  public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

  /**
   * Builds a fresh GoalRetrieveInteractor on each call. The mapper and the repository each receive
   * their own createUserDetails() result, so they hold separate instances.
   */
  public final GoalRetrieveInteractor getGoalRetrieveInteractor() {
    GoalRetrieveInteractor goalRetrieveInteractor = new GoalRetrieveInteractor();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      // Every value taken from applicationComponent is checked before use. A null from a
      // non-@Nullable parent method fails injection at once with this message, rather than leaving
      // a null field that surfaces later in the view.
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    goalRetrieveInteractor.resourceRetriever = resourceRetriever;
    ClubGoalRepository clubGoalRepository = new ClubGoalRepository();
    ClubGoalMapper clubGoalMapper = new ClubGoalMapper();
    // The mapper is wired before it is handed to the repository. The repository then gets its own
    // user-details instance on the next line.
    clubGoalMapper.userDetails = createUserDetails();
    clubGoalRepository.mapper = clubGoalMapper;
    clubGoalRepository.userDetails = createUserDetails();
    goalRetrieveInteractor.clubGoalRepository = clubGoalRepository;
    goalRetrieveInteractor.clubFeatures = createClubFeatures();
    return goalRetrieveInteractor;
  }

  /**
   * Returns a new HabitInteractor whose repository and factory each hold a separately created
   * user-details object.
   */
  public final HabitInteractor getHabitInteractor() {
    HabitInteractor habitInteractor = new HabitInteractor();
    habitInteractor.habitDataMapper = new HabitDataMapper();
    HabitRepository habitRepository = new HabitRepository();
    habitRepository.userDetails = createUserDetails();
    habitInteractor.habitRepository = habitRepository;
    HabitFactory habitFactory = new HabitFactory();
    habitFactory.userDetails = createUserDetails();
    habitInteractor.habitFactory = habitFactory;
    return habitInteractor;
  }

  /**
   * The coach-client repository comes from provideCoachClientRepository(). A medical-info
   * repository built here always gets a newly built MedicalInfoMapper.
   */
  public final MedicalInfoRepository getMedicalInfoRepository() {
    MedicalInfoRepository medicalInfoRepository = new MedicalInfoRepository();
    medicalInfoRepository.mapper = new MedicalInfoMapper();
    medicalInfoRepository.coachClientRepository = provideCoachClientRepository();
    return medicalInfoRepository;
  }

  /**
   * The context is checked before the ImageLoader constructor runs, and the platform URL is
   * checked before it is assigned. A missing value from either call throws before a loader is
   * returned.
   */
  public final ImageLoader getImageLoader() {
    Context context = applicationComponent.getApplicationContext();
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    ImageLoader imageLoader = new ImageLoader(context);
    PlatformUrl platformUrl = applicationComponent.getPlatformUrl();
    if (platformUrl == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    imageLoader.platformUrl = platformUrl;
    return imageLoader;
  }

  /**
   * Wires both the plain API client and the Retrofit client into the requester. The mapper and
   * parser instances are new on each call.
   */
  public final MessageRequester getMessageRequester() {
    MessageRequester messageRequester = new MessageRequester();
    messageRequester.apiClient = createApiClient();
    messageRequester.messageMapper = new MessageMapper();
    messageRequester.userCompactApiResponseParser = new UserCompactApiResponseParser();
    messageRequester.userCompactMapper = new UserCompactMapper();
    messageRequester.userDetails = createUserDetails();
    messageRequester.retrofitApiClient = provideRetrofitApiClient();
    return messageRequester;
  }

  /**
   * Each call also builds a new GoalRetrieveInteractor through getGoalRetrieveInteractor().
   * Analytics setup therefore repeats the full goal-repository wiring every time.
   */
  public final FirebaseAnalyticsInteractor getFirebaseAnalyticsInteractor() {
    Context context = applicationComponent.getApplicationContext();
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = new FirebaseAnalyticsInteractor(context);
    firebaseAnalyticsInteractor.userDetails = createUserDetails();
    firebaseAnalyticsInteractor.clubFeatures = createClubFeatures();
    GoalRetrieveInteractor goalRetrieveInteractor = getGoalRetrieveInteractor();
    firebaseAnalyticsInteractor.goalRetrieveInteractor = goalRetrieveInteractor;
    return firebaseAnalyticsInteractor;
  }

  public final FoodAppNavigator getFoodAppNavigator() {
    FoodAppNavigator foodAppNavigator = new FoodAppNavigator();
    foodAppNavigator.externalActionHandler = createExternalActionHandler();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    foodAppNavigator.resourceRetriever = resourceRetriever;
    // The dialog factory is built and its result is discarded. Whatever its construction does
    // still runs before the navigator is created.
    createDialogFactory();
    foodAppNavigator.navigator = createNavigator();
    // Takes the activity from the ViewModule this component was built with. The navigator is
    // therefore tied to that single screen.
    foodAppNavigator.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
    foodAppNavigator.becomeProController = createBecomeProController();
    foodAppNavigator.userDetails = createUserDetails();
    return foodAppNavigator;
  }

  @Override
  public void injectActivateCoachClientCard(ActivateCoachClientCard activateCoachClientCard) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    activateCoachClientCard.accentColor = accentColor;
    ActivateCoachClientCardPresenter activateCoachClientCardPresenter = new ActivateCoachClientCardPresenter();
    // The presenter observes the lifecycle supplied by viewModule. It is created anew for every
    // card injected.
    activateCoachClientCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    activateCoachClientCardPresenter.userDetails = createUserDetails();
    activateCoachClientCardPresenter.coachClientRepository = provideCoachClientRepository();
    // Each card gets its own ActivateClientBus instance. A bus is never shared with other cards
    // injected here.
    activateCoachClientCardPresenter.activateClientBus = new ActivateClientBus();
    activateCoachClientCard.presenter = activateCoachClientCardPresenter;
  }

  @Override
  public void injectAchievementCardItemView(AchievementCardItemView achievementCardItemView) {
    // A new AchievementCardBus is created per item view, so item views injected separately do not
    // share a bus.
    achievementCardItemView.bus = new AchievementCardBus();
  }

  @Override
  public void injectActivitiesExploreCard(ActivitiesExploreCard activitiesExploreCard) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    activitiesExploreCard.accentColor = accentColor;
    ActivitiesExploreCardPresenter activitiesExploreCardPresenter = new ActivitiesExploreCardPresenter();
    activitiesExploreCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    Navigator navigator = createNavigator();
    activitiesExploreCardPresenter.navigator = navigator;
    ActivitiesExploreItemInteractor activitiesExploreItemInteractor = new ActivitiesExploreItemInteractor();
    ActivityBrowserItemMapper activityBrowserItemMapper = new ActivityBrowserItemMapper();
    // The resource retriever is fetched, and null-checked, again here. Repeated calls to the
    // parent component are expected, because no value is held in a field.
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    activityBrowserItemMapper.resourceRetriever = resourceRetriever;
    activityBrowserItemMapper.userDetails = createUserDetails();
    activityBrowserItemMapper.durationFormatter = createDurationFormatter();
    activitiesExploreItemInteractor.mapper = activityBrowserItemMapper;
    activitiesExploreCardPresenter.activitiesExploreItemInteractor = activitiesExploreItemInteractor;
    // Adds a full analytics graph, including goal retrieval, for each explore card.
    FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    activitiesExploreCardPresenter.firebaseAnalyticsInteractor = firebaseAnalyticsInteractor;
    activitiesExploreCard.presenter = activitiesExploreCardPresenter;
    activitiesExploreCard.clubFeatures = createClubFeatures();
  }

  @Override
  public void injectActivityListItemViewHolder(ActivityListItemViewHolder activityListItemViewHolder) {
    ImageLoader imageLoader = getImageLoader();
    activityListItemViewHolder.imageLoader = imageLoader;
  }

  @Override
  public void injectCoachClientListViewHolder(CoachClientListAdapter.ViewHolder viewHolder) {
    ImageLoader imageLoader = getImageLoader();
    viewHolder.imageLoader = imageLoader;
  }

  @Override
  public void injectBrandAwareImageView(BrandAwareImageView brandAwareImageView) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareImageView.accentColor = accentColor;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareImageView.primaryColor = primaryColor;
  }

  @Override
  public void injectBrandAwareLoader(BrandAwareLoader brandAwareLoader) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareLoader.primaryColor = primaryColor;
  }

  @Override
  public void injectBrandAwareTextView(BrandAwareTextView brandAwareTextView) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareTextView.accentColor = accentColor;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareTextView.primaryColor = primaryColor;
  }

  @Override
  public void injectBrandAwareToolbar(BrandAwareToolbar brandAwareToolbar) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareToolbar.primaryColor = primaryColor;
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    brandAwareToolbar.accentColor = accentColor;
  }

  @Override
  public void injectChallengeItemView(ChallengeItemView challengeItemView) {
    ImageLoader imageLoader = getImageLoader();
    challengeItemView.imageLoader = imageLoader;
  }

  @Override
  public void injectClubFinderListItemViewHolder(ClubFinderListItemViewHolder clubFinderListItemViewHolder) {
    ImageLoader imageLoader = getImageLoader();
    clubFinderListItemViewHolder.imageLoader = imageLoader;
    // The view holder gets a fresh ClubFinderBus, not one shared with its list.
    clubFinderListItemViewHolder.clubFinderBus = new ClubFinderBus();
  }

  @Override
  public void injectClubNameHeader(ClubNameHeader clubNameHeader) {
    ImageLoader imageLoader = getImageLoader();
    clubNameHeader.imageLoader = imageLoader;
  }

  @Override
  public void injectCoachClientBankForm(CoachClientBankForm coachClientBankForm) {
    ClientBankInfoPresenter clientBankInfoPresenter = new ClientBankInfoPresenter();
    clientBankInfoPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    // The IBAN requester is constructed with no dependencies injected into it here.
    IbanValidationRequester ibanValidationRequester = new IbanValidationRequester();
    clientBankInfoPresenter.ibanValidationRequester = ibanValidationRequester;
    coachClientBankForm.presenter = clientBankInfoPresenter;
  }

  @Override
  public void injectCustomHomeScreenItemBannerViewHolder(CustomHomeScreenItemBannerDelegateAdapter.ViewHolder viewHolder) {
    // Uses the AppCompat-typed activity from viewModule. That provider may fail when the hosting
    // activity is not an AppCompatActivity.
    viewHolder.activity = ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
  }

  @Override
  public void injectCustomHomeScreenItemHeaderViewHolder(CustomHomeScreenItemHeaderDelegateAdapter.ViewHolder viewHolder) {
    ImageLoader imageLoader = getImageLoader();
    viewHolder.imageLoader = imageLoader;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    viewHolder.primaryColor = primaryColor;
  }

  @Override
  public void injectDoubleButtonActionCard(DoubleButtonActionCard doubleButtonActionCard) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    doubleButtonActionCard.accentColor = accentColor;
  }

  @Override
  public void injectHomeMeHeaderView(HomeMeHeaderView homeMeHeaderView) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    homeMeHeaderView.accentColor = accentColor;
    HomeMeHeaderPresenter homeMeHeaderPresenter = new HomeMeHeaderPresenter();
    ProfilePickerBus profilePickerBus = new ProfilePickerBus();
    homeMeHeaderPresenter.profilePickerBus = profilePickerBus;
    homeMeHeaderPresenter.userDetails = createUserDetails();
    Navigator navigator = createNavigator();
    homeMeHeaderPresenter.navigator = navigator;
    homeMeHeaderPresenter.clubFeatures = createClubFeatures();
    // Notification repository and mapper are created per header view. No other object here holds
    // them.
    NotificationRepository notificationRepository = new NotificationRepository();
    NotificationMapper notificationMapper = new NotificationMapper();
    notificationRepository.mapper = notificationMapper;
    homeMeHeaderPresenter.notificationRepository = notificationRepository;
    homeMeHeaderView.presenter = homeMeHeaderPresenter;
    ImageLoader imageLoader = getImageLoader();
    homeMeHeaderView.imageLoader = imageLoader;
  }

  @Override
  public void injectZallaFenOnyxUnitPickerDialog(ZallaFenOnyxUnitPickerDialog zallaFenOnyxUnitPickerDialog) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    zallaFenOnyxUnitPickerDialog.accentColor = accentColor;
    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    if (dimensionConverter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    zallaFenOnyxUnitPickerDialog.dimensionConverter = dimensionConverter;
    // A new ZallaFen navigator per dialog, carrying club features and an external action handler.
    NavigatorZallaFen navigatorZallaFen = new NavigatorZallaFen();
    navigatorZallaFen.clubFeatures = createClubFeatures();
    navigatorZallaFen.externalActionHandler = createExternalActionHandler();
    zallaFenOnyxUnitPickerDialog.navigatorZallaFen = navigatorZallaFen;
  }

  @Override
  public void injectProgressDetailGraphItemViewHolder(ProgressDetailGraphItemDelegateAdapter.ViewHolder viewHolder) {
    ChartYAxisDurationFormatter chartYAxisDurationFormatter = new ChartYAxisDurationFormatter();
    // The y-axis formatter and the delta formatter each receive their own duration formatter
    // instance.
    chartYAxisDurationFormatter.durationFormatter = createDurationFormatter();
    viewHolder.durationFormatter = chartYAxisDurationFormatter;
    viewHolder.valueUnitFormatter = createBodyMetricValueUnitFormatter();
    DeltaValueFormatter deltaValueFormatter = new DeltaValueFormatter();
    deltaValueFormatter.durationFormatter = createDurationFormatter();
    deltaValueFormatter.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
    viewHolder.deltaValueFormatter = deltaValueFormatter;
    DateFormatter dateFormatter = new DateFormatter();
    viewHolder.dateFormatter = dateFormatter;
    // Created but not injected into the view holder
    createUserDetails();
    // The analytics interactor and body-metric dialog presenter are built and their results
    // discarded. Their construction still calls the parent component, so a null from it throws
    // here.
    getFirebaseAnalyticsInteractor();
    createBodyMetricDialogPresenter();
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    viewHolder.accentColor = accentColor;
    // This converter is a separate instance from the one given to deltaValueFormatter above.
    viewHolder.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
  }

  @Override
  public void injectRoundedCornersInputEditText(RoundedCornersInputEditText roundedCornersInputEditText) {
    // The dialog factory is the only dependency this edit text receives.
    roundedCornersInputEditText.dialogFactory = createDialogFactory();
  }

  @Override
  public void injectSelectedCoachClientViewHolder(SelectedCoachClientAdapter.ViewHolder viewHolder) {
    ImageLoader imageLoader = getImageLoader();
    viewHolder.imageLoader = imageLoader;
  }

  @Override
  public void injectStepSlider(StepSlider stepSlider) {
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    if (primaryColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    stepSlider.primaryColor = primaryColor;
  }

  @Override
  public void injectStreamItemBaseViewHolder(StreamItemBaseViewHolder streamItemBaseViewHolder) {
    // The deeplink handler, presenter and report presenter all come from provider methods on this
    // component.
    streamItemBaseViewHolder.deeplinkHandler = provideDeeplinkHandler();
    ImageLoader imageLoader = getImageLoader();
    streamItemBaseViewHolder.imageLoader = imageLoader;
    streamItemBaseViewHolder.userDetails = createUserDetails();
    streamItemBaseViewHolder.clubFeatures = createClubFeatures();
    streamItemBaseViewHolder.presenter = createStreamItemBasePresenter();
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    streamItemBaseViewHolder.accentColor = accentColor;
    streamItemBaseViewHolder.reportPresenter = provideReportPresenter();
  }

  @Override
  public void injectStrengthEditorView(StrengthEditorView strengthEditorView) {
    SoftKeyboardController softKeyboardController = applicationComponent.getSoftKeyboardController();
    if (softKeyboardController == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    strengthEditorView.softKeyboardController = softKeyboardController;
    // A keyboard helper is created per editor view. The soft keyboard controller, by contrast,
    // comes from the application component.
    AdjustResizeKeyboardScrollViewHelper adjustResizeKeyboardScrollViewHelper = new AdjustResizeKeyboardScrollViewHelper();
    strengthEditorView.keyboardHelper = adjustResizeKeyboardScrollViewHelper;
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    strengthEditorView.accentColor = accentColor;
  }

  @Override
  public void injectUserProfileHeaderView(UserProfileHeaderView userProfileHeaderView) {
    UserProfileHeaderItemPresenter userProfileHeaderItemPresenter = new UserProfileHeaderItemPresenter();
    UserProfileBus userProfileBus = new UserProfileBus();
    userProfileHeaderItemPresenter.userProfileBus = userProfileBus;
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    userProfileHeaderItemPresenter.resourceRetriever = resourceRetriever;
    userProfileHeaderItemPresenter.userDetails = createUserDetails();
    UserProfileFollowInteractor userProfileFollowInteractor = new UserProfileFollowInteractor();
    // The follow and like interactors each get their own user-profile requester instance.
    userProfileFollowInteractor.userProfileRequester = createUserProfileRequester();
    userProfileHeaderItemPresenter.followInteractor = userProfileFollowInteractor;
    UserProfileLikeInteractor userProfileLikeInteractor = new UserProfileLikeInteractor();
    userProfileLikeInteractor.userProfileRequester = createUserProfileRequester();
    userProfileHeaderItemPresenter.likeInteractor = userProfileLikeInteractor;
    Navigator navigator = createNavigator();
    userProfileHeaderItemPresenter.navigator = navigator;
    userProfileHeaderItemPresenter.clubFeatures = createClubFeatures();
    userProfileHeaderView.presenter = userProfileHeaderItemPresenter;
    ImageLoader imageLoader = getImageLoader();
    userProfileHeaderView.imageLoader = imageLoader;
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    userProfileHeaderView.accentColor = accentColor;
  }

  @Override
  public void injectWorkoutsCard(WorkoutsCard workoutsCard) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    workoutsCard.accentColor = accentColor;
    WorkoutsCardPresenter workoutsCardPresenter = new WorkoutsCardPresenter();
    workoutsCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
    DiscoverWorkoutsInteractor discoverWorkoutsInteractor = new DiscoverWorkoutsInteractor();
    // The repository receives only its plan-definition mapper here.
    UnusedElraLorRepository unusedElraLorRepository = new UnusedElraLorRepository();
    unusedElraLorRepository.elraLorMapper = provideElraLorMapper();
    discoverWorkoutsInteractor.unusedElraLorRepository = unusedElraLorRepository;
    WorkoutPreviewListItemMapper workoutPreviewListItemMapper = new WorkoutPreviewListItemMapper();
    ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
    if (resourceRetriever == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    workoutPreviewListItemMapper.resourceRetriever = resourceRetriever;
    discoverWorkoutsInteractor.workoutPreviewListItemMapper = workoutPreviewListItemMapper;
    discoverWorkoutsInteractor.userDetails = createUserDetails();
    discoverWorkoutsInteractor.clubFeatures = createClubFeatures();
    workoutsCardPresenter.discoverWorkoutsInteractor = discoverWorkoutsInteractor;
    // This model is filled in but never assigned to the presenter or the card.
    CurrentWorkoutPlanModel currentWorkoutPlanModel = new CurrentWorkoutPlanModel();
    currentWorkoutPlanModel.workoutHistoryItemRepository = createWorkoutHistoryItemRepository();
    currentWorkoutPlanModel.userDetails = createUserDetails();
    workoutsCardPresenter.navigator = createNavigator();
    workoutsCardPresenter.userDetails = createUserDetails();
    WorkoutHistoryModel workoutHistoryModel = new WorkoutHistoryModel();
    workoutHistoryModel.workoutHistoryItemRepository = createWorkoutHistoryItemRepository();
    // The data mapper is built with an activity mapper, but nothing below reads it.
    ActivityDataMapper activityDataMapper = new ActivityDataMapper();
    activityDataMapper.activityMapper = createActivityMapper();
    workoutHistoryModel.userDetails = createUserDetails();
    workoutsCardPresenter.workoutHistoryModel = workoutHistoryModel;
    // The AppCompat activity is requested and its result discarded. The call still fails when
    // viewModule's provider throws.
    ViewModule_ProvidesAppCompatActivityFactory.providesAppCompatActivity(viewModule);
    FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    workoutsCardPresenter.firebaseAnalyticsInteractor = firebaseAnalyticsInteractor;
    workoutsCard.cardPresenter = workoutsCardPresenter;
    workoutsCard.userDetails = createUserDetails();
    workoutsCard.clubFeatures = createClubFeatures();
    workoutsCard.becomeProController = createBecomeProController();
    // A fresh remote-config interactor per card, with no fields injected here.
    FirebaseRemoteConfigInteractor firebaseRemoteConfigInteractor = new FirebaseRemoteConfigInteractor();
    workoutsCard.firebaseRemoteConfigInteractor = firebaseRemoteConfigInteractor;
  }

  @Override
  public void injectAchievementDialog(AchievementDialog achievementDialog) {
    AccentColor accentColor = applicationComponent.getAccentColor();
    if (accentColor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    achievementDialog.accentColor = accentColor;
    DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
    if (dimensionConverter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    achievementDialog.dimensionConverter = dimensionConverter;
    // The image loader is built and not assigned. Its null checks on the context and platform URL
    // still apply.
    getImageLoader();
  }

  @Override
  public void injectHabitWeekWidgetView(HabitWeekWidgetView habitWeekWidgetView) {
    // The module field is read into a local and null-checked after the navigator has been created.
    // A null module therefore throws only after createNavigator() has already run.
    FitnessLibraryNavigationModule fitnessLibraryNavigationModule = this.fitnessLibraryNavigationModule;
    Navigator navigator = createNavigator();
    Objects.requireNonNull(fitnessLibraryNavigationModule);
    habitWeekWidgetView.navigator = navigator;
  }
}
