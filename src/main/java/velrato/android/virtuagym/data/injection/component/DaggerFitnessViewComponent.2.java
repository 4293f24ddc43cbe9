package velrato.android.virtuagym.data.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activity.ActivityFactory;
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper;
import velrato.android.coaching.domain.db.medical.MedicalInfoFactory;
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper;
import velrato.android.common.data.api.UserCredentialsProvider;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser;
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester;
import velrato.android.common.domain.api.userprofile.response.UserProfileApiResponseParser;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.model.usercompact.UserCompactMapper;
import velrato.android.common.domain.model.userprofile.UserProfileMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ViewModule;
import velrato.android.common.injection.module.ViewModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.button.BrandAwareRoundedButton;
import velrato.android.common.presentation.widget.circle.BrandAwareCircledCharacter;
import velrato.android.common.presentation.widget.subheader.BrandAwareSubHeaderView;
import velrato.android.features.achievements.domain.db.AchievementDataMapper;
import velrato.android.features.achievements.domain.db.AchievementRepository;
import velrato.android.features.achievements.domain.model.achievement.AchievementMapper;
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper;
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper;
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateInteractor;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController;
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen;
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutViewHolder;
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus;
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder;
import velrato.android.ui.activity.presentation.screen.activity.notes.presenter.ActivityNoteCardPresenter;
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNoteCard;
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor;
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOptionsInteractor;
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView;
import velrato.android.virtuagym.domain.api.schedule.requester.ScheduleRequester;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventApiResponseParser;
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventDetailApiResponseParser;
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper;
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubDetailServiceItemViewHolder;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.model.IntakeModel;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter.IntakePresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard;
import velrato.android.virtuagym.presentation.screen.coach.client.goal.CoachClientGoalInteractor;
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayEventDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayHeaderDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayStepsDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayVideoWorkoutDelegateAdapter;
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateGraphView;
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubView;
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubViewPresenter;
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus;
import velrato.android.virtuagym.presentation.screen.userlist.view.UserListItemViewHolder;
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorAddDayItemViewHolder;
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus;
import velrato.android.virtuagym.presentation.widget.card.achievement.presenter.AchievementCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCard;
import velrato.android.virtuagym.presentation.widget.card.solranix.skills.presenter.CoachSkillsCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.solranix.skills.view.CoachSkillsCard;
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.EventExploreItemInteractor;
import velrato.android.virtuagym.presentation.widget.card.explore.event.presenter.EventExploreCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCard;
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCardAdapter;
import velrato.android.virtuagym.presentation.widget.card.fitnessapp.presenter.FitnessAppCardPresenter;
import velrato.android.virtuagym.presentation.widget.card.fitnessapp.view.FitnessAppCard;
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryItemView;
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model.StreamItemLikeInteractor;
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model.StreamItemLikersInteractor;
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.presenter.StreamItemBasePresenter;

import java.util.Objects;

/**
 * Object graph for views, cards and view holders. Each inject method fills fields on an instance
 * that already exists, and each create method builds its result from scratch. No value is cached
 * in this class, so two fields that hold the same type are usually two separate objects.
 */
@DaggerGenerated
public final class DaggerFitnessViewComponent implements FitnessViewComponent {
    /**
     * This is the source of app-wide values such as context, colours, units and resource access.
     * Every value read from it is checked against null right away, so a broken binding fails while
     * a view is being injected rather than later when the value is used.
     */
    public final ApplicationComponent applicationComponent;
    /**
     * This supplies the lifecycle handed to presenters. It is passed through
     * ViewModule_ProvidesLifecycleFactory on every request, so each presenter gets whatever the
     * module returns at that moment.
     */
    public final ViewModule viewModule;

    /**
     * Builds a new UserDetails on every call. Callers that need the same instance must keep the
     * one they got, because a second call does not return it again. Throws NullPointerException if
     * the application component has no context or ResourceRetriever.
     */
    public final UserDetails createUserDetails() {
        UserDetails userDetails = new UserDetails();
        Context context = this.applicationComponent.getApplicationContext();
        // The component method is declared non-null, so a null here is a binding error. Failing
        // now with this message points at the component instead of at a later crash inside
        // UserDetails.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        userDetails.context = context;
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        userDetails.resourceRetriever = resourceRetriever;
        // WeightConverter takes no dependencies, so a plain instance is enough here.
        userDetails.weightConverter = new WeightConverter();
        return userDetails;
    }

    /**
     * The provider gets its own UserDetails built by createUserDetails, not one shared with the
     * caller.
     */
    public final UserCredentialsProvider createUserCredentialsProvider() {
        UserCredentialsProvider userCredentialsProvider = new UserCredentialsProvider();
        userCredentialsProvider.userDetails = createUserDetails();
        Context context = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        userCredentialsProvider.context = context;
        return userCredentialsProvider;
    }

    /**
     * Wires the profile requester. The mapper and the requester each receive a separate
     * UserDetails from createUserDetails, so state set on one is not seen through the other.
     */
    public final UserProfileRequester createUserProfileRequester() {
        UserProfileRequester userProfileRequester = new UserProfileRequester();
        // The API client comes from createApiClient, which is defined elsewhere in this class.
        userProfileRequester.apiClient = createApiClient();
        userProfileRequester.userProfileApiResponseParser = new UserProfileApiResponseParser();
        UserProfileMapper userProfileMapper = new UserProfileMapper();
        userProfileMapper.userDetails = createUserDetails();
        userProfileRequester.userProfileMapper = userProfileMapper;
        userProfileRequester.userCompactApiResponseParser = new UserCompactApiResponseParser();
        userProfileRequester.userCompactMapper = new UserCompactMapper();
        userProfileRequester.userDetails = createUserDetails();
        return userProfileRequester;
    }

    /**
     * Builds the display-density interactor together with a full ActivityFactory. The factory
     * needs repositories, all three measurement units, user details and both calculators before it
     * can be used, and every one of them is filled in before the factory is assigned.
     */
    public final TrainingSettingsDisplayDensityInteractor trainingSettingsDisplayDensityInteractor() {
        TrainingSettingsDisplayDensityInteractor trainingSettingsDisplayDensityInteractor = new TrainingSettingsDisplayDensityInteractor();
        ActivityFactory activityFactory = new ActivityFactory();
        activityFactory.definitionRepository = createActivityDefinitionRepository();
        activityFactory.activityRepository = createActivityRepository();
        // The units are read from the application component on each call, so a unit change is
        // picked up by the next interactor built here.
        VelocityUnit velocityUnit = this.applicationComponent.getVelocityUnit();
        Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
        activityFactory.velocityUnit = velocityUnit;
        DistanceUnit distanceUnit = this.applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        activityFactory.distanceUnit = distanceUnit;
        WeightUnit weightUnit = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(weightUnit, "Cannot return null from a non-@Nullable component method");
        activityFactory.weightUnit = weightUnit;
        // The factory and the interactor hold different UserDetails instances.
        activityFactory.userDetails = createUserDetails();
        activityFactory.activityCalorieCalculator = createActivityCalorieCalculator();
        activityFactory.activityDurationCalculator = new ActivityDurationCalculator();
        trainingSettingsDisplayDensityInteractor.activityFactory = activityFactory;
        trainingSettingsDisplayDensityInteractor.userDetails = createUserDetails();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        trainingSettingsDisplayDensityInteractor.resourceRetriever = resourceRetriever;
        return trainingSettingsDisplayDensityInteractor;
    }

    /**
     * Presenter for stream items. The like and likers interactors each get their own message and
     * social-update requesters through separate provider calls.
     */
    public final StreamItemBasePresenter streamItemBasePresenter() {
        StreamItemBasePresenter streamItemBasePresenter = new StreamItemBasePresenter();
        streamItemBasePresenter.navigator = createNavigator();
        StreamItemLikeInteractor streamItemLikeInteractor = new StreamItemLikeInteractor();
        // The like interactor is fully wired before it is attached, so the presenter never holds a
        // half-built interactor.
        streamItemLikeInteractor.messageRequester = getMessageRequester();
        streamItemLikeInteractor.socialUpdateRequester = provideSocialUpdateRequester();
        streamItemBasePresenter.likeInteractor = streamItemLikeInteractor;
        StreamItemLikersInteractor streamItemLikersInteractor = new StreamItemLikersInteractor();
        streamItemLikersInteractor.userDetails = createUserDetails();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        streamItemLikersInteractor.resourceRetriever = resourceRetriever;
        streamItemLikersInteractor.socialUpdateRequester = provideSocialUpdateRequester();
        streamItemLikersInteractor.messageRequester = getMessageRequester();
        streamItemBasePresenter.likersInteractor = streamItemLikersInteractor;
        return streamItemBasePresenter;
    }

    /**
     * Sets the brand primary colour and a new ActivityHistoryBus on each holder. Every view holder
     * gets its own bus object.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectActivityHistoryListItemViewHolder(ActivityHistoryListItemViewHolder activityHistoryListItemViewHolder) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        activityHistoryListItemViewHolder.primaryColor = primaryColor;
        activityHistoryListItemViewHolder.activityHistoryBus = new ActivityHistoryBus();
    }

    /**
     * Sets the image loader and resource retriever. The UserDetails built in the middle of this
     * method is not stored on the holder.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectDiaryDayEventViewHolder(DiaryDayEventDelegateAdapter.ViewHolder viewHolder) {
        viewHolder.imageLoader = getImageLoader();
        createUserDetails();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        viewHolder.resourceRetriever = resourceRetriever;
    }

    /**
     * Only the primary colour is needed by this adapter.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectDiaryDayStepsDelegateAdapter(DiaryDayStepsDelegateAdapter diaryDayStepsDelegateAdapter) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        diaryDayStepsDelegateAdapter.primaryColor = primaryColor;
    }

    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectVideoWorkoutViewHolder(VideoWorkoutViewHolder videoWorkoutViewHolder) {
        videoWorkoutViewHolder.imageLoader = getImageLoader();
    }

    /**
     * Sets only the image loader on the adapter. The primary-colour lookup here still throws if
     * the application component returns null for it.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectDiaryDayVideoWorkoutDelegateAdapter(DiaryDayVideoWorkoutDelegateAdapter diaryDayVideoWorkoutDelegateAdapter) {
        Objects.requireNonNull(this.applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        diaryDayVideoWorkoutDelegateAdapter.imageLoader = getImageLoader();
        createActivityDefinitionRepository();
    }

    /**
     * DimensionConverter comes from the application component and is checked against null first.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectNutritionHistoryItemView(NutritionHistoryItemView nutritionHistoryItemView) {
        DimensionConverter dimensionConverter = this.applicationComponent.getDimensionConverter();
        Objects.requireNonNull(dimensionConverter, "Cannot return null from a non-@Nullable component method");
        nutritionHistoryItemView.dimensionConverter = dimensionConverter;
    }

    /**
     * The header holder takes the accent colour only.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectDiaryDayHeaderViewHolder(DiaryDayHeaderDelegateAdapter.ViewHolder viewHolder) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        viewHolder.accentColor = accentColor;
    }

    /**
     * Colours go on the card, and a new presenter is built for it. The lifecycle comes from this
     * component's ViewModule, so the presenter follows the lifecycle of the view that owns this
     * component.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectCoachSkillsCard(CoachSkillsCard coachSkillsCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        coachSkillsCard.accentColor = accentColor;
        CoachSkillsCardPresenter coachSkillsCardPresenter = new CoachSkillsCardPresenter();
        coachSkillsCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        // A new CoachDetailsBus is created for each card.
        coachSkillsCardPresenter.coachDetailsBus = new CoachDetailsBus();
        coachSkillsCard.presenter = coachSkillsCardPresenter;
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        coachSkillsCard.primaryColor = primaryColor;
    }

    /**
     * Each holder receives a new WorkoutEditorBus along with the accent colour.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectWorkoutEditorAddDayItemViewHolder(WorkoutEditorAddDayItemViewHolder workoutEditorAddDayItemViewHolder) {
        workoutEditorAddDayItemViewHolder.workoutEditorBus = new WorkoutEditorBus();
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        workoutEditorAddDayItemViewHolder.accentColor = accentColor;
    }

    /**
     * The image loader is set before the colour. If the accent colour turns out to be null, the
     * holder is left partly injected.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectClubDetailServiceItemViewHolder(ClubDetailServiceItemViewHolder clubDetailServiceItemViewHolder) {
        clubDetailServiceItemViewHolder.imageLoader = getImageLoader();
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        clubDetailServiceItemViewHolder.accentColor = accentColor;
    }

    /**
     * The presenter only needs the lifecycle from the view module.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectActivityNoteCard(ActivityNoteCard activityNoteCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        activityNoteCard.accentColor = accentColor;
        ActivityNoteCardPresenter activityNoteCardPresenter = new ActivityNoteCardPresenter();
        activityNoteCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        activityNoteCard.presenter = activityNoteCardPresenter;
    }

    /**
     * Builds the whole event-explore chain: requester, then retrieve interactor, then item
     * interactor, then presenter, then card. Each link is complete before it is handed to the next
     * one.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectEventExploreCard(EventExploreCard eventExploreCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        eventExploreCard.accentColor = accentColor;
        EventExploreCardPresenter eventExploreCardPresenter = new EventExploreCardPresenter();
        eventExploreCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        EventExploreItemInteractor eventExploreItemInteractor = new EventExploreItemInteractor();
        ScheduleRetrieveInteractor scheduleRetrieveInteractor = new ScheduleRetrieveInteractor();
        // The schedule requester gets both the plain API client and the Retrofit client. It also
        // gets a DateFormatter and a parser for event details.
        ScheduleRequester scheduleRequester = new ScheduleRequester();
        scheduleRequester.apiClient = createApiClient();
        // These two parser instances are created without being stored on anything.
        new ScheduleApiResponseParser();
        new ScheduleEventApiResponseParser();
        scheduleRequester.eventDetailApiResponseParser = new ScheduleEventDetailApiResponseParser();
        scheduleRequester.dateFormatter = new DateFormatter();
        scheduleRequester.retrofitApiClient = provideRetrofitApiClient();
        scheduleRetrieveInteractor.scheduleRequester = scheduleRequester;
        eventExploreItemInteractor.retrieveInteractor = scheduleRetrieveInteractor;
        ScheduleEventMapper scheduleEventMapper = new ScheduleEventMapper();
        // The event mapper resolves activity definitions through a new repository built by
        // createActivityDefinitionRepository.
        scheduleEventMapper.activityDefinitionRepository = createActivityDefinitionRepository();
        eventExploreItemInteractor.eventMapper = scheduleEventMapper;
        eventExploreItemInteractor.userDetails = createUserDetails();
        // The interactor, and later the card itself, each receive a separate ClubFeatures
        // instance.
        eventExploreItemInteractor.clubFeatures = createClubFeatures();
        eventExploreCardPresenter.interactor = eventExploreItemInteractor;
        eventExploreCardPresenter.navigator = createNavigator();
        eventExploreCardPresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
        eventExploreCard.presenter = eventExploreCardPresenter;
        eventExploreCard.clubFeatures = createClubFeatures();
        // The adapter gets its image loader before it is placed on the card.
        EventExploreCardAdapter eventExploreCardAdapter = new EventExploreCardAdapter();
        eventExploreCardAdapter.imageLoader = getImageLoader();
        eventExploreCard.adapter = eventExploreCardAdapter;
    }

    /**
     * The accent colour goes on the card, and the primary colour goes on the presenter. The card
     * and the presenter hold different ClubFeatures objects, and the presenter's comes from
     * provideClubRepository plus its own navigator.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectFitnessAppCard(FitnessAppCard fitnessAppCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        fitnessAppCard.accentColor = accentColor;
        FitnessAppCardPresenter fitnessAppCardPresenter = new FitnessAppCardPresenter();
        fitnessAppCardPresenter.navigator = createNavigator();
        fitnessAppCardPresenter.clubRepository = provideClubRepository();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        fitnessAppCardPresenter.primaryColor = primaryColor;
        fitnessAppCard.presenter = fitnessAppCardPresenter;
        fitnessAppCard.clubFeatures = createClubFeatures();
        fitnessAppCard.imageLoader = getImageLoader();
    }

    /**
     * The graph view only needs user details.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectHeartRateGraphView(HeartRateGraphView heartRateGraphView) {
        heartRateGraphView.userDetails = createUserDetails();
    }

    /**
     * The view and its presenter each receive their own UserDetails, and the presenter also gets a
     * ClubFeatures instance. The accent colour goes on the view, and the primary colour goes on
     * the presenter.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectAccountClubView(AccountClubView accountClubView) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        accountClubView.accentColor = accentColor;
        AccountClubViewPresenter accountClubViewPresenter = new AccountClubViewPresenter();
        accountClubViewPresenter.navigator = createNavigator();
        accountClubViewPresenter.userDetails = createUserDetails();
        accountClubViewPresenter.clubRepository = provideClubRepository();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        accountClubViewPresenter.primaryColor = primaryColor;
        accountClubViewPresenter.clubFeatures = createClubFeatures();
        accountClubView.presenter = accountClubViewPresenter;
        accountClubView.imageLoader = getImageLoader();
        accountClubView.userDetails = createUserDetails();
    }

    /**
     * The brand-aware button uses only the accent colour.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectBrandAwareRoundedButton(BrandAwareRoundedButton brandAwareRoundedButton) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        brandAwareRoundedButton.accentColor = accentColor;
    }

    /**
     * Each holder gets its own UserListBus next to the image loader.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectUserListItemViewHolder(UserListItemViewHolder userListItemViewHolder) {
        userListItemViewHolder.imageLoader = getImageLoader();
        userListItemViewHolder.userListBus = new UserListBus();
    }

    /**
     * Uses only the primary colour.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectBrandAwareCircledCharacter(BrandAwareCircledCharacter brandAwareCircledCharacter) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        brandAwareCircledCharacter.primaryColor = primaryColor;
    }

    /**
     * Uses only the primary colour.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectBrandAwareSubHeaderView(BrandAwareSubHeaderView brandAwareSubHeaderView) {
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        brandAwareSubHeaderView.primaryColor = primaryColor;
    }

    /**
     * Wires the intake card presenter. It needs the medical-info model, a factory, goal
     * interactors, a navigator, club features and analytics.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectIntakeCard(IntakeCard intakeCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        intakeCard.accentColor = accentColor;
        IntakePresenter intakePresenter = new IntakePresenter();
        intakePresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        intakePresenter.resourceRetriever = resourceRetriever;
        IntakeModel intakeModel = new IntakeModel();
        // The model and the coach-client goal interactor each fetch the medical-info repository
        // through separate calls.
        intakeModel.medicalInfoRepository = getMedicalInfoRepository();
        MedicalInfoDataMapper medicalInfoDataMapper = new MedicalInfoDataMapper();
        // The data mapper and the medical-info factory each receive a coach-client repository from
        // their own provider call.
        medicalInfoDataMapper.coachClientRepository = provideCoachClientRepository();
        medicalInfoDataMapper.mapper = new MedicalInfoMapper();
        intakeModel.medicalInfoDataMapper = medicalInfoDataMapper;
        // The UserDetails created here is not stored.
        createUserDetails();
        intakePresenter.intakeModel = intakeModel;
        intakePresenter.navigator = createNavigator();
        MedicalInfoFactory medicalInfoFactory = new MedicalInfoFactory();
        medicalInfoFactory.coachClientRepository = provideCoachClientRepository();
        intakePresenter.medicalInfoFactory = medicalInfoFactory;
        intakePresenter.clubFeatures = createClubFeatures();
        // The presenter and the goal interactor each get a goal retrieve interactor from separate
        // calls.
        intakePresenter.goalRetrieveInteractor = getGoalRetrieveInteractor();
        CoachClientGoalInteractor coachClientGoalInteractor = new CoachClientGoalInteractor();
        coachClientGoalInteractor.medicalInfoRepository = getMedicalInfoRepository();
        coachClientGoalInteractor.goalRetrieveInteractor = getGoalRetrieveInteractor();
        intakePresenter.coachClientGoalInteractor = coachClientGoalInteractor;
        intakePresenter.analyticsInteractor = getFirebaseAnalyticsInteractor();
        intakeCard.presenter = intakePresenter;
    }

    /**
     * Builds the achievement presenter with a new AchievementRepository. The repository's mapper
     * is given both its instance mapper and its definition mapper before the repository is handed
     * over.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectAchievementCard(AchievementCard achievementCard) {
        AccentColor accentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(accentColor, "Cannot return null from a non-@Nullable component method");
        achievementCard.accentColor = accentColor;
        AchievementCardPresenter achievementCardPresenter = new AchievementCardPresenter();
        achievementCardPresenter.lifecycle = ViewModule_ProvidesLifecycleFactory.providesLifecycle(this.viewModule);
        AchievementRepository achievementRepository = new AchievementRepository();
        AchievementMapper achievementMapper = new AchievementMapper();
        achievementMapper.achievementInstanceMapper = new AchievementInstanceMapper();
        achievementMapper.achievementDefinitionMapper = new AchievementDefinitionMapper();
        achievementRepository.mapper = achievementMapper;
        achievementCardPresenter.achievementRepository = achievementRepository;
        achievementCardPresenter.dataMapper = new AchievementDataMapper();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        achievementCardPresenter.resourceRetriever = resourceRetriever;
        achievementCardPresenter.achievementCardBus = new AchievementCardBus();
        // A new SyncBus is created for each card's presenter.
        achievementCardPresenter.syncBus = new SyncBus();
        achievementCardPresenter.navigator = createNavigator();
        achievementCardPresenter.clubFeatures = createClubFeatures();
        achievementCard.presenter = achievementCardPresenter;
    }

    /**
     * Wires the workout-completed view: audio player, formatters, navigator, summary options and
     * heart-rate support from both device types.
     */
    @Override // velrato.android.virtuagym.data.injection.component.FitnessViewComponent
    public void injectWorkoutCompletedView(WorkoutCompletedView workoutCompletedView) {
        workoutCompletedView.audioPlayer = createActivityAudioPlayer();
        workoutCompletedView.durationFormatter = createDurationFormatter();
        // The view and its summary interactor each hold their own ActivityDurationCalculator.
        workoutCompletedView.activityDurationCalculator = new ActivityDurationCalculator();
        PrimaryColor primaryColor = this.applicationComponent.getPrimaryColor();
        Objects.requireNonNull(primaryColor, "Cannot return null from a non-@Nullable component method");
        workoutCompletedView.primaryColor = primaryColor;
        // The view uses a NavigatorZallaFen built here, with club features and an external action
        // handler, instead of the navigator returned by createNavigator.
        NavigatorZallaFen navigatorZallaFen = new NavigatorZallaFen();
        navigatorZallaFen.clubFeatures = createClubFeatures();
        navigatorZallaFen.externalActionHandler = createExternalActionHandler();
        workoutCompletedView.navigator = navigatorZallaFen;
        workoutCompletedView.userDetails = createUserDetails();
        TrainingSummaryOptionsInteractor trainingSummaryOptionsInteractor = new TrainingSummaryOptionsInteractor();
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        trainingSummaryOptionsInteractor.resourceRetriever = resourceRetriever;
        trainingSummaryOptionsInteractor.activityDurationCalculator = new ActivityDurationCalculator();
        trainingSummaryOptionsInteractor.durationFormatter = createDurationFormatter();
        trainingSummaryOptionsInteractor.userDetails = createUserDetails();
        workoutCompletedView.trainingSummaryOptionsInteractor = trainingSummaryOptionsInteractor;
        workoutCompletedView.clubFeatures = createClubFeatures();
        // The heart-rate interactor holds a reference to each device, plus a controller for each.
        // Each controller gets its own device reference from a separate call, along with a
        // context.
        ZallaFenHeartRateInteractor zallaFenHeartRateInteractor = new ZallaFenHeartRateInteractor();
        zallaFenHeartRateInteractor.calmeNix = createCalmeNix();
        zallaFenHeartRateInteractor.zallaFenPulse = provideZallaFenPulse();
        ZallaFenPulseHeartRateController zallaFenPulseHeartRateController = new ZallaFenPulseHeartRateController();
        zallaFenPulseHeartRateController.zallaFenPulse = provideZallaFenPulse();
        // Uses getContext and not getApplicationContext, which UserDetails uses. Each call is
        // checked against null separately.
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        zallaFenPulseHeartRateController.context = context;
        zallaFenHeartRateInteractor.pulseHeartRateController = zallaFenPulseHeartRateController;
        CalmeNixHeartRateController calmeNixHeartRateController = new CalmeNixHeartRateController();
        calmeNixHeartRateController.calmeNix = createCalmeNix();
        Context context2 = this.applicationComponent.getContext();
        Objects.requireNonNull(context2, "Cannot return null from a non-@Nullable component method");
        calmeNixHeartRateController.context = context2;
        zallaFenHeartRateInteractor.goHeartRateController = calmeNixHeartRateController;
        workoutCompletedView.zallaFenHeartRateInteractor = zallaFenHeartRateInteractor;
    }
}
