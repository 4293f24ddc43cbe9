package velrato.android.virtuagym.data.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.DistanceConverter;
import velrato.android.common.domain.conversion.DurationFormatter;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesAppCompatActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.navigation.ExternalActionHandler;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.card.base.BaseCardView;
import velrato.android.common.presentation.widget.circle.BrandAwareCircle;
import velrato.android.common.presentation.widget.dialog.DialogFactory;
import velrato.android.common.presentation.widget.search.SearchBar;
import velrato.android.features.habits.presentation.navigation.NavigatorHabits;
import velrato.android.features.habits.presentation.widget.habitplanoverview.presenter.HabitPlanOverviewWidgetPresenter;
import velrato.android.features.habits.presentation.widget.habitplanoverview.view.HabitPlanOverviewWidget;
import velrato.android.features.vod.domain.model.VideoWorkoutClubItemMapper;
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapper;
import velrato.android.features.vod.presentation.widget.videocollection.presenter.VideoWorkoutCollectionPresenter;
import velrato.android.features.vod.presentation.widget.videocollection.view.VideoWorkoutCollectionWidget;
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus;
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataBus;
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataPresenter;
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataView;
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityInstructionsDialog;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus;
import velrato.android.virtuagym.domain.db.notification.NotificationDataMapper;
import velrato.android.virtuagym.presentation.adapter.workoutcompact.CreateWorkoutDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.coach.client.account.presenter.ClientInfoCardPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.account.view.ClientInfoCard;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayInfoMapper;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemMapper;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemClickInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItemInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayExternalActivitiesDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayWorkoutDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.presenter.NotificationItemPresenter;
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder;
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.UserProfileHeaderItemViewHolder;
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchHeaderItemViewHolder;
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchResultItemViewHolder;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus;
import velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.presenter.ActivityLibraryCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.view.ActivityLibraryCard;
import velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.presenter.CoachContactInfoPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.view.CoachContactInfoCard;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model.CurrentWorkoutPlanModel;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.presenter.CurrentWorkoutPlanPresenter;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.view.CurrentWorkoutPlanCard;
import velrato.android.virtuagym.presentation.widget.card.explore.mindvibe.MindvibeCard;
import velrato.android.virtuagym.presentation.widget.card.history.HistoryCardBus;
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCardItemView;
import velrato.android.virtuagym.presentation.widget.dialog.EditMaxHeartRateDialog;
import velrato.android.virtuagym.presentation.widget.explore.vod.model.VideoWorkoutExploreInteractor;
import velrato.android.virtuagym.presentation.widget.explore.vod.presenter.VideoWorkoutExplorePresenter;
import velrato.android.virtuagym.presentation.widget.explore.vod.view.VideoWorkoutExploreWidget;
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView;
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus;
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryInteractor;
import velrato.android.virtuagym.presentation.widget.weekschedule.presenter.WeekScheduleWidgetPresenter;
import velrato.android.virtuagym.presentation.widget.weekschedule.view.WeekDiaryWidget;

import java.util.Objects;

/**
 * Dagger component scoped to one view host. Each inject method fills the public fields of an
 * already-built view, card, holder or dialog. Nothing is cached here: every create call returns a
 * new instance, so two fields filled by the same factory never share an object.
 */
@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
  /**
   * Source of app-wide values such as colors, units, the resource retriever, context and
   * converters. Every value read from it is passed through requireNonNull, so a null from the
   * application component fails injection at once instead of later inside the view.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * Supplies the hosting Activity, AppCompatActivity and Lifecycle through the ViewModule proxies,
   * so anything built here is tied to that one screen.
   */
  public final ViewModule viewModule;

  /**
   * Only the image loader is set; the holder gets no presenter or colors from this component.
   */
  @Override
  public void injectDiaryDayWorkoutViewHolder(DiaryDayWorkoutDelegateAdapter.ViewHolder holder) {
    holder.imageLoader = getImageLoader();
  }

  /**
   * The model, the presenter and the card each get their own UserDetails from createUserDetails,
   * so they hold three distinct instances. The model is assigned to the presenter before the
   * presenter is assigned to the card.
   */
  @Override
  public void injectCurrentWorkoutPlanCard(CurrentWorkoutPlanCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    card.imageLoader = getImageLoader();
    CurrentWorkoutPlanPresenter presenter = new CurrentWorkoutPlanPresenter();
    CurrentWorkoutPlanModel model = new CurrentWorkoutPlanModel();
    model.workoutHistoryItemRepository = getWorkoutHistoryItemRepository();
    model.userDetails = createUserDetails();
    presenter.model = model;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.navigator = createNavigator();
    presenter.userDetails = createUserDetails();
    // The presenter needs the AppCompatActivity variant, which comes through a different
    // ViewModule proxy than the plain Activity used by DialogFactory.
    presenter.activity = ViewModule_ProvidesAppCompatActivityFactory.proxyProvidesAppCompatActivity(viewModule);
    card.presenter = presenter;
    card.clubFeatures = createClubFeatures();
    card.userDetails = createUserDetails();
  }

  /**
   * Builds a new DialogFactory on every call. It is bound to the host Activity and carries the
   * accent color, resource retriever and both velocity and distance units, so dialogs can show
   * values in the user's units.
   */
  public final DialogFactory createDialogFactory() {
    DialogFactory factory = new DialogFactory();
    factory.activity = ViewModule_ProvidesActivityFactory.proxyProvidesActivity(viewModule);
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    factory.accentColor = color;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    factory.resourceRetriever = retriever;
    VelocityUnit velocityUnit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
    factory.velocityUnit = velocityUnit;
    DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
    factory.distanceUnit = distanceUnit;
    return factory;
  }

  /**
   * Each view gets a new DateFormatter rather than a shared one.
   */
  @Override
  public void injectWeekPagerDayView(WeekPagerDayView view) {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    view.primaryColor = color;
    view.dateFormatter = new DateFormatter();
  }

  /**
   * The presenter is new per view holder, so it is not shared between recycled rows. It gets a new
   * NotificationDataMapper each time.
   */
  @Override
  public void injectNotificationItemViewHolder(NotificationItemViewHolder holder) {
    holder.imageLoader = getImageLoader();
    NotificationItemPresenter presenter = new NotificationItemPresenter();
    presenter.deeplinkHandler = provideDeeplinkHandler();
    presenter.notificationDataMapper = new NotificationDataMapper();
    holder.presenter = presenter;
  }

  /**
   * The presenter is given the view Lifecycle so its work follows the host's lifecycle.
   */
  @Override
  public void injectActivityLibraryCard(ActivityLibraryCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    ActivityLibraryCardPresenter presenter = new ActivityLibraryCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.proxyProvidesLifecycle(viewModule);
    presenter.navigator = createNavigator();
    card.presenter = presenter;
  }

  @Override
  public void injectBaseCardView(BaseCardView view) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    view.accentColor = color;
  }

  /**
   * The mapper and the repository each get their own UserDetails instance. The mapper has to be
   * fully set up before it is put into the repository.
   */
  public final DiaryActivityItemRepository createDiaryActivityItemRepository() {
    DiaryActivityItemRepository repository = new DiaryActivityItemRepository();
    DiaryDayInfoMapper mapper = new DiaryDayInfoMapper();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    mapper.userDetails = createUserDetails();
    repository.diaryDayInfoMapper = mapper;
    repository.userDetails = createUserDetails();
    return repository;
  }

  @Override
  public void injectHistoryCardItemView(HistoryCardItemView view) {
    view.bus = new HistoryCardBus();
  }

  /**
   * The card gets its own DialogFactory, separate from the presenter's ExternalActionHandler. The
   * CoachDetailsBus is new, so it is only shared by parties that receive this same instance.
   */
  @Override
  public void injectCoachContactInfoCard(CoachContactInfoCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    CoachContactInfoPresenter presenter = new CoachContactInfoPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.proxyProvidesLifecycle(viewModule);
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.externalActionHandler = createExternalActionHandler();
    presenter.coachDetailsBus = new CoachDetailsBus();
    card.presenter = presenter;
    card.dialogFactory = createDialogFactory();
  }

  /**
   * NavigatorHabits is built here from the plain Activity and is not taken from createNavigator,
   * so habit navigation uses its own navigator type.
   */
  @Override
  public void inject(HabitPlanOverviewWidget widget) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    widget.accentColor = color;
    HabitPlanOverviewWidgetPresenter presenter = new HabitPlanOverviewWidgetPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.proxyProvidesLifecycle(viewModule);
    NavigatorHabits habits = new NavigatorHabits();
    habits.activity = ViewModule_ProvidesActivityFactory.proxyProvidesActivity(viewModule);
    presenter.navigator = habits;
    presenter.habitInteractor = getHabitInteractor();
    widget.presenter = presenter;
    widget.clubFeatures = createClubFeatures();
  }

  @Override
  public void injectBrandAwareCircle(BrandAwareCircle circle) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    circle.accentColor = color;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    circle.primaryColor = primaryColor;
  }

  /**
   * createActivityRepository is called only for its side effects, and its result is thrown away.
   * Removing the call would also remove whatever building it does. The ActivityDataMapper is built
   * with a new activity mapper.
   */
  public final DiaryEventItemInteractor createDiaryEventItemInteractor() {
    DiaryEventItemInteractor interactor = new DiaryEventItemInteractor();
    interactor.eventItemMapper = new DiaryEventItemMapper();
    interactor.userDetails = createUserDetails();
    createActivityRepository();
    ActivityDataMapper mapper = new ActivityDataMapper();
    mapper.activityMapper = createActivityMapper();
    interactor.activityDataMapper = mapper;
    return interactor;
  }

  /**
   * The presenter is created but gets only a lifecycle. The createUserDetails result just before
   * it is discarded. The explore presenter has a separate interactor that holds two mappers. Each
   * mapper reads the resource retriever from the application component on its own, and each gets
   * its own UserDetails.
   */
  @Override
  public void injectVideoWorkoutExploreWidget(VideoWorkoutExploreWidget widget) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    widget.accentColor = color;
    VideoWorkoutCollectionPresenter presenter = new VideoWorkoutCollectionPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.proxyProvidesLifecycle(viewModule);
    // The result is discarded and only the call's side effects remain.
    createUserDetails();
    widget.presenter = presenter;
    widget.userDetails = createUserDetails();
    widget.clubFeatures = createClubFeatures();
    VideoWorkoutExplorePresenter explorePresenter = new VideoWorkoutExplorePresenter();
    explorePresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.proxyProvidesLifecycle(viewModule);
    VideoWorkoutExploreInteractor interactor = new VideoWorkoutExploreInteractor();
    VideoWorkoutVodItemMapper vodItemMapper = new VideoWorkoutVodItemMapper();
    vodItemMapper.clubFeatures = createClubFeatures();
    vodItemMapper.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    vodItemMapper.resourceRetriever = retriever;
    interactor.vodItemMapper = vodItemMapper;
    VideoWorkoutClubItemMapper clubItemMapper = new VideoWorkoutClubItemMapper();
    ResourceRetriever clubRetriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(clubRetriever, "Cannot return null from a non-@Nullable component method");
    clubItemMapper.resourceRetriever = clubRetriever;
    clubItemMapper.userDetails = createUserDetails();
    clubItemMapper.durationFormatter = createDurationFormatter();
    clubItemMapper.imageLoader = getImageLoader();
    clubItemMapper.calorieCalculator = createActivityCalorieCalculator();
    interactor.clubItemMapper = clubItemMapper;
    explorePresenter.interactor = interactor;
    explorePresenter.firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    explorePresenter.navigator = createNavigator();
    explorePresenter.userDetails = createUserDetails();
    widget.explorePresenter = explorePresenter;
  }

  @Override
  public void injectActivityInstructionsDialog(ActivityInstructionsDialog dialog) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    dialog.accentColor = color;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    dialog.dimensionConverter = converter;
    PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
    dialog.primaryColor = primaryColor;
  }

  /**
   * Same setup as the collection part of injectVideoWorkoutExploreWidget, without the explore
   * presenter.
   */
  @Override
  public void injectVideoWorkoutCollectionWidget(VideoWorkoutCollectionWidget widget) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    widget.accentColor = color;
    VideoWorkoutCollectionPresenter presenter = new VideoWorkoutCollectionPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.proxyProvidesLifecycle(viewModule);
    createUserDetails();
    widget.presenter = presenter;
    widget.userDetails = createUserDetails();
    widget.clubFeatures = createClubFeatures();
  }

  /**
   * The image loader is fetched but not assigned, so the holder gets no fields from this method.
   */
  @Override
  public void injectUserProfileHeaderItemViewHolder(UserProfileHeaderItemViewHolder holder) {
    getImageLoader();
  }

  /**
   * Each converter holds its own UserDetails.
   */
  public final DistanceConverter createDistanceConverter() {
    DistanceConverter converter = new DistanceConverter();
    converter.userDetails = createUserDetails();
    return converter;
  }

  /**
   * The image loader is fetched but not assigned, so the holder gets no fields.
   */
  @Override
  public void injectExploreSearchHeaderItemViewHolder(ExploreSearchHeaderItemViewHolder holder) {
    getImageLoader();
  }

  @Override
  public void injectMindvibeCard(MindvibeCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    card.navigator = createNavigator();
    card.userDetails = createUserDetails();
    card.clubFeatures = createClubFeatures();
    card.deeplinkHandler = provideDeeplinkHandler();
    card.firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    card.becomeProController = createBecomeProController();
  }

  /**
   * The accent color is only checked for null and never stored, so injection still fails if it is
   * missing.
   */
  @Override
  public void injectCompactWorkoutActionViewHolder(
      CreateWorkoutDelegateAdapter.CompactWorkoutActionViewHolder holder) {
    holder.workoutBus = new WorkoutBus();
    Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void injectExploreSearchResultItemViewHolder(ExploreSearchResultItemViewHolder holder) {
    holder.imageLoader = getImageLoader();
  }

  /**
   * Each call returns a new formatter bound to the resource retriever.
   */
  public final DurationFormatter createDurationFormatter() {
    DurationFormatter formatter = new DurationFormatter();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    formatter.resourceRetriever = retriever;
    return formatter;
  }

  /**
   * The primary color is only checked for null and is not stored. Only the image loader reaches
   * the holder.
   */
  @Override
  public void injectDiaryDayExternalActivitiesViewHolder(
      DiaryDayExternalActivitiesDelegateAdapter.ViewHolder holder) {
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    holder.imageLoader = getImageLoader();
  }

  @Override
  public void injectEditMaxHeartRateDialog(EditMaxHeartRateDialog dialog) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    dialog.accentColor = color;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    dialog.dimensionConverter = converter;
    dialog.userDetails = createUserDetails();
  }

  /**
   * The createUserDetails result is discarded. The card gets a new MemberPermissionsRepository
   * each time.
   */
  @Override
  public void injectClientInfoCard(ClientInfoCard card) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    card.accentColor = color;
    ClientInfoCardPresenter presenter = new ClientInfoCardPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.proxyProvidesLifecycle(viewModule);
    createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.navigator = createNavigator();
    presenter.coachClientRepository = provideCoachClientRepository();
    card.presenter = presenter;
    card.memberPermissionsRepository = new MemberPermissionsRepository();
  }

  /**
   * The primary color is only checked for null and is not stored. The handler keeps the
   * application Context from the application component, not the Activity.
   */
  public final ExternalActionHandler createExternalActionHandler() {
    ExternalActionHandler handler = new ExternalActionHandler();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    handler.context = context;
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    handler.firebaseAnalyticsInteractor = getFirebaseAnalyticsInteractor();
    return handler;
  }

  /**
   * The interactor tree is built bottom-up: the video workout item interactor, then the activity
   * repository, the event interactor and club features, and only then is it assigned to the
   * presenter. The click interactor builds a second activity repository, separate from the one
   * inside createDiaryEventItemInteractor.
   */
  @Override
  public void injectWeekDiaryWidget(WeekDiaryWidget widget) {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    widget.accentColor = color;
    WeekScheduleWidgetPresenter presenter = new WeekScheduleWidgetPresenter();
    presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.proxyProvidesLifecycle(viewModule);
    WeekDiaryInteractor interactor = new WeekDiaryInteractor();
    createUserDetails();
    DiaryVideoWorkoutItemInteractor videoWorkoutItemInteractor = new DiaryVideoWorkoutItemInteractor();
    videoWorkoutItemInteractor.userDetails = createUserDetails();
    videoWorkoutItemInteractor.imageLoader = getImageLoader();
    interactor.videoWorkoutItemInteractor = videoWorkoutItemInteractor;
    interactor.diaryActivityItemRepository = createDiaryActivityItemRepository();
    interactor.diaryEventItemInteractor = createDiaryEventItemInteractor();
    interactor.clubFeatures = createClubFeatures();
    presenter.weekDiaryInteractor = interactor;
    DiaryItemClickInteractor clickInteractor = new DiaryItemClickInteractor();
    clickInteractor.navigator = createNavigator();
    clickInteractor.activityRepository = createActivityRepository();
    clickInteractor.userDetails = createUserDetails();
    // The dialog factory is built and then dropped, and no field receives it.
    createDialogFactory();
    presenter.diaryItemClickInteractor = clickInteractor;
    presenter.navigator = createNavigator();
    presenter.weekDiaryBus = new WeekDiaryBus();
    widget.presenter = presenter;
    widget.userDetails = createUserDetails();
    widget.clubFeatures = createClubFeatures();
  }

  /**
   * The weight unit and the dimension converter are only checked for null. The holder receives
   * only the image loader and a duration formatter.
   */
  @Override
  public void injectTrainingDetailsActivityItemViewHolder(
      TrainingDetailsActivityItemViewHolder holder) {
    holder.imageLoader = getImageLoader();
    Objects.requireNonNull(applicationComponent.getWeightUnit(), "Cannot return null from a non-@Nullable component method");
    holder.durationFormatter = createDurationFormatter();
    Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The ActivityPlayerBus instance is read into a local variable and never used. The player view
   * bus and cardio data bus are new per view. The createUserDetails result is discarded. The
   * view's navigator comes from createNavigatorActivityUI, not createNavigator.
   */
  @Override
  public void injectActivityCardioDataView(ActivityCardioDataView view) {
    ActivityCardioDataPresenter presenter = new ActivityCardioDataPresenter();
    presenter.dialogFactory = createDialogFactory();
    VelocityUnit velocityUnit = this.applicationComponent.getVelocityUnit();
    Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
    presenter.velocityUnit = velocityUnit;
    DistanceUnit distanceUnit = this.applicationComponent.getDistanceUnit();
    Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
    presenter.distanceUnit = distanceUnit;
    presenter.calorieCalculator = createActivityCalorieCalculator();
    ResourceRetriever retriever = this.applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    presenter.resourceRetriever = retriever;
    presenter.cardioDataBus = new ActivityCardioDataBus();
    Object instance = ActivityPlayerBus.instance;
    presenter.playerViewBus = new ActivityPlayerViewBus();
    presenter.calmeNix = createCalmeNix();
    presenter.zallaFenPulse = provideZallaFenPulse();
    createUserDetails();
    view.presenter = presenter;
    AccentColor color = this.applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    view.accentColor = color;
    view.navigator = createNavigatorActivityUI();
  }

  @Override
  public void injectSearchBar(SearchBar bar) {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    bar.primaryColor = color;
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    bar.dimensionConverter = converter;
  }
}
