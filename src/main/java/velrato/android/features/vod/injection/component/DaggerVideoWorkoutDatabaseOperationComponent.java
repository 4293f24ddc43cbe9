/*
 * Wires an InsertVideoOnDemandVideos operation by building its mapper by hand from services the
 * ApplicationComponent exposes. The builder stores that component, build() passes it to the
 * constructor, and inject() then calls provideUserDetails(), which reads the context and resource
 * retriever from it, so the component must be set before build(). Nothing is cached: each inject()
 * call creates a new mapper, ClubFeatures and UserDetails.
 */
package velrato.android.features.vod.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;

import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.features.vod.domain.db.operation.InsertVideoOnDemandVideos;
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapper;

import java.util.Objects;

@DaggerGenerated
public final class DaggerVideoWorkoutDatabaseOperationComponent implements VideoWorkoutDatabaseOperationComponent {
    public final ApplicationComponent applicationComponent;

    public static final class Builder {
        public ApplicationComponent applicationComponent;

        public Builder() {
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // Null is rejected here at once with a NullPointerException; if this setter is never
            // called, build() still succeeds with a null component and the failure comes later, at
            // the first inject().
            this.applicationComponent = Objects.requireNonNull(applicationComponent);
            return this;
        }

        public DaggerVideoWorkoutDatabaseOperationComponent build() {
            return new DaggerVideoWorkoutDatabaseOperationComponent(applicationComponent);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(InsertVideoOnDemandVideos operation) {
        VideoWorkoutVodItemMapper mapper = new VideoWorkoutVodItemMapper();
        UserDetails userDetails = provideUserDetails();
        // One UserDetails instance is shared by ClubFeatures and the mapper, and the context and
        // resource retriever are taken from it, so all three see the same objects.
        ClubFeatures clubFeatures = new ClubFeatures();
        clubFeatures.context = userDetails.context;
        clubFeatures.userDetails = userDetails;
        mapper.clubFeatures = clubFeatures;
        mapper.userDetails = userDetails;
        mapper.resourceRetriever = userDetails.resourceRetriever;
        operation.mapper = mapper;
    }

    public DaggerVideoWorkoutDatabaseOperationComponent(ApplicationComponent applicationComponentArg) {
        this.applicationComponent = applicationComponentArg;
    }

    public final UserDetails provideUserDetails() {
        UserDetails userDetails = new UserDetails();
        Context context = this.applicationComponent.getContext();
        // If the application component hands back null, this throws a NullPointerException with
        // that message before inject() reaches the line that assigns operation.mapper, so the
        // operation is left unchanged.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        userDetails.context = context;
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        userDetails.resourceRetriever = resourceRetriever;
        userDetails.weightConverter = new WeightConverter();
        return userDetails;
    }
}
