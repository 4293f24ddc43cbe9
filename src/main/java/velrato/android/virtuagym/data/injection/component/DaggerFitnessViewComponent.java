package velrato.android.virtuagym.data.injection.component;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper;
import velrato.android.coaching.domain.api.coachprofile.requester.CoachProfileRequester;
import velrato.android.coaching.domain.model.coachprofile.CoachProfileMapper;
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientImage;
import velrato.android.coaching.presentation.widget.fab.CoachSelectedClientImagePresenter;
import velrato.android.common.data.api.AppInformationProvider;
import velrato.android.common.data.api.CertificateTransparencyProvider;
import velrato.android.common.data.api.MicroservicesRetrofitFactory;
import velrato.android.common.data.api.RetrofitApiClient;
import velrato.android.common.data.api.RunBeforeEachApiRequest;
import velrato.android.common.data.network.NetworkDetector;
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateApiResponseParser;
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateDetailApiResponseParser;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.model.socialupdate.SocialUpdateMapper;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.vimeothumbnail.VimeoMetaDetailRequester;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesContextFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItemDelegateAdapter;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackOptionsPresenter;
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackOptionsPresenter_MembersInjector;
import velrato.android.features.achievements.presentation.AchievementBus;
import velrato.android.features.achievements.presentation.view.AchievementViewHolder;
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxSeController;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.CardioDataCollectionView;
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus;
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder;
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.model.MuscleGroupsUsedInteractor;
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.presenter.MuscleGroupsUsedPresenter;
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.data.injection.module.FitnessProgressModule;
import velrato.android.virtuagym.domain.reporting.ReportPresenter;
import velrato.android.virtuagym.presentation.navigation.Navigator;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardHeaderItemViewHolder;
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationCard;
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationItemPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientAddressPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.address.CoachClientAddressForm;
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDaySingleActivitiesDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardMoreItemDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus;
import velrato.android.virtuagym.presentation.screen.onboarding.pro.view.ProSubscriptionCard;
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.SearchGroupsBus;
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.view.SearchGroupsItemAdapter;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus;
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.presenter.AccountNavigationCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.view.AccountNavigationCard;
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.presenter.CoachUserProfilePresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard;
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.presenter.CoachProfileHeaderCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.view.CoachProfileHeaderCard;
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard;
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.ChallengeExploreItemInteractor;
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.presenter.ChallengeExploreCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.view.ChallengeExploreCard;
import velrato.android.virtuagym.presentation.widget.card.group.JoinedGroupsCard;
import velrato.android.virtuagym.presentation.widget.card.history.HistoryCardBus;
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardMapper;
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardModel;
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardRepository;
import velrato.android.virtuagym.presentation.widget.card.history.presenter.HistoryCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCard;
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerDialog;
import velrato.android.virtuagym.presentation.widget.navigationfab.BrandAwareNavigationFab;
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationItemView;
import velrato.android.virtuagym.presentation.widget.progressindicator.BrandAwareStepsProgressIndicator;
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamItemDefaultDelegateAdapter;

import java.util.Objects;

/**
 * Dagger component that wires view-level objects by direct field assignment. Every inject method
 * builds a fresh object graph on each call, so two injected objects never share a presenter,
 * mapper, requester or bus instance created here.
 */
@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
    /**
     * Used by helpers in the rest of the class; the constructor only stores it.
     */
    public final FitnessProgressModule fitnessProgressModule;

    public final ApplicationComponent applicationComponent;

    /**
     * Source of the per-view lifecycle, activity and context handed to presenters. Each inject
     * call asks it again, so values follow whatever view module the component was built with.
     */
    public final ViewModule viewModule;

    /**
     * Held so injectCoachSelectedClientImage can null-check it before assigning its navigator. A
     * component built without this module fails there, not here.
     */
    public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

    /**
     * Private: instances come from the generated builder, which supplies all four arguments.
     * Assignment order has no effect because nothing is read during construction.
     */
    private DaggerFitnessViewComponent(
            ViewModule viewModuleParam,
            FitnessProgressModule fitnessProgressModuleParam,
            FitnessLibraryNavigationModule fitnessLibraryNavigationModuleParam,
            ApplicationComponent applicationComponentParam) {
        this.applicationComponent = applicationComponentParam;
        this.viewModule = viewModuleParam;
        this.fitnessLibraryNavigationModule = fitnessLibraryNavigationModuleParam;
        this.fitnessProgressModule = fitnessProgressModuleParam;
    }

    @Override
    public void injectDiaryDaySingleActivitiesViewHolder(DiaryDaySingleActivitiesDelegateAdapter.ViewHolder obj) {
        // Values from ApplicationComponent are null-checked before use, so a null from the parent
        // component fails at injection time with a clear message rather than later in the view.
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
        obj.imageLoader = getImageLoader();
    }

    @Override
    public void injectBrandAwareStepsProgressIndicator(BrandAwareStepsProgressIndicator obj) {
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
    }

    @Override
    public void injectAccountNavigationCard(AccountNavigationCard obj) {
        // The accent colour is assigned before any presenter is built, so a null colour aborts
        // injection before the card gets any other field.
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        AccountNavigationCardPresenter presenter = new AccountNavigationCardPresenter();
        // The lifecycle comes from the view module, so presenter work is tied to the hosting
        // view's lifecycle rather than the application's.
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        // createUserDetails is called separately for the presenter and for each mapper. Whether
        // these calls share state depends on that helper, not on this method.
        presenter.userDetails = createUserDetails();
        presenter.clubFeatures = createClubFeatures();
        presenter.navigator = navigator();
        // The detector is given the component context from ApplicationComponent, not the view
        // module's context.
        NetworkDetector detector = new NetworkDetector();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        detector.context = context;
        presenter.networkDetector = detector;
        presenter.coachMembershipInteractor = new CoachMembershipInteractor();
        // The requester gets its own CoachProfileMapper, separate from the one set on the
        // presenter at line 152. Code that expects both to be one object will see two.
        CoachProfileRequester requester = new CoachProfileRequester();
        requester.coachApiClient = provideCoachApiClient();
        CoachProfileMapper mapper = new CoachProfileMapper();
        mapper.userDetails = createUserDetails();
        requester.coachProfileMapper = mapper;
        presenter.coachProfileRequester = requester;
        CoachProfileMapper profileMapper = new CoachProfileMapper();
        profileMapper.userDetails = createUserDetails();
        presenter.coachProfileMapper = profileMapper;
        obj.presenter = presenter;
        obj.dialogFactory = createDialogFactory();
        // The feedback dialog presenter is fully populated before injectInit runs, because that
        // init hook may read any of the fields set above it.
        FeedbackOptionsPresenter feedbackPresenter = new FeedbackOptionsPresenter();
        feedbackPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        feedbackPresenter.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
        feedbackPresenter.externalActionHandler = getExternalActionHandler();
        feedbackPresenter.dialogFactory = createDialogFactory();
        feedbackPresenter.userDetails = createUserDetails();
        feedbackPresenter.clubRepository = provideClubRepository();
        // Must stay after every field assignment on feedbackPresenter. Moving it earlier would run
        // init against unset fields.
        FeedbackOptionsPresenter_MembersInjector.injectInit(feedbackPresenter);
        obj.feedbackDialogPresenter = feedbackPresenter;
    }

    @Override
    public void injectMuscleGroupsView(MuscleGroupsView obj) {
        obj.activity = ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
        MuscleGroupsUsedPresenter presenter = new MuscleGroupsUsedPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        MuscleGroupsUsedInteractor interactor = new MuscleGroupsUsedInteractor();
        interactor.activityDefinitionRepository = provideActivityDefinitionRepository();
        presenter.interactor = interactor;
        // The return value is discarded; the call only re-evaluates the view module's activity
        // provider. Removing it changes nothing else in this method as shown.
        ViewModule_ProvidesActivityFactory.providesActivity(viewModule);
        obj.presenter = presenter;
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
    }

    /**
     * Builds a new controller on every call, bound to the application context so it does not hold
     * a view's activity. It gets its own measurement bus, not one shared with other callers.
     */
    public final ZallaFenOnyxSeController provideZallaFenOnyxSeController() {
        ZallaFenOnyxSeController zallaFenOnyxSeController = new ZallaFenOnyxSeController();
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        zallaFenOnyxSeController.context = context;
        zallaFenOnyxSeController.zallaFenOnyxSe = createZallaFenOnyxSe();
        zallaFenOnyxSeController.measurementBus = new ZallaFenOnyxMeasurementBus();
        zallaFenOnyxSeController.userDetails = createUserDetails();
        zallaFenOnyxSeController.weightConverter = new WeightConverter();
        return zallaFenOnyxSeController;
    }

    @Override
    public void injectChallengeExploreCard(ChallengeExploreCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        ChallengeExploreCardPresenter presenter = new ChallengeExploreCardPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        ChallengeExploreItemInteractor interactor = new ChallengeExploreItemInteractor();
        interactor.challengeRequester = provideChallengeRequester();
        interactor.userDetails = createUserDetails();
        presenter.interactor = interactor;
        presenter.navigator = navigator();
        presenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
        obj.presenter = presenter;
        obj.userDetails = createUserDetails();
        obj.clubFeatures = createClubFeatures();
    }

    @Override
    public void injectJoinedGroupsCard(JoinedGroupsCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.navigator = navigator();
    }

    @Override
    public void injectChallengeLeaderboardHeaderItemViewHolder(ChallengeLeaderboardHeaderItemViewHolder obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.imageLoader = getImageLoader();
    }

    @Override
    public void injectClubLocationCard(ClubLocationCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.presenter = new ClubLocationItemPresenter();
    }

    /**
     * Returns a new instance per call. Package manager and resource retriever come from
     * ApplicationComponent and must be non-null, or the call throws NullPointerException.
     */
    public final ZallaFenPulse provideZallaFenPulse() {
        ZallaFenPulse zallaFenPulse = new ZallaFenPulse();
        zallaFenPulse.clubFeatures = createClubFeatures();
        PackageManager manager = applicationComponent.getPackageManager();
        Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
        zallaFenPulse.packageManager = manager;
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        zallaFenPulse.resourceRetriever = retriever;
        zallaFenPulse.userDetails = createUserDetails();
        return zallaFenPulse;
    }

    @Override
    public void inject(AchievementViewHolder obj) {
        // A new bus per view holder, so clicks posted here reach only subscribers holding this
        // same instance.
        obj.achievementClicks = new AchievementBus();
    }

    @Override
    public void injectSearchGroupsItemViewHolder(SearchGroupsItemAdapter.ViewHolder obj) {
        obj.imageLoader = getImageLoader();
        // As with other buses here, each view holder gets its own SearchGroupsBus instance.
        obj.searchGroupsBus = new SearchGroupsBus();
    }

    @Override
    public void injectCardioDataCollectionView(CardioDataCollectionView obj) {
        obj.durationFormatter = createDurationFormatter();
    }

    @Override
    public void injectBLEDeviceScannerDialog(BLEDeviceScannerDialog obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        DimensionConverter converter = applicationComponent.getDimensionConverter();
        Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
        obj.dimensionConverter = converter;
    }

    /**
     * Each call creates a new ElraLorMapper with its own activity mapper taken from
     * provideActivityMapper.
     */
    public final ElraLorMapper provideElraLorMapper() {
        ElraLorMapper mapper = new ElraLorMapper();
        mapper.activityMapper = provideActivityMapper();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        mapper.resourceRetriever = retriever;
        return mapper;
    }

    @Override
    public void injectCoachClientAddressForm(CoachClientAddressForm obj) {
        ClientAddressPresenter presenter = new ClientAddressPresenter();
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        presenter.resourceRetriever = retriever;
        obj.presenter = presenter;
    }

    @Override
    public void injectProSubscriptionCard(ProSubscriptionCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
    }

    @Override
    public void injectBrandAwareNavigationFab(BrandAwareNavigationFab obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
    }

    /**
     * A new report presenter per call. It uses the view module's context, not the application
     * context, and its own dialog factory and API client.
     */
    public final ReportPresenter provideReportPresenter() {
        ReportPresenter presenter = new ReportPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        // The view-module context is used here, in contrast to provideRetrofitApiClient, which
        // takes the context from ApplicationComponent.
        presenter.context = ViewModule_ProvidesContextFactory.providesContext(viewModule);
        presenter.dialogFactory = createDialogFactory();
        presenter.apiClient = provideRetrofitApiClient();
        return presenter;
    }

    @Override
    public void injectHistoryCard(HistoryCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        HistoryCardPresenter presenter = new HistoryCardPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        HistoryCardModel model = new HistoryCardModel();
        HistoryCardRepository repository = new HistoryCardRepository();
        repository.mapper = new HistoryCardMapper();
        repository.userDetails = createUserDetails();
        model.repository = repository;
        presenter.model = model;
        // A fresh HistoryCardBus per card, so events stay within this card's presenter.
        presenter.bus = new HistoryCardBus();
        presenter.navigator = navigator();
        obj.presenter = presenter;
        obj.userDetails = createUserDetails();
        obj.clubFeatures = createClubFeatures();
    }

    @Override
    public void injectProgressDetailListItemViewHolder(ProgressDetailListItemDelegateAdapter.ViewHolder obj) {
        obj.dateFormatter = new DateFormatter();
        obj.valueUnitFormatter = createBodyMetricValueUnitFormatter();
    }

    @Override
    public void injectTipCard(TipCard obj) {
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
    }

    @Override
    public void injectCoachSelectedClientImage(CoachSelectedClientImage obj) {
        CoachSelectedClientImagePresenter presenter = new CoachSelectedClientImagePresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        // Only the non-null check runs here. The converter is never assigned, so this line exists
        // to fail fast when the parent component lacks one.
        Objects.requireNonNull(applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
        ResourceRetriever retriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
        presenter.resourceRetriever = retriever;
        // The result is discarded. The image loader actually assigned is the one fetched again at
        // line 365.
        getImageLoader();
        // Read before calling navigator(), so a missing navigation module is reported only after
        // navigator() has already run.
        FitnessLibraryNavigationModule navigationModule = this.fitnessLibraryNavigationModule;
        Navigator navigator = navigator();
        Objects.requireNonNull(navigationModule);
        presenter.navigator = navigator;
        presenter.userDetails = createUserDetails();
        obj.presenter = presenter;
        obj.imageLoader = getImageLoader();
    }

    /**
     * Builds a complete API client on each call. The microservices factory gets its own
     * RunBeforeEachApiRequest hook, so analytics and user details are attached per client
     * instance.
     */
    public final RetrofitApiClient provideRetrofitApiClient() {
        RetrofitApiClient client = new RetrofitApiClient();
        MicroservicesRetrofitFactory factory = new MicroservicesRetrofitFactory();
        factory.userDetails = createUserDetails();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        factory.context = context;
        factory.userCredentialsProvider = provideUserCredentialsProvider();
        // The certificate transparency and app information providers are new per factory, not
        // shared across clients.
        factory.certificateTransparencyProvider = new CertificateTransparencyProvider();
        factory.appInformationProvider = new AppInformationProvider();
        // Wired into the factory, so this hook runs before every request made through the
        // microservices factory of this client.
        RunBeforeEachApiRequest request = new RunBeforeEachApiRequest();
        request.analyticsInteractor = getFirebaseAnalyticsInteractor();
        request.userDetails = createUserDetails();
        factory.runBeforeEachApiRequest = request;
        client.microservicesRetrofitFactory = factory;
        // The monolith factory comes from a separate helper. The two factories behind one client
        // are configured independently.
        client.monolithRetrofitFactory = provideMonolithRetrofitFactory();
        return client;
    }

    @Override
    public void injectStreamItemDefaultViewHolder(StreamItemDefaultDelegateAdapter.StreamItemDefaultViewHolder obj) {
        obj.deeplinkHandler = provideDeeplinkHandler();
        obj.imageLoader = getImageLoader();
        obj.userDetails = createUserDetails();
        obj.clubFeatures = createClubFeatures();
        obj.presenter = createStreamItemBasePresenter();
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        // provideReportPresenter creates a new presenter for each stream item view holder.
        obj.reportPresenter = provideReportPresenter();
        obj.navigator = navigator();
        VimeoMetaDetailRequester requester = new VimeoMetaDetailRequester();
        // Client is an inner class, so it is created through the requester instance and holds a
        // reference to that requester.
        requester.client = requester.new Client();
        obj.vimeoThumbnailRequester = requester;
        // The return value is discarded; the view holder gets no external action handler from this
        // method.
        getExternalActionHandler();
    }

    @Override
    public void injectActivityHistoryGraphItemViewHolder(ActivityHistoryGraphItemViewHolder obj) {
        PrimaryColor color = applicationComponent.getPrimaryColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.primaryColor = color;
        // The result is discarded; the view holder receives no user details.
        createUserDetails();
        obj.activityHistoryBus = new ActivityHistoryBus();
    }

    @Override
    public void injectCoachUserProfileCard(CoachUserProfileCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        CoachUserProfilePresenter presenter = new CoachUserProfilePresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        // A new ProfilePickerBus per card, so pick events do not reach other cards' presenters.
        presenter.profilePickerBus = new ProfilePickerBus();
        presenter.userDetails = createUserDetails();
        obj.presenter = presenter;
        obj.imageLoader = getImageLoader();
    }

    @Override
    public void injectCoachProfileHeaderCard(CoachProfileHeaderCard obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        CoachProfileHeaderCardPresenter presenter = new CoachProfileHeaderCardPresenter();
        presenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(viewModule);
        // A new CoachDetailsBus per header card, so events stay within this card's presenter.
        presenter.coachDetailsBus = new CoachDetailsBus();
        presenter.clubFeatures = createClubFeatures();
        obj.presenter = presenter;
        obj.imageLoader = getImageLoader();
    }

    /**
     * Returns a new requester with fresh parsers and mappers each time. Only the API client comes
     * from another helper.
     */
    public final SocialUpdateRequester provideSocialUpdateRequester() {
        SocialUpdateRequester requester = new SocialUpdateRequester();
        requester.apiClient = provideApiClient();
        requester.socialUpdateApiResponseParser = new SocialUpdateApiResponseParser();
        requester.socialUpdateDetailApiResponseParser = new SocialUpdateDetailApiResponseParser();
        requester.socialUpdateMapper = new SocialUpdateMapper();
        requester.userCompactApiResponseParser = new UserCompactApiResponseParser();
        requester.userCompactMapper = new UserCompactMapper();
        return requester;
    }

    @Override
    public void injectGroupCardMoreItemViewHolder(GroupCardMoreItemDelegateAdapter.GroupCardMoreItemViewHolder obj) {
        // Only read into a local and never used. The view holder does not receive the workout bus.
        Object workoutBus = WorkoutBus.INSTANCE;
        AccentColor color = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        obj.navigator = navigator();
    }

    @Override
    public void injectNavigationItemView(NavigationItemView obj) {
        AccentColor color = applicationComponent.getAccentColor();
        Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
        obj.accentColor = color;
        // Set after the accent colour, so a null colour throws before analytics is wired.
        obj.analyticsInteractor = getFirebaseAnalyticsInteractor();
    }
}
