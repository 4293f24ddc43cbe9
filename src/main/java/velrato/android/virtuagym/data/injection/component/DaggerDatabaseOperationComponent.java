/*
 * Dagger component that takes its dependencies from an ApplicationComponent and builds a
 * RecentSearchMapper on request. Each getRecentSearchMapper call makes a fresh mapper and fresh
 * UserDetails. It fills the details with the application context, the resource retriever and a new
 * WeightConverter, and caches nothing. Instances come from builder(), and build checks that the
 * application component was set.
 */
package velrato.android.virtuagym.data.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchMapper;

import java.util.Objects;

@DaggerGenerated
public final class DaggerDatabaseOperationComponent implements DatabaseOperationComponent {
    public final ApplicationComponent applicationComponent;

    public DaggerDatabaseOperationComponent(ApplicationComponent applicationComponent, DaggerDatabaseOperationComponent$1 daggerDatabaseOperationComponent$1) {
        this.applicationComponent = applicationComponent;
    }

    public final RecentSearchMapper getRecentSearchMapper() {
        RecentSearchMapper recentSearchMapper = new RecentSearchMapper();
        UserDetails userDetails = new UserDetails();
        Context context = this.applicationComponent.getContext();
        // Fails with NullPointerException if the application component returns null, before the
        // mapper is handed out half-filled.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        userDetails.context = context;
        ResourceRetriever resourceRetriever = this.applicationComponent.getResourceRetriever();
        Objects.requireNonNull(resourceRetriever, "Cannot return null from a non-@Nullable component method");
        userDetails.resourceRetriever = resourceRetriever;
        userDetails.weightConverter = new WeightConverter();
        recentSearchMapper.userDetails = userDetails;
        return recentSearchMapper;
    }

    public static final class Builder {
        /**
         * Must be assigned before build; this class offers no setter, only the public field.
         */
        public ApplicationComponent applicationComponent;

        public Builder() {
        }

        public Builder(DaggerDatabaseOperationComponent$1 x0) {
        }

        public DatabaseOperationComponent build() {
            // Throws IllegalStateException while the field is still null, so a component never
            // holds a null application component.
            Preconditions.checkBuilderRequirement(this.applicationComponent, ApplicationComponent.class);
            return new DaggerDatabaseOperationComponent(this.applicationComponent, null);
        }
    }

    public static Builder builder() {
        return new Builder(null);
    }
}
