package velrato.android.virtuagym.data.injection.component;

import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activity.ActivityMapper;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator;
import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester;
import velrato.android.coaching.domain.db.client.CoachClientDataMapper;
import velrato.android.coaching.domain.model.client.CoachClientMapper;
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper;
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientBottomBar;
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientBottomBarPresenter;
import velrato.android.common.data.api.ApiClient;
import velrato.android.common.data.api.errorhandling.ApiErrorHandler;
import velrato.android.common.data.network.NetworkDetector;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.branding.PrimaryDarkColor;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.unitsystem.WeightUnitSystem;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.dialog.UserWeightDialogFragment;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton;
import velrato.android.common.presentation.widget.dialog.base.BrandAwareBaseDialog;
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController;
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText;
import velrato.android.common.presentation.widget.fab.BrandAwareFabMenu;
import velrato.android.common.presentation.widget.tab.BrandAwareTabLayout;
import velrato.android.common.presentation.widget.toggle.BrandAwareToggleOption;
import velrato.android.features.habits.presentation.dialog.HabitIntroductionDialog;
import velrato.android.features.zallafen.domain.model.ZallaFenBondInteractor;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixCommandFactory;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixController;
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxController;
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus;
import velrato.android.features.zallafen.domain.model.onyx.request.write.UserProfilePacketFactory;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseController;
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailHistoryPresenter;
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryView;
import velrato.android.ui.activity.presentation.screen.activity.editor.view.StrengthSetRowView;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer;
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.AudioPreferences;
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor;
import velrato.android.ui.activity.presentation.widget.activity.listitem.button.TrainingDetailsButtonDelegateAdapter;
import velrato.android.ui.activity.presentation.widget.activity.player.ActivityPlayerCountdown;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus;
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarDayViewHolder;
import velrato.android.virtuagym.data.injection.module.FitnessLibraryNavigationModule;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit;
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardUserItemViewHolder;
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactCard;
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItemPresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.account.model.CoachClientDisconnectInteractor;
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model.GoogleFitConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model.ZallaFenConnectionOverviewModel;
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidget;
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidgetPresenter;
import velrato.android.virtuagym.presentation.screen.home.me.view.pro.ProPromotionCard;
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayItemViewHolder;
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItemRepository;
import velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.presenter.DisconnectClientCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.view.DisconnectClientCard;
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model.CurrentWorkoutPlanMapper;
import velrato.android.virtuagym.presentation.widget.card.productscard.presenter.HomeMeProductsCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.productscard.view.HomeMeProductsCard;
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.OnyxSeDeviceScannerDialog;

import java.util.Objects;

/**
 * Dagger component that builds view-scoped objects by hand: each inject method creates fresh
 * presenters, interactors and mappers and assigns them straight into public fields of the target.
 * Nothing built here is cached in this class, so two calls never share an instance unless a
 * provide or get method called from here returns a shared one.
 */
@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
    /**
     * The source of every application-wide value used here. Each value read from it is checked
     * with Objects.requireNonNull, so a null from an accessor fails at injection time with a
     * NullPointerException instead of later inside the view.
     */
    public final ApplicationComponent applicationComponent;
    /**
     * Supplies the Activity and Lifecycle of the view being injected. Objects that hold these must
     * not outlive that view.
     */
    public final ViewModule viewModule;
    public final FitnessLibraryNavigationModule fitnessLibraryNavigationModule;

    /**
     * Builds a new repository with its own mapper on every call. The mapper needs a non-null
     * ResourceRetriever, otherwise this throws before the repository is returned.
     */
    public final WorkoutHistoryItemRepository createWorkoutHistoryItemRepository() {
        WorkoutHistoryItemRepository workoutHistoryItemRepository = new WorkoutHistoryItemRepository();
        CurrentWorkoutPlanMapper currentWorkoutPlanMapper = new CurrentWorkoutPlanMapper();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        // A null here throws a NullPointerException, and the repository is never handed out
        // half-wired.
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        currentWorkoutPlanMapper.resourceRetriever = resourceRetriever;
        workoutHistoryItemRepository.currentWorkoutPlanMapper = currentWorkoutPlanMapper;
        return workoutHistoryItemRepository;
    }

    /**
     * Wires the bottom bar's presenter. The presenter is bound to this view's lifecycle, so one
     * component instance must not be reused for another screen.
     */
    @Override
    public void injectCoachSelectedClientBottomBar(CoachSelectedClientBottomBar coachSelectedClientBottomBar) {
        CoachSelectedClientBottomBarPresenter coachSelectedClientBottomBarPresenter = new CoachSelectedClientBottomBarPresenter();
        coachSelectedClientBottomBarPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        // The converter is only checked for null and then dropped. Removing this line would stop a
        // null converter from failing injection here.
        Objects.requireNonNull(this.applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        coachSelectedClientBottomBarPresenter.resourceRetriever = resourceRetriever;
        // The result is discarded, but the call still runs whatever getImageLoader does. Removing
        // it changes behaviour if that accessor has side effects.
        getImageLoader();
        coachSelectedClientBottomBarPresenter.navigator = createNavigator();
        coachSelectedClientBottomBarPresenter.userDetails = createUserDetails();
        // The presenter is assigned last, so the view never sees a presenter that is missing its
        // dependencies.
        coachSelectedClientBottomBar.presenter = coachSelectedClientBottomBarPresenter;
    }

    @Override
    public void injectBrandAwareToggleOption(BrandAwareToggleOption brandAwareToggleOption) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        brandAwareToggleOption.primaryColor = primaryColor;
    }

    /**
     * The countdown gets its own audio player. Two countdowns injected separately do not share
     * playback state.
     */
    @Override
    public void injectActivityPlayerCountdown(ActivityPlayerCountdown activityPlayerCountdown) {
        activityPlayerCountdown.audioPlayer = createActivityAudioPlayer();
    }

    /**
     * Builds an audio player tied to the current Activity. ResourceRetriever is read twice, once
     * for the preferences and once for the player, and each read is null-checked on its own. Both
     * objects end up with whatever instance the application component returns.
     */
    public final ActivityAudioPlayer createActivityAudioPlayer() {
        ActivityAudioPlayer activityAudioPlayer = new ActivityAudioPlayer();
        AudioPreferences audioPreferences = new AudioPreferences();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        audioPreferences.resourceRetriever = resourceRetriever;
        activityAudioPlayer.preferences = audioPreferences;
        AssetManager assetManager = this.applicationComponent.getAssetManager();
        Objects.requireNonNull(assetManager, "Cannot return null from a non-@Nullable component method");
        activityAudioPlayer.assetManager = assetManager;
        ResourceRetriever playerResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(playerResourceRetriever, "Cannot return null from a non-@Nullable component method");
        activityAudioPlayer.resourceRetriever = playerResourceRetriever;
        // Holds the Activity, so the player must not be kept beyond that Activity's life.
        activityAudioPlayer.activity = ViewModule_ProvidesActivityFactory.providesActivity(this.viewModule);
        activityAudioPlayer.durationFormatter = createDurationFormatter();
        return activityAudioPlayer;
    }

    @Override
    public void injectChallengeLeaderboardUserItemViewHolder(ChallengeLeaderboardUserItemViewHolder challengeLeaderboardUserItemViewHolder) {
        challengeLeaderboardUserItemViewHolder.imageLoader = getImageLoader();
        challengeLeaderboardUserItemViewHolder.navigator = createNavigator();
        challengeLeaderboardUserItemViewHolder.userDetails = createUserDetails();
    }

    @Override
    public void injectBrandAwareBaseDialog(BrandAwareBaseDialog brandAwareBaseDialog) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareBaseDialog.accentColor = accentColor;
        DimensionConverter dimensionConverter = this.applicationComponent.getDimensionConverter();
        Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
        brandAwareBaseDialog.dimensionConverter = dimensionConverter;
    }

    /**
     * Wires a full object graph: the card, its presenter, a NetworkDetector, and an interactor
     * with a coach requester and a data mapper. The null checks run in order, so the accent colour
     * fails first if it is missing, and in that case the card is left with no fields set.
     */
    @Override
    public void injectDisconnectClientCard(DisconnectClientCard disconnectClientCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        disconnectClientCard.accentColor = accentColor;
        disconnectClientCard.clubFeatures = createClubFeatures();
        DisconnectClientCardPresenter disconnectClientCardPresenter = new DisconnectClientCardPresenter();
        disconnectClientCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        disconnectClientCardPresenter.resourceRetriever = resourceRetriever;
        disconnectClientCardPresenter.userDetails = createUserDetails();
        // A new NetworkDetector is made for each injection and is given the component's Context.
        NetworkDetector networkDetector = new NetworkDetector();
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        networkDetector.context = context;
        disconnectClientCardPresenter.networkDetector = networkDetector;
        CoachClientDisconnectInteractor coachClientDisconnectInteractor = new CoachClientDisconnectInteractor();
        // provideCoachClientRepository is called twice in this method, here and for the presenter
        // below. Whether the interactor and the presenter share a repository depends on that
        // provider, not on this method.
        coachClientDisconnectInteractor.coachClientRepository = provideCoachClientRepository();
        ClubMemberCoachesRequester clubMemberCoachesRequester = new ClubMemberCoachesRequester();
        clubMemberCoachesRequester.coachApiClient = provideCoachApiClient();
        coachClientDisconnectInteractor.clubMemberCoachesRequester = clubMemberCoachesRequester;
        CoachClientDataMapper coachClientDataMapper = new CoachClientDataMapper();
        coachClientDataMapper.coachClientMapper = new CoachClientMapper();
        coachClientDisconnectInteractor.coachClientDataMapper = coachClientDataMapper;
        disconnectClientCardPresenter.interactor = coachClientDisconnectInteractor;
        // This is a second call, not a reuse of the value passed to the interactor above.
        disconnectClientCardPresenter.coachClientRepository = provideCoachClientRepository();
        // The presenter is attached only after its whole graph is built.
        disconnectClientCard.presenter = disconnectClientCardPresenter;
        disconnectClientCard.imageLoader = getImageLoader();
        disconnectClientCard.dialogFactory = createDialogFactory();
    }

    /**
     * Each calculator gets a new WeightConverter and ActivityDurationCalculator. Only userDetails
     * comes from a shared factory.
     */
    public final ActivityCalorieCalculator createActivityCalorieCalculator() {
        ActivityCalorieCalculator activityCalorieCalculator = new ActivityCalorieCalculator();
        activityCalorieCalculator.userDetails = createUserDetails();
        activityCalorieCalculator.weightConverter = new WeightConverter();
        activityCalorieCalculator.durationCalculator = new ActivityDurationCalculator();
        return activityCalorieCalculator;
    }

    /**
     * Builds the history presenter and its interactor. createUserDetails is called separately for
     * the interactor and for the view, so the view and its presenter may hold different
     * UserDetails instances.
     */
    @Override
    public void injectActivityDetailHistoryView(ActivityDetailHistoryView activityDetailHistoryView) {
        ActivityDetailHistoryPresenter activityDetailHistoryPresenter = new ActivityDetailHistoryPresenter();
        activityDetailHistoryPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        ActivityHistoryInteractor activityHistoryInteractor = new ActivityHistoryInteractor();
        activityHistoryInteractor.activityRepository = createActivityRepository();
        activityHistoryInteractor.userDetails = createUserDetails();
        activityDetailHistoryPresenter.interactor = activityHistoryInteractor;
        activityDetailHistoryPresenter.navigatorActivityUI = createNavigatorActivityUI();
        activityDetailHistoryView.presenter = activityDetailHistoryPresenter;
        activityDetailHistoryView.userDetails = createUserDetails();
        activityDetailHistoryView.durationFormatter = createDurationFormatter();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        activityDetailHistoryView.primaryColor = primaryColor;
    }

    @Override
    public void injectUserWeightDialogFragment(UserWeightDialogFragment userWeightDialogFragment) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        userWeightDialogFragment.accentColor = accentColor;
        userWeightDialogFragment.userDetails = createUserDetails();
        userWeightDialogFragment.weightConverter = new WeightConverter();
    }

    /**
     * Nothing is injected into the dialog. The call only makes injection fail when the accent
     * colour is null.
     */
    @Override
    public void inject(HabitIntroductionDialog habitIntroductionDialog) {
        Objects.requireNonNull(this.applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Builds a repository whose mapper needs UserDetails. Each call creates a new mapper.
     */
    public final ActivityDefinitionRepository createActivityDefinitionRepository() {
        ActivityDefinitionRepository activityDefinitionRepository = new ActivityDefinitionRepository();
        ActivityDefinitionMapper activityDefinitionMapper = new ActivityDefinitionMapper();
        activityDefinitionMapper.userDetails = createUserDetails();
        activityDefinitionRepository.mapper = activityDefinitionMapper;
        return activityDefinitionRepository;
    }

    @Override
    public void injectBrandAwareTabLayout(BrandAwareTabLayout brandAwareTabLayout) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        brandAwareTabLayout.primaryColor = primaryColor;
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        brandAwareTabLayout.resourceRetriever = resourceRetriever;
    }

    /**
     * The view holder receives a new ActivityCalendarPageBus of its own. Holders injected
     * separately do not share a bus unless the bus class shares state internally.
     */
    @Override
    public void injectActivityCalendarDayViewHolder(ActivityCalendarDayViewHolder activityCalendarDayViewHolder) {
        activityCalendarDayViewHolder.pageBus = new ActivityCalendarPageBus();
        activityCalendarDayViewHolder.clubFeatures = createClubFeatures();
        // The result is discarded. Only the call's side effects, if any, remain.
        createUserDetails();
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        activityCalendarDayViewHolder.context = context;
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        activityCalendarDayViewHolder.accentColor = accentColor;
    }

    @Override
    public void injectStrengthSetRowView(StrengthSetRowView strengthSetRowView) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        strengthSetRowView.accentColor = accentColor;
        SoftKeyboardController softKeyboardController = this.applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(softKeyboardController, "Cannot return null from a non-@Nullable component method");
        strengthSetRowView.softKeyboardController = softKeyboardController;
        // This row keeps the screen's Lifecycle and must not outlive it.
        strengthSetRowView.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
    }

    /**
     * Every mapper reads the velocity, distance and weight units at build time. A unit setting
     * changed later is seen only by mappers built after the change.
     */
    public final ActivityMapper createActivityMapper() {
        ActivityMapper activityMapper = new ActivityMapper();
        VelocityUnit velocityUnit = this.applicationComponent.getVelocityUnit();
        Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.velocityUnit = velocityUnit;
        DistanceUnit distanceUnit = this.applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.distanceUnit = distanceUnit;
        WeightUnit weightUnit = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(weightUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.weightUnit = weightUnit;
        return activityMapper;
    }

    /**
     * All colours are null-checked before use. If any check fails, the fields set before it stay
     * set, so the card may be partly injected when the exception is thrown.
     */
    @Override
    public void injectProPromotionCard(ProPromotionCard proPromotionCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        proPromotionCard.accentColor = accentColor;
        proPromotionCard.navigator = createNavigator();
        proPromotionCard.userDetails = createUserDetails();
        proPromotionCard.clubFeatures = createClubFeatures();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        proPromotionCard.primaryColor = primaryColor;
        PrimaryDarkColor primaryDarkColor = this.applicationComponent.getPrimaryDarkColor();
        Objects.requireNonNull(primaryDarkColor, "Cannot return null from a non-@Nullable component method");
        proPromotionCard.primaryDarkColor = primaryDarkColor;
    }

    @Override
    public void injectClubContactCard(ClubContactCard clubContactCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        clubContactCard.accentColor = accentColor;
        ClubContactItemPresenter clubContactItemPresenter = new ClubContactItemPresenter();
        clubContactItemPresenter.navigator = createNavigator();
        clubContactItemPresenter.userDetails = createUserDetails();
        clubContactItemPresenter.externalActionHandler = createExternalActionHandler();
        clubContactItemPresenter.clubFeatures = createClubFeatures();
        clubContactCard.presenter = clubContactItemPresenter;
        clubContactCard.imageLoader = getImageLoader();
        clubContactCard.dialogFactory = createDialogFactory();
    }

    /**
     * The presenter gets userDetails from one factory call and the card from another.
     */
    @Override
    public void injectHomeMeProductsCard(HomeMeProductsCard homeMeProductsCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        homeMeProductsCard.accentColor = accentColor;
        HomeMeProductsCardPresenter homeMeProductsCardPresenter = new HomeMeProductsCardPresenter();
        homeMeProductsCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        homeMeProductsCardPresenter.apiRequester = provideClubMemberCreditApiRequester();
        homeMeProductsCardPresenter.userDetails = createUserDetails();
        // Both results are discarded. The calls stay only for whatever their factories do when
        // invoked.
        provideCoachClientRepository();
        createClubFeatures();
        homeMeProductsCardPresenter.deeplinkHandler = provideDeeplinkHandler();
        homeMeProductsCardPresenter.mapper = new ClubMemberCreditMapper();
        homeMeProductsCard.presenter = homeMeProductsCardPresenter;
        homeMeProductsCard.userDetails = createUserDetails();
        // createClubFeatures is called again here. The card and any earlier call do not share the
        // value unless the factory caches it.
        homeMeProductsCard.clubFeatures = createClubFeatures();
    }

    public final ActivityRepository createActivityRepository() {
        ActivityRepository activityRepository = new ActivityRepository();
        activityRepository.activityMapper = createActivityMapper();
        return activityRepository;
    }

    @Override
    public void injectBrandAwareFabMenu(BrandAwareFabMenu brandAwareFabMenu) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareFabMenu.accentColor = accentColor;
    }

    /**
     * The scanner dialog shares the Onyx SE controller through provideZallaFenOnyxSeController.
     * The bond interactor in injectDevicesConnectionsWidget uses the same provider.
     */
    @Override
    public void injectOnyxSeDeviceScannerDialog(OnyxSeDeviceScannerDialog onyxSeDeviceScannerDialog) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        onyxSeDeviceScannerDialog.accentColor = accentColor;
        DimensionConverter dimensionConverter = this.applicationComponent.getDimensionConverter();
        Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
        onyxSeDeviceScannerDialog.dimensionConverter = dimensionConverter;
        onyxSeDeviceScannerDialog.zallaFenOnyxSe = provideZallaFenOnyxSeController();
    }

    @Override
    public void injectBrandAwareEditText(BrandAwareEditText brandAwareEditText) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareEditText.accentColor = accentColor;
    }

    /**
     * Every call gives a new ApiClient with its own ApiErrorHandler. Only the ResourceRetriever
     * comes from the application component.
     */
    public final ApiClient createApiClient() {
        ApiClient apiClient = new ApiClient();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        apiClient.resourceRetriever = resourceRetriever;
        apiClient.apiErrorHandler = new ApiErrorHandler();
        return apiClient;
    }

    @Override
    public void injectTrainingDetailsButtonViewHolder(TrainingDetailsButtonDelegateAdapter.ViewHolder viewHolder) {
        viewHolder.clubFeatures = createClubFeatures();
    }

    /**
     * Builds the deepest graph in this class. The widget's presenter holds a
     * ConnectionOverviewModel. That model holds a ZallaFen model and a Google Fit model, and the
     * ZallaFen model holds a bond interactor with Onyx, Onyx SE, Go and Pulse controllers.
     * provideZallaFenOnyx is called three times: for the overview model, for the Onyx controller
     * and for the packet factory. The Onyx device is shared among them only if that provider
     * returns one instance.
     */
    @Override
    public void injectDevicesConnectionsWidget(DevicesConnectionsWidget devicesConnectionsWidget) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        devicesConnectionsWidget.accentColor = accentColor;
        DevicesConnectionsWidgetPresenter devicesConnectionsWidgetPresenter = new DevicesConnectionsWidgetPresenter();
        devicesConnectionsWidgetPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        devicesConnectionsWidgetPresenter.navigator = createNavigator();
        ConnectionOverviewModel connectionOverviewModel = new ConnectionOverviewModel();
        ZallaFenConnectionOverviewModel zallaFenConnectionOverviewModel = new ZallaFenConnectionOverviewModel();
        zallaFenConnectionOverviewModel.userDetails = createUserDetails();
        zallaFenConnectionOverviewModel.onyx = provideZallaFenOnyx();
        zallaFenConnectionOverviewModel.onyxSe = provideZallaFenOnyxSe();
        zallaFenConnectionOverviewModel.go = provideCalmeNix();
        zallaFenConnectionOverviewModel.pulse = provideZallaFenPulse();
        zallaFenConnectionOverviewModel.clubFeatures = createClubFeatures();
        ZallaFenBondInteractor zallaFenBondInteractor = new ZallaFenBondInteractor();
        // The Onyx controller is given the application context, not the view context, so it does
        // not hold the Activity.
        ZallaFenOnyxController zallaFenOnyxController = new ZallaFenOnyxController();
        Context applicationContext = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable component method");
        zallaFenOnyxController.context = applicationContext;
        zallaFenOnyxController.zallaFenOnyx = provideZallaFenOnyx();
        UserProfilePacketFactory userProfilePacketFactory = new UserProfilePacketFactory();
        // The packet factory reads the weight unit system once, at build time.
        WeightUnitSystem weightUnitSystem = this.applicationComponent.getWeightUnitSystem();
        Objects.requireNonNull(weightUnitSystem, "Cannot return null from a non-@Nullable component method");
        userProfilePacketFactory.weightUnitSystem = weightUnitSystem;
        userProfilePacketFactory.zallaFenOnyx = provideZallaFenOnyx();
        zallaFenOnyxController.userProfilePacketFactory = userProfilePacketFactory;
        zallaFenOnyxController.measurementBus = new ZallaFenOnyxMeasurementBus();
        zallaFenBondInteractor.onyxController = zallaFenOnyxController;
        zallaFenBondInteractor.onyxSeController = provideZallaFenOnyxSeController();
        CalmeNixController calmeNixController = new CalmeNixController();
        CalmeNixCommandFactory calmeNixCommandFactory = new CalmeNixCommandFactory();
        // The Go command factory gets getContext(), while the Onyx controller and the bond
        // interactor get getApplicationContext(). These two accessors are kept apart, and each is
        // null-checked separately.
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        calmeNixCommandFactory.context = context;
        calmeNixController.commandFactory = calmeNixCommandFactory;
        zallaFenBondInteractor.goController = calmeNixController;
        // The Pulse controller has no injected fields here.
        zallaFenBondInteractor.pulseController = new ZallaFenPulseController();
        Context interactorContext = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(interactorContext, "Cannot return null from a non-@Nullable component method");
        zallaFenBondInteractor.context = interactorContext;
        zallaFenConnectionOverviewModel.bondInteractor = zallaFenBondInteractor;
        connectionOverviewModel.zallaFenModel = zallaFenConnectionOverviewModel;
        GoogleFitConnectionOverviewModel googleFitConnectionOverviewModel = new GoogleFitConnectionOverviewModel();
        GoogleFit googleFit = new GoogleFit();
        googleFit.clubFeatures = createClubFeatures();
        googleFit.userDetails = createUserDetails();
        googleFitConnectionOverviewModel.googleFit = googleFit;
        connectionOverviewModel.googleFitModel = googleFitConnectionOverviewModel;
        // The model is attached only when both device branches are complete.
        devicesConnectionsWidgetPresenter.model = connectionOverviewModel;
        devicesConnectionsWidgetPresenter.userDetails = createUserDetails();
        devicesConnectionsWidget.presenter = devicesConnectionsWidgetPresenter;
    }

    /**
     * Every day item gets its own WorkoutEditorBus, so holders are not linked through this field.
     */
    @Override
    public void injectWorkoutEditorDayItemViewHolder(WorkoutEditorDayItemViewHolder workoutEditorDayItemViewHolder) {
        workoutEditorDayItemViewHolder.bus = new WorkoutEditorBus();
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        workoutEditorDayItemViewHolder.accentColor = accentColor;
        // Only a null check. The converter is not stored.
        Objects.requireNonNull(this.applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The Activity from the view module is fetched and dropped. The call remains for its side
     * effects, and the controller keeps no reference to the Activity.
     */
    public final BecomeProController createBecomeProController() {
        BecomeProController becomeProController = new BecomeProController();
        ViewModule_ProvidesActivityFactory.providesActivity(this.viewModule);
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        becomeProController.resourceRetriever = resourceRetriever;
        becomeProController.dialogFactory = createDialogFactory();
        becomeProController.userDetails = createUserDetails();
        return becomeProController;
    }

    @Override
    public void injectBrandAwareRaisedButton(BrandAwareRaisedButton brandAwareRaisedButton) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareRaisedButton.accentColor = accentColor;
    }
}
