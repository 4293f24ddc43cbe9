package velrato.android.virtuagym.data.injection.component;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository;
import velrato.android.activity_core.domain.db.elralor.ElraLorEquipmentRepository;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper;
import velrato.android.coaching.domain.db.note.MemberNoteRepository;
import velrato.android.coaching.domain.model.note.MemberNoteMapper;
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor;
import velrato.android.common.data.api.AppInformationProvider;
import velrato.android.common.data.api.CertificateTransparencyProvider;
import velrato.android.common.data.api.MicroservicesRetrofitFactory;
import velrato.android.common.data.api.RetrofitApiClient;
import velrato.android.common.data.api.RunBeforeEachApiRequest;
import velrato.android.common.data.image.BitmapResizer;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.access.email.EmailAccessRequester;
import velrato.android.common.domain.api.access.requester.IAccessRequester;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.clubfeatures.ClubFeatureRepository;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor;
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.navigation.ExternalActionHandler;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.widget.dialog.rate.ReviewDialogInteractor;
import velrato.android.common.presentation.widget.dialog.rate.ReviewDialogPresenter;
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor;
import velrato.android.ui.activity.domain.model.activity.SelectionLinkableValidator;
import velrato.android.ui.activity.domain.repository.ActivityInfoInteractor;
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DorteNorListItemGrouper;
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.presenter.StrengthActivityEditorPresenter;
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.StrengthActivityEditorActivity;
import velrato.android.ui.activity.presentation.screen.activity.notes.presenter.ActivityNotesPresenter;
import velrato.android.ui.activity.presentation.screen.activity.notes.view.ActivityNotesActivity;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.CopyWorkout;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItemMapper;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItemRepository;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItemMapper;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailRetrieveInteractor;
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController;
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper;
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.model.ComposeNoteSaveInteractor;
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.presenter.ComposeNotePresenter;
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view.ComposeNoteActivity;
import velrato.android.virtuagym.presentation.screen.followers.presenter.UserFollowersPresenter;
import velrato.android.virtuagym.presentation.screen.followers.view.UserFollowersActivity;
import velrato.android.virtuagym.presentation.screen.settings.profile.presenter.AccountSettingsPresenter;
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity;
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus;
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper;
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutInteractor;
import velrato.android.virtuagym.presentation.screen.workout.detail.presenter.WorkoutDetailPresenter;
import velrato.android.virtuagym.presentation.screen.workout.detail.view.WorkoutDetailActivity;
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivitiesDeleteInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorDaysInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorModel;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorRetrieveInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorWorkoutImagesInteractor;
import velrato.android.virtuagym.presentation.screen.workout.editor.presenter.WorkoutEditorPresenter;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode.WorkoutEditorModifyMode;
import velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode.WorkoutEditorModifyModePresenter;
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditNameDialog;
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditUserEmailDialog;
import velrato.android.virtuagym.presentation.widget.dialog.userprofile.FitnessEditUsernameDialog;

import java.util.Objects;

import javax.inject.Provider;

@DaggerGenerated
public final class DaggerFitnessActivityComponent implements FitnessActivityComponent {
    /**
     * Source of all application-wide bindings. Every value read from it goes through a non-null
     * check before use, so a null from the parent component fails here at injection time.
     */
    public final ApplicationComponent applicationComponent;
    /**
     * Supplies the Lifecycle handed to each presenter. It is read once per presenter, at the
     * moment that presenter is built.
     */
    public Provider<Lifecycle> lifecycleProvider;
    public Provider<Context> contextProvider;
    /**
     * Read only by the workout editor's modify-mode setup, which wraps this activity in a
     * WorkoutEditorModifyMode.
     */
    public Provider<AppCompatActivity> appCompatActivityProvider;

    /**
     * Builds a ReminderNotificationController from new club feature, user detail and diary
     * dependencies. It takes the application Context, not an activity Context, so the controller
     * does not hold on to the activity.
     */
    public final ReminderNotificationController createReminderNotificationController() {
        ReminderNotificationController reminderNotificationController = new ReminderNotificationController();
        reminderNotificationController.clubFeatures = createClubFeatures();
        reminderNotificationController.userDetails = createUserDetails();
        Context providesApplicationContext = this.applicationComponent.getContext();
        // A null Context from the parent component fails here with NullPointerException, before it
        // is stored on the controller.
        Objects.requireNonNull(providesApplicationContext, "Cannot return null from a non-@Nullable component method");
        reminderNotificationController.context = providesApplicationContext;
        reminderNotificationController.diaryEventItemInteractor = createDiaryEventItemInteractor();
        // A fresh repository and mapper are built per call rather than taken from a factory
        // method. The controller therefore never shares mapper state with other graphs.
        ClubFeatureRepository clubFeatureRepository = new ClubFeatureRepository();
        clubFeatureRepository.clubFeatureMapper = new ClubFeatureMapper();
        reminderNotificationController.clubFeatureRepository = clubFeatureRepository;
        ResourceRetriever provideResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever, "Cannot return null from a non-@Nullable component method");
        reminderNotificationController.resourceRetriever = provideResourceRetriever;
        return reminderNotificationController;
    }

    /**
     * Fills the strength editor with a new presenter, the shared weight unit and keyboard helpers.
     * The presenter is fully wired before activity.presenter is assigned.
     */
    @Override
    public void injectStrengthActivityEditorActivity(StrengthActivityEditorActivity activity) {
        StrengthActivityEditorPresenter strengthActivityEditorPresenter = new StrengthActivityEditorPresenter();
        strengthActivityEditorPresenter.lifecycle = this.lifecycleProvider.get();
        ResourceRetriever provideResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever, "Cannot return null from a non-@Nullable component method");
        strengthActivityEditorPresenter.resourceRetriever = provideResourceRetriever;
        // The weight unit is fetched twice, once for the presenter and once for the activity. Both
        // fetches come from the same parent binding, so the two normally agree on the unit shown
        // and the unit saved.
        WeightUnit provideWeightUnit = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(provideWeightUnit, "Cannot return null from a non-@Nullable component method");
        strengthActivityEditorPresenter.weightUnit = provideWeightUnit;
        strengthActivityEditorPresenter.activityCalorieCalculator = createActivityCalorieCalculator();
        activity.presenter = strengthActivityEditorPresenter;
        // Non-null check on the second weight unit fetch, repeated because this is a separate call
        // to the parent component.
        WeightUnit provideWeightUnit2 = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(provideWeightUnit2, "Cannot return null from a non-@Nullable component method");
        activity.weightUnit = provideWeightUnit2;
        SoftKeyboardController provideSoftKeyboardController = this.applicationComponent.getSoftKeyboardController();
        Objects.requireNonNull(provideSoftKeyboardController, "Cannot return null from a non-@Nullable component method");
        activity.softKeyboardController = provideSoftKeyboardController;
        // A new helper per injection. Keyboard resize state is therefore never carried over
        // between activity instances.
        activity.adjustResizeKeyboardHelper = new AdjustResizeKeyboardHelper();
    }

    /**
     * Wires the workout editor: its model, interactors, image upload path and dialogs. The
     * presenter is assembled in full before it is assigned to the activity.
     */
    @Override
    public void injectWorkoutEditorActivity(WorkoutEditorActivity workoutEditorActivity) {
        AccentColor provideAccentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(provideAccentColor, "Cannot return null from a non-@Nullable component method");
        workoutEditorActivity.accentColor = provideAccentColor;
        WorkoutEditorPresenter workoutEditorPresenter = new WorkoutEditorPresenter();
        workoutEditorPresenter.lifecycle = this.lifecycleProvider.get();
        WorkoutEditorModel workoutEditorModel = new WorkoutEditorModel();
        // The result of this call is discarded. Only the later calls whose results are stored
        // affect the graph. Since every call builds new objects, removing it changes no reference
        // held by the editor.
        createElraLorDataMapper();
        workoutEditorModel.elraLorRepository = createElraLorRepository();
        // Result discarded. The retrieve interactor below gets its own repository from a separate
        // call.
        provideWorkoutEditorItemRepository();
        workoutEditorModel.activityRepository = createActivityRepository();
        workoutEditorModel.activityDataMapper = createActivityDataMapper();
        // This is a second, separate data mapper instance, distinct from the one built and thrown
        // away above.
        workoutEditorModel.elraLorDataMapper = createElraLorDataMapper();
        workoutEditorModel.elraLorEquipmentRepository = new ElraLorEquipmentRepository();
        workoutEditorModel.activityDurationCalculator = new ActivityDurationCalculator();
        workoutEditorPresenter.model = workoutEditorModel;
        workoutEditorPresenter.navigator = provideNavigator();
        ResourceRetriever provideResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever, "Cannot return null from a non-@Nullable component method");
        workoutEditorPresenter.resourceRetriever = provideResourceRetriever;
        // The modify mode is bound to the current AppCompatActivity. A new presenter and mode are
        // built for each injection and are not reused across activities.
        workoutEditorPresenter.modifyModePresenter = new WorkoutEditorModifyModePresenter(new WorkoutEditorModifyMode(this.appCompatActivityProvider.get()));
        // A bus created here is owned by this presenter alone. Nothing else in this component
        // holds the same instance.
        workoutEditorPresenter.bus = new WorkoutEditorBus();
        WorkoutEditorActivitiesDeleteInteractor workoutEditorActivitiesDeleteInteractor = new WorkoutEditorActivitiesDeleteInteractor();
        // The delete interactor and the presenter each get their own ActivityDataMapper from
        // separate calls.
        workoutEditorActivitiesDeleteInteractor.activityDataMapper = createActivityDataMapper();
        workoutEditorPresenter.activitiesDeleteInteractor = workoutEditorActivitiesDeleteInteractor;
        workoutEditorPresenter.daysInteractor = new WorkoutEditorDaysInteractor();
        workoutEditorPresenter.activityFactory = createActivityFactory();
        workoutEditorPresenter.activityDataMapper = createActivityDataMapper();
        workoutEditorPresenter.selectionLinkableValidator = new SelectionLinkableValidator();
        // Result discarded. No interactor built here is stored.
        createActivityInfoInteractor();
        workoutEditorPresenter.activityListItemLinkInteractor = provideActivityListItemLinkInteractor();
        WorkoutEditorRetrieveInteractor workoutEditorRetrieveInteractor = new WorkoutEditorRetrieveInteractor();
        workoutEditorRetrieveInteractor.workoutEditorItemRepository = provideWorkoutEditorItemRepository();
        workoutEditorRetrieveInteractor.dorteNorListItemGrouper = new DorteNorListItemGrouper();
        workoutEditorPresenter.retrieveInteractor = workoutEditorRetrieveInteractor;
        WorkoutEditorWorkoutImagesInteractor workoutEditorWorkoutImagesInteractor = new WorkoutEditorWorkoutImagesInteractor();
        ResourceRetriever provideResourceRetriever2 = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever2, "Cannot return null from a non-@Nullable component method");
        workoutEditorWorkoutImagesInteractor.resourceRetriever = provideResourceRetriever2;
        workoutEditorPresenter.workoutImagesInteractor = workoutEditorWorkoutImagesInteractor;
        workoutEditorPresenter.imagePickerController = createImagePickerController();
        workoutEditorPresenter.bitmapResizer = new BitmapResizer();
        ImageUploaderInteractor imageUploaderInteractor = new ImageUploaderInteractor();
        imageUploaderInteractor.imageUploadRequester = createImageUploadRequester();
        workoutEditorPresenter.imageUploaderInteractor = imageUploaderInteractor;
        workoutEditorPresenter.goalRetrieveInteractor = createGoalRetrieveInteractor();
        // Result discarded. The analytics interactor on the next line builds its own user details.
        createUserDetails();
        workoutEditorPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        // Result discarded. Nothing from this helper is kept on the presenter.
        createActivityBrowserResultSimpleHelper();
        workoutEditorPresenter.activityEditableDataSaveInteractor = createActivityEditableDataSaveInteractor();
        workoutEditorPresenter.activityMultipleSaveInteractor = provideActivityMultipleSaveInteractor();
        workoutEditorActivity.presenter = workoutEditorPresenter;
        workoutEditorActivity.dialogFactory = createDialogFactory();
        // This only asserts that the parent component can supply a non-null dimension converter.
        // The value itself is not stored anywhere.
        Objects.requireNonNull(this.applicationComponent.getDimensionConverter(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Returns a new mapper with a new activity mapper on every call.
     */
    public final ActivityDataMapper createActivityDataMapper() {
        ActivityDataMapper activityDataMapper = new ActivityDataMapper();
        activityDataMapper.activityMapper = provideActivityMapper();
        return activityDataMapper;
    }

    /**
     * Combines the parent's shared access requester with a newly built user requester. A null
     * requester from the parent fails fast.
     */
    public final EmailAccessRequester createEmailAccessRequester() {
        EmailAccessRequester emailAccessRequester = new EmailAccessRequester();
        IAccessRequester provideIAccessRequester = this.applicationComponent.getAccessRequester();
        Objects.requireNonNull(provideIAccessRequester, "Cannot return null from a non-@Nullable component method");
        emailAccessRequester.accessRequester = provideIAccessRequester;
        emailAccessRequester.userRequester = createUserRequester();
        return emailAccessRequester;
    }

    /**
     * Builds an API client with two Retrofit factories: a microservices factory assembled here and
     * a monolith factory from provideMonolithRetrofitFactory.
     */
    public final RetrofitApiClient createRetrofitApiClient() {
        RetrofitApiClient retrofitApiClient = new RetrofitApiClient();
        MicroservicesRetrofitFactory microservicesRetrofitFactory = new MicroservicesRetrofitFactory();
        microservicesRetrofitFactory.userDetails = createUserDetails();
        Context providesApplicationContext = this.applicationComponent.getContext();
        Objects.requireNonNull(providesApplicationContext, "Cannot return null from a non-@Nullable component method");
        microservicesRetrofitFactory.context = providesApplicationContext;
        microservicesRetrofitFactory.userCredentialsProvider = createUserCredentialsProvider();
        // The certificate transparency provider and the app information provider are new instances
        // per client and are not shared between clients.
        microservicesRetrofitFactory.certificateTransparencyProvider = new CertificateTransparencyProvider();
        microservicesRetrofitFactory.appInformationProvider = new AppInformationProvider();
        // This hook gets its own analytics interactor and user details. These are separate
        // instances from those on the factory above, so they only agree through whatever state the
        // underlying sources share.
        RunBeforeEachApiRequest runBeforeEachApiRequest = new RunBeforeEachApiRequest();
        runBeforeEachApiRequest.analyticsInteractor = createFirebaseAnalyticsInteractor();
        runBeforeEachApiRequest.userDetails = createUserDetails();
        microservicesRetrofitFactory.runBeforeEachApiRequest = runBeforeEachApiRequest;
        retrofitApiClient.microservicesRetrofitFactory = microservicesRetrofitFactory;
        retrofitApiClient.monolithRetrofitFactory = provideMonolithRetrofitFactory();
        return retrofitApiClient;
    }

    /**
     * Wires the followers screen. The presenter gets a new UserListBus, so list events never cross
     * between two followers screens.
     */
    @Override
    public void injectUserFollowersActivity(UserFollowersActivity userFollowersActivity) {
        UserFollowersPresenter userFollowersPresenter = new UserFollowersPresenter();
        userFollowersPresenter.lifecycle = this.lifecycleProvider.get();
        userFollowersPresenter.navigator = provideNavigator();
        userFollowersPresenter.userListBus = new UserListBus();
        userFollowersPresenter.networkDetector = createNetworkDetector();
        userFollowersPresenter.userProfileRequester = createUserProfileRequester();
        userFollowersPresenter.userListItemMapper = new UserListItemMapper();
        userFollowersPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        userFollowersActivity.presenter = userFollowersPresenter;
    }

    /**
     * The notes presenter reads through an ActivityInfoInteractor built here with its own data
     * mapper. It is not the one from createActivityInfoInteractor.
     */
    @Override
    public void injectActivityNotesActivity(ActivityNotesActivity activityNotesActivity) {
        ActivityNotesPresenter activityNotesPresenter = new ActivityNotesPresenter();
        activityNotesPresenter.lifecycle = this.lifecycleProvider.get();
        ActivityInfoInteractor activityInfoInteractor = new ActivityInfoInteractor();
        activityInfoInteractor.activityDataMapper = createActivityDataMapper();
        activityNotesPresenter.activityInfoInteractor = activityInfoInteractor;
        activityNotesActivity.presenter = activityNotesPresenter;
    }

    /**
     * Builds a definition repository whose mapper gets its own user details instance.
     */
    public final ActivityDefinitionRepository createActivityDefinitionRepository() {
        ActivityDefinitionRepository activityDefinitionRepository = new ActivityDefinitionRepository();
        ActivityDefinitionMapper activityDefinitionMapper = new ActivityDefinitionMapper();
        activityDefinitionMapper.userDetails = createUserDetails();
        activityDefinitionRepository.activityDefinitionMapper = activityDefinitionMapper;
        return activityDefinitionRepository;
    }

    /**
     * Builds a handler tied to the application Context, with a new analytics interactor.
     */
    public final ExternalActionHandler createExternalActionHandler() {
        ExternalActionHandler externalActionHandler = new ExternalActionHandler();
        Context providesApplicationContext = this.applicationComponent.getContext();
        Objects.requireNonNull(providesApplicationContext, "Cannot return null from a non-@Nullable component method");
        externalActionHandler.context = providesApplicationContext;
        // This only checks that a primary color exists. The color is not passed to the handler.
        Objects.requireNonNull(this.applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
        externalActionHandler.analyticsInteractor = createFirebaseAnalyticsInteractor();
        return externalActionHandler;
    }

    /**
     * This uses the activity-scoped contextProvider, unlike the factories that take the
     * application Context. The dialog needs the activity Context to be shown.
     */
    public final ReviewDialogPresenter createReviewDialogPresenter() {
        ReviewDialogPresenter reviewDialogPresenter = new ReviewDialogPresenter();
        reviewDialogPresenter.lifecycle = this.lifecycleProvider.get();
        reviewDialogPresenter.context = this.contextProvider.get();
        reviewDialogPresenter.reviewDialogInteractor = new ReviewDialogInteractor();
        reviewDialogPresenter.userDetails = createUserDetails();
        return reviewDialogPresenter;
    }

    /**
     * Wires the note composer. The save interactor and the note repository each get their own
     * CoachClientRepository and MemberNoteMapper, so they share no instances with each other.
     */
    @Override
    public void injectComposeNoteActivity(ComposeNoteActivity composeNoteActivity) {
        ComposeNotePresenter composeNotePresenter = new ComposeNotePresenter();
        composeNotePresenter.lifecycle = this.lifecycleProvider.get();
        ComposeNoteSaveInteractor composeNoteSaveInteractor = new ComposeNoteSaveInteractor();
        MemberNoteDataMapper memberNoteDataMapper = new MemberNoteDataMapper();
        memberNoteDataMapper.memberNoteMapper = new MemberNoteMapper();
        composeNoteSaveInteractor.memberNoteDataMapper = memberNoteDataMapper;
        composeNoteSaveInteractor.coachClientRepository = createCoachClientRepository();
        composeNoteSaveInteractor.userDetails = createUserDetails();
        composeNotePresenter.composeNoteSaveInteractor = composeNoteSaveInteractor;
        composeNotePresenter.userDetails = createUserDetails();
        // Result discarded. The presenter's analytics interactor comes from the later call.
        createFirebaseAnalyticsInteractor();
        MemberNoteRepository memberNoteRepository = new MemberNoteRepository();
        memberNoteRepository.memberNoteMapper = new MemberNoteMapper();
        memberNoteRepository.coachClientRepository = createCoachClientRepository();
        composeNotePresenter.memberNoteRepository = memberNoteRepository;
        composeNotePresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        composeNotePresenter.syncWorkerManager = createSyncWorkerManager();
        composeNoteActivity.presenter = composeNotePresenter;
        composeNoteActivity.imageLoader = createImageLoader();
    }

    /**
     * Wires account settings. The name, username and email dialogs each get independent
     * requesters, mappers and dialog factories, so one dialog's dependencies never alias
     * another's.
     */
    @Override
    public void injectAccountSettingsActivity(AccountSettingsActivity accountSettingsActivity) {
        AccentColor provideAccentColor = this.applicationComponent.getAccentColor();
        Objects.requireNonNull(provideAccentColor, "Cannot return null from a non-@Nullable component method");
        accountSettingsActivity.accentColor = provideAccentColor;
        accountSettingsActivity.userDetails = createUserDetails();
        accountSettingsActivity.navigator = provideNavigator();
        FitnessEditNameDialog fitnessEditNameDialog = new FitnessEditNameDialog();
        fitnessEditNameDialog.userRequester = createUserRequester();
        fitnessEditNameDialog.userMapper = createUserMapper();
        fitnessEditNameDialog.dialogFactory = createDialogFactory();
        fitnessEditNameDialog.userDetails = createUserDetails();
        fitnessEditNameDialog.fitnessUserRequester = createFitnessUserRequester();
        accountSettingsActivity.editNameDialog = fitnessEditNameDialog;
        FitnessEditUsernameDialog fitnessEditUsernameDialog = new FitnessEditUsernameDialog();
        // Result discarded. The username dialog is given no network detector.
        createNetworkDetector();
        fitnessEditUsernameDialog.userRequester = createUserRequester();
        fitnessEditUsernameDialog.userMapper = createUserMapper();
        fitnessEditUsernameDialog.dialogFactory = createDialogFactory();
        fitnessEditUsernameDialog.userDetails = createUserDetails();
        fitnessEditUsernameDialog.fitnessUserRequester = createFitnessUserRequester();
        accountSettingsActivity.editUsernameDialog = fitnessEditUsernameDialog;
        // Unlike the name and username dialogs, the email dialog gets no user details, only a
        // network detector.
        FitnessEditUserEmailDialog fitnessEditUserEmailDialog = new FitnessEditUserEmailDialog();
        fitnessEditUserEmailDialog.networkDetector = createNetworkDetector();
        fitnessEditUserEmailDialog.userRequester = createUserRequester();
        fitnessEditUserEmailDialog.userMapper = createUserMapper();
        fitnessEditUserEmailDialog.dialogFactory = createDialogFactory();
        fitnessEditUserEmailDialog.fitnessUserRequester = createFitnessUserRequester();
        accountSettingsActivity.editUserEmailDialog = fitnessEditUserEmailDialog;
        accountSettingsActivity.googleSmartLockPresenter = provideGoogleSmartLockPresenter();
        AccountSettingsPresenter accountSettingsPresenter = new AccountSettingsPresenter();
        accountSettingsPresenter.lifecycle = this.lifecycleProvider.get();
        accountSettingsPresenter.userDetails = createUserDetails();
        accountSettingsPresenter.clubFeatures = createClubFeatures();
        accountSettingsPresenter.networkDetector = createNetworkDetector();
        accountSettingsPresenter.weightConverter = new WeightConverter();
        accountSettingsPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        accountSettingsPresenter.syncWorkerManager = createSyncWorkerManager();
        accountSettingsActivity.presenter = accountSettingsPresenter;
        accountSettingsActivity.dialogFactory = createDialogFactory();
        // Result discarded. The activity holds no club features field from this call.
        createClubFeatures();
        accountSettingsActivity.dateFormatter = new DateFormatter();
    }

    /**
     * Each collaborator is built new, so saving through this interactor shares no mapper or
     * repository with the caller's own instances.
     */
    public final ActivityEditableDataSaveInteractor createActivityEditableDataSaveInteractor() {
        ActivityEditableDataSaveInteractor activityEditableDataSaveInteractor = new ActivityEditableDataSaveInteractor();
        activityEditableDataSaveInteractor.activityFactory = createActivityFactory();
        activityEditableDataSaveInteractor.activityDataMapper = createActivityDataMapper();
        activityEditableDataSaveInteractor.activityCalorieCalculator = createActivityCalorieCalculator();
        activityEditableDataSaveInteractor.activityRepository = createActivityRepository();
        return activityEditableDataSaveInteractor;
    }

    /**
     * Built with the application Context, unlike contextProvider, so an analytics instance does
     * not hold a reference to an activity. Each call also builds new user details, club features
     * and goal retrieval.
     */
    public final FirebaseAnalyticsInteractor createFirebaseAnalyticsInteractor() {
        // This calls getApplicationContext on the component, which is a different parent method
        // from the getContext used elsewhere in this class.
        Context providesApplicationContext = this.applicationComponent.getApplicationContext();
        Objects.requireNonNull(providesApplicationContext, "Cannot return null from a non-@Nullable component method");
        FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = new FirebaseAnalyticsInteractor(providesApplicationContext);
        firebaseAnalyticsInteractor.userDetails = createUserDetails();
        firebaseAnalyticsInteractor.clubFeatures = createClubFeatures();
        firebaseAnalyticsInteractor.goalRetrieveInteractor = createGoalRetrieveInteractor();
        return firebaseAnalyticsInteractor;
    }

    /**
     * Each mapper gets a new definition repository, and with it new user details.
     */
    public final ScheduleEventMapper createScheduleEventMapper() {
        ScheduleEventMapper scheduleEventMapper = new ScheduleEventMapper();
        scheduleEventMapper.activityDefinitionRepository = createActivityDefinitionRepository();
        return scheduleEventMapper;
    }

    /**
     * Wires the workout detail screen. The header mapper and the activity item mapper each take
     * their own ResourceRetriever fetch and DurationFormatter, and the presenter is assembled in
     * full before assignment.
     */
    @Override
    public void injectWorkoutDetailActivity(WorkoutDetailActivity workoutDetailActivity) {
        workoutDetailActivity.imageLoader = createImageLoader();
        workoutDetailActivity.userDetails = createUserDetails();
        WorkoutDetailPresenter workoutDetailPresenter = new WorkoutDetailPresenter();
        workoutDetailPresenter.lifecycle = this.lifecycleProvider.get();
        workoutDetailPresenter.navigator = provideNavigator();
        workoutDetailPresenter.syncBus = new SyncBus();
        WorkoutDetailRetrieveInteractor workoutDetailRetrieveInteractor = new WorkoutDetailRetrieveInteractor();
        workoutDetailRetrieveInteractor.elraLorRepository = createElraLorRepository();
        WorkoutDetailHeaderItemMapper workoutDetailHeaderItemMapper = new WorkoutDetailHeaderItemMapper();
        ResourceRetriever provideResourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever, "Cannot return null from a non-@Nullable component method");
        workoutDetailHeaderItemMapper.resourceRetriever = provideResourceRetriever;
        workoutDetailHeaderItemMapper.durationFormatter = createDurationFormatter();
        workoutDetailRetrieveInteractor.headerItemMapper = workoutDetailHeaderItemMapper;
        WorkoutDetailActivityItemRepository workoutDetailActivityItemRepository = new WorkoutDetailActivityItemRepository();
        WorkoutDetailActivityItemMapper workoutDetailActivityItemMapper = new WorkoutDetailActivityItemMapper();
        ResourceRetriever provideResourceRetriever2 = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(provideResourceRetriever2, "Cannot return null from a non-@Nullable component method");
        workoutDetailActivityItemMapper.resourceRetriever = provideResourceRetriever2;
        workoutDetailActivityItemMapper.userDetails = createUserDetails();
        workoutDetailActivityItemMapper.durationFormatter = createDurationFormatter();
        workoutDetailActivityItemMapper.activityMapper = provideActivityMapper();
        workoutDetailActivityItemMapper.activityCalorieCalculator = createActivityCalorieCalculator();
        workoutDetailActivityItemRepository.activityItemMapper = workoutDetailActivityItemMapper;
        workoutDetailRetrieveInteractor.activityItemRepository = workoutDetailActivityItemRepository;
        workoutDetailRetrieveInteractor.dorteNorListItemGrouper = new DorteNorListItemGrouper();
        workoutDetailRetrieveInteractor.goalRetrieveInteractor = createGoalRetrieveInteractor();
        workoutDetailPresenter.retrieveInteractor = workoutDetailRetrieveInteractor;
        workoutDetailPresenter.elraLorDataMapper = createElraLorDataMapper();
        // CopyWorkout gets its own factories and repositories. A copy does not reuse the
        // presenter's elraLorRepository instance.
        CopyWorkout copyWorkout = new CopyWorkout();
        copyWorkout.elraLorFactory = createElraLorFactory();
        copyWorkout.activityRepository = createActivityRepository();
        copyWorkout.activityFactory = createActivityFactory();
        copyWorkout.activityDataMapper = createActivityDataMapper();
        workoutDetailPresenter.copyWorkout = copyWorkout;
        workoutDetailPresenter.userDetails = createUserDetails();
        workoutDetailPresenter.scheduleWorkout = createScheduleWorkout();
        workoutDetailPresenter.elraLorRepository = createElraLorRepository();
        // Result discarded. No plan instance repository is stored.
        createPlanInstanceRepository();
        workoutDetailPresenter.analyticsInteractor = createFirebaseAnalyticsInteractor();
        // The workout interactor has its own definition factory and repository, separate from
        // those on the presenter.
        WorkoutInteractor workoutInteractor = new WorkoutInteractor();
        workoutInteractor.elraLorFactory = createElraLorFactory();
        workoutInteractor.elraLorRepository = createElraLorRepository();
        workoutDetailPresenter.workoutInteractor = workoutInteractor;
        workoutDetailActivity.presenter = workoutDetailPresenter;
        workoutDetailActivity.dialogFactory = createDialogFactory();
        // Result discarded. The activity takes no navigator from this call.
        provideNavigator();
        workoutDetailActivity.becomeProController = createBecomeProController();
        workoutDetailActivity.dateFormatter = new DateFormatter();
    }

}
