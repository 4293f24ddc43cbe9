package velrato.android.virtuagym.data.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.domain.asset.VideoClient;
import velrato.android.common.domain.asset.requester.VideoRequester;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper;
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentRepository;
import velrato.android.common.domain.model.bodymetric.BodyMetricFactory;
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesAppCompatActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesContextFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.color.ColorFilterFactory;
import velrato.android.common.presentation.dialog.UserHeightDialogFragment;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository;
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter;
import velrato.android.common.presentation.progress.detail.model.ProgressTrackerDetailInteractor;
import velrato.android.common.presentation.progress.overview.ProgressOverviewBus;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.card.progress.presenter.BodyMetricDialogPresenter;
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget;
import velrato.android.common.presentation.widget.dayselector.DaySelectorWidget;
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog;
import velrato.android.common.presentation.widget.picker.base.BrandAwareNumberPicker;
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout;
import velrato.android.features.achievements.presentation.widget.AchievementBadge;
import velrato.android.features.habits.presentation.dialog.HabitCompletedDialog;
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus;
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineItemImage;
import velrato.android.ui.activity.presentation.screen.workout.overview.view.WorkoutItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataBus;
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataBus;
import velrato.android.ui.activity.presentation.widget.dialog.ActivityUIDialogFactory;
import velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateLineGraph;
import velrato.android.ui.activity.presentation.widget.video.activity.model.LocalUriRetrieveInteractor;
import velrato.android.ui.activity.presentation.widget.video.activity.model.LocalVideoDownloadInteractor;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoViewPresenter;
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView;
import velrato.android.ui.activity.presentation.widget.video.youtube.view.YoutubeVideoView;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule_ProvidesBodyMetricDialogFactoryFactory;
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester;
import velrato.android.virtuagym.domain.api.challenge.response.ChallengeApiResponseParser;
import velrato.android.virtuagym.domain.api.challenge.response.ChallengesApiResponseParser;
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper;
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeViewHolder;
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursCard;
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewAdapter;
import velrato.android.virtuagym.presentation.screen.group.overview.GroupOverviewBus;
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewItemViewHolder;
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateZoneInfoView;
import velrato.android.virtuagym.presentation.screen.zallafen.JStyleSyncingDialog;
import velrato.android.virtuagym.presentation.screen.progress.FitnessBodyMetricDialogFactory;
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.ZallaFenBodyMetricDialogFactory;
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleEventItemViewHolder;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus;
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewListItemMapper;
import velrato.android.virtuagym.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryItemViewHolder;
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalPresenter;
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalView;
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.model.WorkoutsCardRetrieveInteractor;
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.presenter.WorkoutsLibraryCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view.WorkoutsLibraryCard;
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationFabItemHolder;
import velrato.android.virtuagym.presentation.widget.settings.SettingsNavigationView;

import java.util.Objects;

@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
    /**
     * Source of app-wide values such as colors, context, resources and converters; all its getters
     * are treated as non-null.
     */
    public final ApplicationComponent applicationComponent;

    /**
     * Supplies the activity, app-compat activity, context and lifecycle of the hosting screen.
     */
    public final ViewModule viewModule;

    public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

    /**
     * Only passed to the dialog factory hook in the body metric presenter.
     */
    public final FitnessProgressModule fitnessProgressModule;

    @Override
    public void inject(HabitCompletedDialog habitCompletedDialog) {
        // This check is the whole injection: the dialog gets no fields, but a null accent color
        // from the application component still throws a NullPointerException here, before the
        // dialog is used.
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public void injectChallengeViewHolder(ChallengeViewHolder challengeViewHolder) {
        // Each holder gets its own image loader instance from this helper.
        challengeViewHolder.imageLoader = getImageLoader();
        // Checked for null but not stored on the holder.
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
        challengeViewHolder.durationFormatter = createDurationFormatter();
    }

    /**
     * Returns a mapper with no fields set; every call is a new, empty instance.
     */
    public final BodyMetricDataMapper createBodyMetricDataMapper() {
        BodyMetricDataMapper bodyMetricDataMapper = new BodyMetricDataMapper();
        // The database and the two create calls below are resolved and then dropped, so a null
        // database fails injection even though the returned mapper holds no reference to it.
        Objects.requireNonNull(applicationComponent.getDatabase(), "Cannot return null from a non-@Nullable component method");
        // Dependencies are resolved but not injected into the mapper.
        createBodyMetricMapper();
        createUserDetails();
        return bodyMetricDataMapper;
    }

    @Override
    public void injectActivityPlayerTimelineItemImage(
            ActivityPlayerTimelineItemImage activityPlayerTimelineItemImage) {
        activityPlayerTimelineItemImage.imageLoader = getImageLoader();
    }

    @Override
    public void injectGroupOverviewItemViewHolder(
            GroupOverviewItemViewHolder groupOverviewItemViewHolder) {
        groupOverviewItemViewHolder.imageLoader = getImageLoader();
        // A new bus per holder, so holders do not share events through it.
        groupOverviewItemViewHolder.bus = new GroupOverviewBus();
    }

    @Override
    public void injectUserHeightDialogFragment(UserHeightDialogFragment target) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        target.accentColor = accentColor;
        target.userDetails = createUserDetails();
    }

    /**
     * The definition repository always gets a freshly built mapper, one per repository.
     */
    public final BodyMetricDefinitionRepository createBodyMetricDefinitionRepository() {
        BodyMetricDefinitionRepository bodyMetricDefinitionRepository = new BodyMetricDefinitionRepository();
        BodyMetricDefinitionMapper bodyMetricDefinitionMapper = new BodyMetricDefinitionMapper();
        bodyMetricDefinitionRepository.mapper = bodyMetricDefinitionMapper;
        return bodyMetricDefinitionRepository;
    }

    @Override
    public void injectSettingsNavigationView(SettingsNavigationView settingsNavigationView) {
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        settingsNavigationView.primaryColor = primaryColor;
    }

    @Override
    public void injectYoutubeVideoView(YoutubeVideoView target) {
        target.imageLoader = getImageLoader();
        // The app-compat activity comes from the view module, so this view is bound to the screen
        // it was injected from.
        target.activity = ViewModule_ProvidesAppCompatActivityFactory.provideAppCompatActivity(viewModule);
    }

    @Override
    public void injectHeartRateZoneInfoView(HeartRateZoneInfoView heartRateZoneInfoView) {
        heartRateZoneInfoView.userDetails = createUserDetails();
    }

    /**
     * Builds the full presenter graph for the body metric dialog. Each nested object gets its own
     * unit converter, user details and definition repository, so none of these are shared between
     * the factory, presenter and interactor.
     */
    public final BodyMetricDialogPresenter createBodyMetricDialogPresenter() {
        BodyMetricDialogPresenter bodyMetricDialogPresenter = new BodyMetricDialogPresenter();
        bodyMetricDialogPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.provideLifecycle(viewModule);
        bodyMetricDialogPresenter.userDetails = createUserDetails();
        FitnessProgressModule progressModule = this.fitnessProgressModule;
        // Built locally instead of through a helper so the ZallaFen factory and the device
        // entries can be set before the module hook sees it.
        FitnessBodyMetricDialogFactory bodyMetricDialogFactory = new FitnessBodyMetricDialogFactory();
        bodyMetricDialogFactory.context = ViewModule_ProvidesContextFactory.provideContext(viewModule);
        // Fails fast on a null accent color; the value itself is not stored on the factory.
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
        // Builds a data mapper and discards it; kept so its own null checks run in this order.
        createBodyMetricDataMapper();
        bodyMetricDialogFactory.unitSystemConverter = createBodyMetricUnitSystemConverter();
        ZallaFenBodyMetricDialogFactory zallaFenDialogFactory = new ZallaFenBodyMetricDialogFactory();
        zallaFenDialogFactory.context = ViewModule_ProvidesContextFactory.provideContext(viewModule);
        // Same fail-fast check as for the fitness factory; the ZallaFen factory also stores no
        // accent color.
        Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
        createBodyMetricDataMapper();
        zallaFenDialogFactory.unitSystemConverter = createBodyMetricUnitSystemConverter();
        // The ZallaFen factory is the only one here that needs the activity, not just the
        // context.
        zallaFenDialogFactory.activity = ViewModule_ProvidesActivityFactory.provideActivity(viewModule);
        // The fitness factory delegates to this ZallaFen factory, so it must be fully set up
        // first.
        bodyMetricDialogFactory.zallaFenDialogFactory = zallaFenDialogFactory;
        bodyMetricDialogFactory.zallaFenOnyx = createZallaFenOnyx();
        bodyMetricDialogFactory.zallaFenOnyxSe = createZallaFenOnyxSe();
        bodyMetricDialogFactory.userDetails = createUserDetails();
        bodyMetricDialogFactory.clubFeatures = createClubFeatures();
        // The module hook runs for its checks only; its return value is not kept, so the presenter
        // below receives this same locally built factory instance.
        FitnessProgressModule_ProvidesBodyMetricDialogFactoryFactory.provideBodyMetricDialogFactory(progressModule, bodyMetricDialogFactory);
        bodyMetricDialogPresenter.bodyMetricDialogFactory = bodyMetricDialogFactory;
        bodyMetricDialogPresenter.bodyMetricDataMapper = createBodyMetricDataMapper();
        bodyMetricDialogPresenter.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
        BodyMetricFactory bodyMetricFactory = new BodyMetricFactory();
        bodyMetricFactory.unitSystemConverter = createBodyMetricUnitSystemConverter();
        bodyMetricFactory.userDetails = createUserDetails();
        bodyMetricFactory.bodyMetricDefinitionRepository = createBodyMetricDefinitionRepository();
        bodyMetricDialogPresenter.bodyMetricFactory = bodyMetricFactory;
        bodyMetricDialogPresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
        // A new overview bus per presenter; other screens holding their own bus will not receive
        // its events.
        ProgressOverviewBus progressOverviewBus = new ProgressOverviewBus();
        bodyMetricDialogPresenter.progressOverviewBus = progressOverviewBus;
        // The interactor gets its own repositories and mappers, separate from the ones held by the
        // presenter.
        ProgressTrackerDetailInteractor progressTrackerDetailInteractor = new ProgressTrackerDetailInteractor();
        progressTrackerDetailInteractor.bodyMetricDefinitionRepository = createBodyMetricDefinitionRepository();
        progressTrackerDetailInteractor.bodyMetricRepository = createBodyMetricRepository();
        progressTrackerDetailInteractor.bodyMetricDataMapper = createBodyMetricDataMapper();
        progressTrackerDetailInteractor.bodyMetricMapper = createBodyMetricMapper();
        progressTrackerDetailInteractor.userDetails = createUserDetails();
        bodyMetricDialogPresenter.detailInteractor = progressTrackerDetailInteractor;
        return bodyMetricDialogPresenter;
    }

    @Override
    public void injectBrandAwareNumberPicker(BrandAwareNumberPicker brandAwareNumberPicker) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareNumberPicker.accentColor = accentColor;
        SoftKeyboardController softKeyboardController = applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(softKeyboardController, "Cannot return null from a non-@Nullable component method");
        brandAwareNumberPicker.softKeyboardController = softKeyboardController;
    }

    @Override
    public void injectHeartRateLineGraph(HeartRateLineGraph heartRateLineGraph) {
        heartRateLineGraph.userDetails = createUserDetails();
    }

    @Override
    public void injectContentBaseWidget(ContentBaseWidget contentBaseWidget) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        contentBaseWidget.accentColor = accentColor;
    }

    /**
     * Each mapper owns its own unit system converter, and with it its own user details.
     */
    public final BodyMetricMapper createBodyMetricMapper() {
        BodyMetricMapper bodyMetricMapper = new BodyMetricMapper();
        bodyMetricMapper.bodyMetricUnitSystemConverter = createBodyMetricUnitSystemConverter();
        return bodyMetricMapper;
    }

    @Override
    public void injectActivityVideoView(ActivityVideoView activityVideoView) {
        // The presenter and all four buses are new per view, so two video views never share
        // player, cardio or strength events through them.
        ActivityVideoViewPresenter activityVideoViewPresenter = new ActivityVideoViewPresenter();
        // The presenter uses the application component context, not the screen context from the
        // view module.
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        activityVideoViewPresenter.context = context;
        activityVideoViewPresenter.userDetails = createUserDetails();
        ActivityPlayerViewBus activityPlayerViewBus = new ActivityPlayerViewBus();
        activityVideoViewPresenter.bus = activityPlayerViewBus;
        ActivityPlayerBus activityPlayerBus = new ActivityPlayerBus();
        activityVideoViewPresenter.playerBus = activityPlayerBus;
        ActivityCardioDataBus activityCardioDataBus = new ActivityCardioDataBus();
        activityVideoViewPresenter.cardioDataBus = activityCardioDataBus;
        ActivityStrengthDataBus activityStrengthDataBus = new ActivityStrengthDataBus();
        activityVideoViewPresenter.strengthDataBus = activityStrengthDataBus;
        // The local URI interactor reads the same application component context, checked again for
        // null.
        LocalUriRetrieveInteractor interactor = new LocalUriRetrieveInteractor();
        Context interactorContext = applicationComponent.getContext();
        Objects.requireNonNull(interactorContext, "Cannot return null from a non-@Nullable component method");
        interactor.context = interactorContext;
        activityVideoViewPresenter.localUriRetrieveInteractor = interactor;
        LocalVideoDownloadInteractor downloadInteractor = new LocalVideoDownloadInteractor();
        // The requester uses the application context, while its client only needs the resource
        // retriever.
        VideoRequester videoRequester = new VideoRequester();
        VideoClient videoClient = new VideoClient();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        videoClient.resourceRetriever = resourceRetriever;
        videoRequester.videoClient = videoClient;
        Context applicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        videoRequester.context = applicationContext;
        downloadInteractor.requester = videoRequester;
        activityVideoViewPresenter.localVideoDownloadInteractor = downloadInteractor;
        activityVideoView.presenter = activityVideoViewPresenter;
        ActivityUIDialogFactory dialogFactory = new ActivityUIDialogFactory();
        // Resolving the view context runs the module's provider for its side effects; the dialog
        // factory itself only receives the resource retriever.
        ViewModule_ProvidesContextFactory.provideContext(viewModule);
        ResourceRetriever dialogResourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(dialogResourceRetriever, "Cannot return null from a non-@Nullable component method");
        dialogFactory.resourceRetriever = dialogResourceRetriever;
        // A second dialog factory is built here and not assigned; the view keeps the locally built
        // one from above.
        createDialogFactory();
        activityVideoView.dialogFactory = dialogFactory;
        activityVideoView.imageLoader = getImageLoader();
        activityVideoView.becomeProController = createBecomeProController();
        // Lifecycle and activity come from the view module, binding the view to its hosting
        // screen.
        activityVideoView.lifecycle = ViewModule_ProvidesLifecycleFactory.provideLifecycle(viewModule);
        activityVideoView.activity = ViewModule_ProvidesAppCompatActivityFactory.provideAppCompatActivity(viewModule);
    }

    @Override
    public void injectWorkoutHistoryItemViewHolder(
            WorkoutHistoryItemViewHolder workoutHistoryItemViewHolder) {
        workoutHistoryItemViewHolder.imageLoader = getImageLoader();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        workoutHistoryItemViewHolder.resourceRetriever = resourceRetriever;
        // A new color filter factory per holder.
        ColorFilterFactory colorFilterFactory = new ColorFilterFactory();
        workoutHistoryItemViewHolder.colorFilterFactory = colorFilterFactory;
        workoutHistoryItemViewHolder.navigator = createNavigator();
    }

    /**
     * The repository's mapper is built here, so it carries its own converter chain.
     */
    public final BodyMetricRepository createBodyMetricRepository() {
        BodyMetricRepository bodyMetricRepository = new BodyMetricRepository();
        BodyMetricMapper bodyMetricMapper = createBodyMetricMapper();
        bodyMetricRepository.bodyMetricMapper = bodyMetricMapper;
        return bodyMetricRepository;
    }

    @Override
    public void injectDaySelectorWidget(DaySelectorWidget daySelectorWidget) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        daySelectorWidget.accentColor = accentColor;
    }

    @Override
    public void injectBrandAwareSwipeRefreshLayout(BrandAwareSwipeRefreshLayout brandAwareSwipeRefreshLayout) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareSwipeRefreshLayout.accentColor = accentColor;
    }

    @Override
    public void injectJStyleSyncingDialog(JStyleSyncingDialog jStyleSyncingDialog) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        jStyleSyncingDialog.accentColor = accentColor;
    }

    /**
     * Each converter gets a new weight converter, distance converter, definition repository and
     * user details; nothing is shared between converters.
     */
    public final BodyMetricUnitSystemConverter createBodyMetricUnitSystemConverter() {
        BodyMetricUnitSystemConverter bodyMetricUnitSystemConverter = new BodyMetricUnitSystemConverter();
        WeightConverter weightConverter = new WeightConverter();
        bodyMetricUnitSystemConverter.weightConverter = weightConverter;
        bodyMetricUnitSystemConverter.distanceConverter = createDistanceConverter();
        BodyMetricDefinitionRepository bodyMetricDefinitionRepository = createBodyMetricDefinitionRepository();
        bodyMetricUnitSystemConverter.repository = bodyMetricDefinitionRepository;
        bodyMetricUnitSystemConverter.userDetails = createUserDetails();
        return bodyMetricUnitSystemConverter;
    }

    @Override
    public void injectWorkoutItemViewHolder(WorkoutItemViewHolder workoutItemViewHolder) {
        workoutItemViewHolder.imageLoader = getImageLoader();
        workoutItemViewHolder.durationFormatter = createDurationFormatter();
    }

    @Override
    public void injectScheduleEventItemViewHolder(
            ScheduleEventItemViewHolder scheduleEventItemViewHolder) {
        scheduleEventItemViewHolder.imageLoader = getImageLoader();
        // User details are created but not stored on the holder, so only any work done while
        // building them takes effect.
        createUserDetails();
    }

    @Override
    public void injectRadioGroupDialog(RadioGroupDialog radioGroupDialog) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        radioGroupDialog.accentColor = accentColor;
        DimensionConverter dimensionConverter = applicationComponent.getDimensionConverter();
        Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
        radioGroupDialog.dimensionConverter = dimensionConverter;
    }

    /**
     * The formatter combines duration formatting with its own unit system converter.
     */
    public final BodyMetricValueUnitFormatter createBodyMetricValueUnitFormatter() {
        BodyMetricValueUnitFormatter bodyMetricValueUnitFormatter = new BodyMetricValueUnitFormatter();
        bodyMetricValueUnitFormatter.durationFormatter = createDurationFormatter();
        bodyMetricValueUnitFormatter.unitSystemConverter = createBodyMetricUnitSystemConverter();
        return bodyMetricValueUnitFormatter;
    }

    @Override
    public void injectClubOpeninghoursCard(ClubOpeninghoursCard clubOpeninghoursCard) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        clubOpeninghoursCard.accentColor = accentColor;
    }

    @Override
    public void injectHeartRateGraphView(
            velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateGraphView heartRateGraphView) {
        heartRateGraphView.userDetails = createUserDetails();
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        heartRateGraphView.primaryColor = primaryColor;
    }

    @Override
    public void injectWorkoutDetailHeaderViewHolder(
            WorkoutDetailHeaderItemDelegateAdapter.ViewHolder viewHolder) {
        viewHolder.activity = ViewModule_ProvidesAppCompatActivityFactory.provideAppCompatActivity(viewModule);
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        viewHolder.primaryColor = primaryColor;
    }

    /**
     * Wires the requester with a new API client, a mapper and separate parsers for single and list
     * challenge responses.
     */
    public final ChallengeRequester createChallengeRequester() {
        ChallengeRequester challengeRequester = new ChallengeRequester();
        challengeRequester.apiClient = createApiClient();
        ChallengeMapper challengeMapper = new ChallengeMapper();
        challengeRequester.challengeMapper = challengeMapper;
        ChallengeApiResponseParser challengeApiResponseParser = new ChallengeApiResponseParser();
        challengeRequester.challengeApiResponseParser = challengeApiResponseParser;
        ChallengesApiResponseParser challengesApiResponseParser = new ChallengesApiResponseParser();
        challengeRequester.challengesApiResponseParser = challengesApiResponseParser;
        return challengeRequester;
    }

    @Override
    public void injectActivityStatisticsTotalView(ActivityStatisticsTotalView view) {
        // The presenter reads the distance unit once at injection; the value is the one the
        // application component returns at that moment.
        ActivityStatisticsTotalPresenter activityStatisticsTotalPresenter = new ActivityStatisticsTotalPresenter();
        activityStatisticsTotalPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.provideLifecycle(viewModule);
        DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        activityStatisticsTotalPresenter.distanceUnit = distanceUnit;
        activityStatisticsTotalPresenter.distanceConverter = createDistanceConverter();
        view.presenter = activityStatisticsTotalPresenter;
    }

    @Override
    public void inject(AchievementBadge achievementBadge) {
        achievementBadge.imageLoader = getImageLoader();
        PrimaryColor primaryColor = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        achievementBadge.primaryColor = primaryColor;
        // The platform URL is checked for null like the color values.
        PlatformUrl platformUrl = applicationComponent.getPlatformUrl();
        Objects.requireNonNull(platformUrl, "Cannot return null from a non-@Nullable component method");
        achievementBadge.platformUrl = platformUrl;
    }

    @Override
    public void injectNoteOverviewViewHolder(
            NoteOverviewAdapter.ViewHolder noteOverviewAdapterViewHolder) {
        noteOverviewAdapterViewHolder.imageLoader = getImageLoader();
        noteOverviewAdapterViewHolder.userDetails = createUserDetails();
        // A new date formatter per holder.
        DateFormatter dateFormatter = new DateFormatter();
        noteOverviewAdapterViewHolder.dateFormatter = dateFormatter;
    }

    @Override
    public void injectNavigationFabItemHolder(NavigationFabItemHolder navigationFabItemHolder) {
        navigationFabItemHolder.userDetails = createUserDetails();
    }

    /**
     * Club features read from the application context, not the screen context, plus their own user
     * details.
     */
    public final ClubFeatures createClubFeatures() {
        ClubFeatures clubFeatures = new ClubFeatures();
        Context applicationContext = applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        clubFeatures.context = applicationContext;
        clubFeatures.userDetails = createUserDetails();
        return clubFeatures;
    }

    @Override
    public void injectWorkoutsLibraryCard(WorkoutsLibraryCard workoutsLibraryCard) {
        AccentColor accentColor = applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        workoutsLibraryCard.accentColor = accentColor;
        // The presenter, interactor, repositories and bus are all new per card.
        WorkoutsLibraryCardPresenter workoutsLibraryCardPresenter = new WorkoutsLibraryCardPresenter();
        workoutsLibraryCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.provideLifecycle(viewModule);
        workoutsLibraryCardPresenter.navigator = createNavigator();
        WorkoutsCardRetrieveInteractor workoutsCardRetrieveInteractor = new WorkoutsCardRetrieveInteractor();
        // The plan definition repository combines a plan mapper, activity repository, club
        // features and subscribed content repository, each built fresh here.
        ElraLorRepository elraLorRepository = new ElraLorRepository();
        elraLorRepository.elraLorMapper = provideElraLorMapper();
        elraLorRepository.activityRepository = createActivityRepository();
        elraLorRepository.clubFeatures = createClubFeatures();
        ClubSubscribedContentRepository clubSubscribedContentRepository = new ClubSubscribedContentRepository();
        ClubSubscribedContentMapper clubSubscribedContentMapper = new ClubSubscribedContentMapper();
        // This first user details instance is discarded; the repository gets the fresh one created
        // two lines below.
        createUserDetails();
        clubSubscribedContentRepository.mapper = clubSubscribedContentMapper;
        clubSubscribedContentRepository.userDetails = createUserDetails();
        elraLorRepository.subscribedContentRepository = clubSubscribedContentRepository;
        workoutsCardRetrieveInteractor.elraLorRepository = elraLorRepository;
        WorkoutPreviewListItemMapper workoutPreviewListItemMapper = new WorkoutPreviewListItemMapper();
        // The list item mapper needs resources, so a null retriever stops injection here.
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        workoutPreviewListItemMapper.resourceRetriever = resourceRetriever;
        workoutsCardRetrieveInteractor.workoutPreviewListItemMapper = workoutPreviewListItemMapper;
        workoutsLibraryCardPresenter.retrieveInteractor = workoutsCardRetrieveInteractor;
        // A new workout bus per card, so cards do not share workout events through it.
        WorkoutBus workoutBus = new WorkoutBus();
        workoutsLibraryCardPresenter.workoutBus = workoutBus;
        workoutsLibraryCard.presenter = workoutsLibraryCardPresenter;
    }
}
