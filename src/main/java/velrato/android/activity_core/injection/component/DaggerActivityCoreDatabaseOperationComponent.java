/*
 * Hand-written dependency wiring for a set of database and sync operations, built around one
 * ApplicationComponent. The caller must call builder(), then applicationComponent(...), then
 * build(), and then pass an operation to one of the inject overloads. Each inject overload assigns
 * that operation's fields. Every create method constructs a new object graph on each call and
 * caches nothing. Only units, contexts and the resource retriever come from the application
 * component, and most create methods check these for null.
 */
package velrato.android.activity_core.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import velrato.android.activity_core.domain.api.elralor.requester.ElraLorRequester;
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.activity_core.domain.db.activity.operation.CreatePlannedActivitiesForDay;
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities;
import velrato.android.activity_core.domain.db.activity.operation.InsertActivitiesAction;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository;
import velrato.android.activity_core.domain.db.activitydefinition.operation.InsertActivityDefinitionsListTransaction;
import velrato.android.activity_core.domain.db.activitydefinition.operation.ReplaceAllActivityDefinitions;
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionRepository;
import velrato.android.activity_core.domain.db.elralor.operation.InsertPlanDefinitions;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper;
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository;
import velrato.android.activity_core.domain.sync.elralor.send.SendAsNewPlanDefinitions;
import velrato.android.common.data.api.ApiClient;
import velrato.android.common.data.api.errorhandling.ApiErrorHandler;
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activity.ActivityMapper;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator;
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.resource.ResourceRetriever;

import java.util.Objects;

/**
 * The only state is the application component, so two injections never share any object that this
 * class builds.
 */
@DaggerGenerated
public final class DaggerActivityCoreDatabaseOperationComponent implements ActivityCoreDatabaseOperationComponent {
    /**
     * Set once through the builder, which has already rejected null, and read by the create
     * methods for platform-level values.
     */
    public final ApplicationComponent applicationComponent;

    /**
     * Private, so build() in the Builder is the only way to create an instance.
     */
    private DaggerActivityCoreDatabaseOperationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call gets its own UserDetails, WeightConverter and ActivityDurationCalculator.
     */
    public final ActivityCalorieCalculator createActivityCalorieCalculator() {
        ActivityCalorieCalculator activityCalorieCalculator = new ActivityCalorieCalculator();
        activityCalorieCalculator.userDetails = createUserDetails();
        activityCalorieCalculator.weightConverter = new WeightConverter();
        activityCalorieCalculator.durationCalculator = new ActivityDurationCalculator();
        return activityCalorieCalculator;
    }

    /**
     * The mapper receives a new UserDetails, which is not shared with any other mapper.
     */
    public final ActivityDefinitionMapper createActivityDefinitionMapper() {
        ActivityDefinitionMapper activityDefinitionMapper = new ActivityDefinitionMapper();
        activityDefinitionMapper.userDetails = createUserDetails();
        return activityDefinitionMapper;
    }

    /**
     * Each unit is fetched and checked on its own, so a null unit fails here with a
     * NullPointerException carrying the message, at injection time instead of later inside the
     * mapper.
     */
    public final ActivityMapper createActivityMapper() {
        ActivityMapper activityMapper = new ActivityMapper();
        VelocityUnit velocityUnit = applicationComponent.getVelocityUnit();
        Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.velocityUnit = velocityUnit;
        DistanceUnit distanceUnit = applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.distanceUnit = distanceUnit;
        WeightUnit weightUnit = applicationComponent.getWeightUnit();
        Objects.requireNonNull(weightUnit, "Cannot return null from a non-@Nullable component method");
        activityMapper.weightUnit = weightUnit;
        return activityMapper;
    }

    /**
     * Uses getApplicationContext, whereas createUserDetails uses getContext, so the two may hold
     * different Context objects.
     */
    public final ClubFeatures createClubFeatures() {
        ClubFeatures clubFeatures = new ClubFeatures();
        Context context = applicationComponent.getApplicationContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        clubFeatures.context = context;
        clubFeatures.userDetails = createUserDetails();
        return clubFeatures;
    }

    /**
     * Builds three ActivityMappers: one inside createElraLorMapper, one on the next line whose
     * result is not kept, and one for the inline ActivityDataMapper.
     */
    public final ElraLorDataMapper createElraLorDataMapper() {
        ElraLorDataMapper elraLorDataMapper = new ElraLorDataMapper();
        elraLorDataMapper.elraLorMapper = createElraLorMapper();
        createActivityMapper();
        // Wired the same way as createActivityDataMapper but built inline.
        ActivityDataMapper activityDataMapper = new ActivityDataMapper();
        activityDataMapper.activityMapper = createActivityMapper();
        elraLorDataMapper.activityDataMapper = activityDataMapper;
        return elraLorDataMapper;
    }

    /**
     * The resource retriever is required to be non-null before it is stored, just like the units
     * in createActivityMapper.
     */
    public final ElraLorMapper createElraLorMapper() {
        ElraLorMapper elraLorMapper = new ElraLorMapper();
        elraLorMapper.activityMapper = createActivityMapper();
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        elraLorMapper.resourceRetriever = resourceRetriever;
        return elraLorMapper;
    }

    /**
     * The repository gets its own ActivityMapper instance.
     */
    public final ActivityRepository createActivityRepository() {
        ActivityRepository activityRepository = new ActivityRepository();
        activityRepository.activityMapper = createActivityMapper();
        return activityRepository;
    }

    public final ActivityDataMapper createActivityDataMapper() {
        ActivityDataMapper activityDataMapper = new ActivityDataMapper();
        activityDataMapper.activityMapper = createActivityMapper();
        return activityDataMapper;
    }

    /**
     * Builds three repositories inline; only the instruction repository needs no dependencies.
     */
    public final ActivityInfoRepository createActivityInfoRepository() {
        ActivityInfoRepository activityInfoRepository = new ActivityInfoRepository();
        activityInfoRepository.activityRepository = createActivityRepository();
        ActivityDefinitionRepository activityDefinitionRepository = new ActivityDefinitionRepository();
        activityDefinitionRepository.mapper = createActivityDefinitionMapper();
        activityInfoRepository.activityDefinitionRepository = activityDefinitionRepository;
        // Needs no dependencies, so it is created directly.
        activityInfoRepository.activityInstructionRepository = new ActivityInstructionRepository();
        return activityInfoRepository;
    }

    /**
     * Creates three separate UserDetails: one in the definition mapper inside the info repository,
     * one in the calorie calculator and one assigned directly, and none of them share state.
     */
    @Override
    public void inject(CreatePlannedActivitiesForDay operation) {
        operation.activityRepository = createActivityRepository();
        operation.activityInfoRepository = createActivityInfoRepository();
        operation.activityCalorieCalculator = createActivityCalorieCalculator();
        operation.userDetails = createUserDetails();
    }

    /**
     * Only the activity mapper is needed by this operation.
     */
    @Override
    public void inject(InsertActivities operation) {
        operation.activityMapper = createActivityMapper();
    }

    @Override
    public void inject(InsertActivitiesAction action) {
        action.activityDataMapper = createActivityDataMapper();
    }

    @Override
    public void inject(InsertActivityDefinitionsListTransaction operation) {
        operation.activityDefinitionMapper = createActivityDefinitionMapper();
    }

    @Override
    public void inject(ReplaceAllActivityDefinitions operation) {
        operation.activityDefinitionMapper = createActivityDefinitionMapper();
    }

    /**
     * The operation's activityMapper is a different instance from the one held inside its
     * elraLorMapper.
     */
    @Override
    public void inject(InsertPlanDefinitions operation) {
        operation.elraLorMapper = createElraLorMapper();
        operation.activityMapper = createActivityMapper();
    }

    /**
     * Builds the requester and its ApiClient inline; together with the data mapper, this call
     * creates four ActivityMapper instances in all.
     */
    @Override
    public void inject(SendAsNewPlanDefinitions sendAsNewPlanDefinitions) {
        ElraLorRequester elraLorRequester = new ElraLorRequester();
        ApiClient apiClient = new ApiClient();
        apiClient.resourceRetriever = applicationComponent.getResourceRetriever();
        apiClient.apiErrorHandler = new ApiErrorHandler();
        elraLorRequester.apiClient = apiClient;
        elraLorRequester.mapper = createElraLorMapper();
        sendAsNewPlanDefinitions.elraLorRequester = elraLorRequester;
        sendAsNewPlanDefinitions.elraLorDataMapper = createElraLorDataMapper();
        // PlanInstanceDataMapper takes no dependencies, so it is created directly.
        sendAsNewPlanDefinitions.planInstanceDataMapper = new PlanInstanceDataMapper();
    }

    /**
     * Called by most other create methods, so nearly every object built here carries its own
     * UserDetails with a new WeightConverter.
     */
    public final UserDetails createUserDetails() {
        UserDetails userDetails = new UserDetails();
        Context context = applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        userDetails.context = context;
        ResourceRetriever resourceRetriever = applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        userDetails.resourceRetriever = resourceRetriever;
        userDetails.weightConverter = new WeightConverter();
        return userDetails;
    }

    /**
     * Collects the one required dependency before build().
     */
    public static final class Builder {
        public ApplicationComponent applicationComponent;

        public Builder() {
        }

        /**
         * Rejects null at once through checkNotNull; calling it again replaces the earlier
         * component.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        /**
         * Throws IllegalStateException if applicationComponent(...) was never called.
         */
        public ActivityCoreDatabaseOperationComponent build() {
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            return new DaggerActivityCoreDatabaseOperationComponent(applicationComponent);
        }
    }
}
