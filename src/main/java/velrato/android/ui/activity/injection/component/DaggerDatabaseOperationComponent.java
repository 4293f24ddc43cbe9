/*
 * Builds by hand the object graph a MoveActivitiesInteractor needs, pulling the database, display
 * units, context and resource retriever from the ApplicationComponent given to the builder.
 * inject() fills the interactor's fields in sequence and calls the helpers activityMapper(),
 * activityCalorieCalculator() and provideUserDetails() to assemble nested dependencies. Nothing is
 * cached: every helper call creates fresh objects and reads the component again, so one inject()
 * yields two ActivityMapper and two UserDetails instances. The builder must receive the component
 * before build(), since every inject() path reads it.
 */
package velrato.android.ui.activity.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository;
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionRepository;
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator;
import velrato.android.activity_core.domain.model.activity.ActivityMapper;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator;
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.ui.activity.domain.model.activity.MoveActivitiesInteractor;

import java.util.Objects;

@DaggerGenerated
public final class DaggerDatabaseOperationComponent implements DatabaseOperationComponent {
    public final ApplicationComponent applicationComponent;

    public static final class Builder {
        public ApplicationComponent applicationComponent;

        public Builder() {
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // Null is accepted here without a check; it is only detected at the first inject(),
            // when getDatabase() is called on it and throws a NullPointerException.
            this.applicationComponent = applicationComponent;
            return this;
        }

        public DaggerDatabaseOperationComponent build() {
            return new DaggerDatabaseOperationComponent(applicationComponent);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(MoveActivitiesInteractor interactor) {
        // The database is assigned first and is not null-checked, so a null from the component is
        // stored as is, while the unit, context and resource lookups below fail fast on null.
        interactor.db = applicationComponent.getDatabase();
        ActivityRepository activityRepository = new ActivityRepository();
        // The repository and the data mapper further down each get their own ActivityMapper from
        // separate activityMapper() calls, so they do not share one instance.
        activityRepository.activityMapper = activityMapper();
        ActivityDefinitionRepository definitionRepository = new ActivityDefinitionRepository();
        definitionRepository.mapper = new ActivityDefinitionMapper();
        // This UserDetails is a different instance from the one the calorie calculator receives,
        // though both are built from the same application component.
        definitionRepository.mapper.userDetails = provideUserDetails();
        ActivityInfoRepository infoRepository = new ActivityInfoRepository();
        // The info repository reuses the activity and definition repositories built just above; in
        // this method the interactor reaches them only through this repository.
        infoRepository.activityRepository = activityRepository;
        infoRepository.activityDefinitionRepository = definitionRepository;
        infoRepository.activityInstructionRepository = new ActivityInstructionRepository();
        interactor.activityInfoRepository = infoRepository;
        interactor.calorieCalculator = activityCalorieCalculator();
        ActivityDataMapper dataMapper = new ActivityDataMapper();
        dataMapper.activityMapper = activityMapper();
        interactor.activityDataMapper = dataMapper;
    }

    public DaggerDatabaseOperationComponent(ApplicationComponent applicationComponentArg) {
        this.applicationComponent = applicationComponentArg;
    }

    public final ActivityCalorieCalculator activityCalorieCalculator() {
        // Each calculator gets its own WeightConverter and ActivityDurationCalculator, separate
        // from the WeightConverter held inside its UserDetails.
        ActivityCalorieCalculator calculator = new ActivityCalorieCalculator();
        calculator.userDetails = provideUserDetails();
        calculator.weightConverter = new WeightConverter();
        calculator.durationCalculator = new ActivityDurationCalculator();
        return calculator;
    }

    public final ActivityMapper activityMapper() {
        ActivityMapper mapper = new ActivityMapper();
        // The velocity, distance and weight units are read in that order; a null from any of them
        // throws a NullPointerException with the message shown, and no mapper is returned.
        VelocityUnit velocityUnit = this.applicationComponent.getVelocityUnit();
        Objects.requireNonNull(velocityUnit, "Cannot return null from a non-@Nullable component method");
        mapper.velocityUnit = velocityUnit;
        DistanceUnit distanceUnit = this.applicationComponent.getDistanceUnit();
        Objects.requireNonNull(distanceUnit, "Cannot return null from a non-@Nullable component method");
        mapper.distanceUnit = distanceUnit;
        WeightUnit weightUnit = this.applicationComponent.getWeightUnit();
        Objects.requireNonNull(weightUnit, "Cannot return null from a non-@Nullable component method");
        mapper.weightUnit = weightUnit;
        return mapper;
    }

    public final UserDetails provideUserDetails() {
        // Same construction as provideUserDetails in the video-workout database component: the
        // context and resource retriever must be non-null, and a new WeightConverter is attached
        // on each call.
        UserDetails userDetails = new UserDetails();
        Context context = this.applicationComponent.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        userDetails.context = context;
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        userDetails.resourceRetriever = resourceRetriever;
        userDetails.weightConverter = new WeightConverter();
        return userDetails;
    }
}
