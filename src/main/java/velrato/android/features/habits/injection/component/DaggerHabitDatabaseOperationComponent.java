/*
 * Dagger-marked component for habit database operations that builds its objects from a parent
 * ApplicationComponent through direct construction and field assignment. Nothing is cached, and
 * every accessor builds a new graph on each call, so each consumer holds its own UserDetails.
 * Context and ResourceRetriever come from the parent and are null-checked on each retrieval,
 * throwing NullPointerException if the parent returns null. Create the component with builder(),
 * then applicationComponent(...), then build().
 */
package velrato.android.features.habits.injection.component;

import android.content.Context;

import dagger.internal.DaggerGenerated;

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor;
import velrato.android.common.data.api.RunBeforeEachApiRequest;
import velrato.android.common.data.api.UserCredentialsProvider;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.resource.ResourceRetriever;

import java.util.Objects;

@DaggerGenerated
public final class DaggerHabitDatabaseOperationComponent implements HabitDatabaseOperationComponent {
  /**
   * The parent component is the only source of Context and ResourceRetriever for everything built
   * here, and it is set once, in the constructor.
   */
  public final ApplicationComponent applicationComponent;

  public DaggerHabitDatabaseOperationComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
  }

  /**
   * Returns a new ClubFeatures on each call, holding the context from getContext() and a
   * UserDetails of its own.
   */
  public final ClubFeatures clubFeatures() {
    ClubFeatures features = new ClubFeatures();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    features.context = context;
    features.userDetails = userDetails();
    return features;
  }

  /**
   * Builds the request's whole graph: an analytics interactor with its own UserDetails and
   * ClubFeatures, plus a GoalRetrieveInteractor wired to a ClubGoalRepository and a
   * ClubGoalMapper. Traced through, one call creates six separate UserDetails and two
   * ClubFeatures, and none of them is shared.
   */
  public final RunBeforeEachApiRequest runBeforeEachApiRequest() {
    RunBeforeEachApiRequest request = new RunBeforeEachApiRequest();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    // The interactor takes the context through its constructor, but its other dependencies are
    // assigned to its fields afterwards.
    FirebaseAnalyticsInteractor analyticsInteractor = new FirebaseAnalyticsInteractor(context);
    analyticsInteractor.userDetails = userDetails();
    analyticsInteractor.clubFeatures = clubFeatures();
    GoalRetrieveInteractor goalInteractor = new GoalRetrieveInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    goalInteractor.resourceRetriever = retriever;
    // The mapper and the repository each receive a separate UserDetails instance.
    ClubGoalRepository repository = new ClubGoalRepository();
    ClubGoalMapper mapper = new ClubGoalMapper();
    mapper.userDetails = userDetails();
    repository.mapper = mapper;
    repository.userDetails = userDetails();
    goalInteractor.clubGoalRepository = repository;
    goalInteractor.clubFeatures = clubFeatures();
    analyticsInteractor.goalRetrieveInteractor = goalInteractor;
    request.analyticsInteractor = analyticsInteractor;
    request.userDetails = userDetails();
    return request;
  }

  /**
   * Unlike clubFeatures(), this takes its context from getApplicationContext().
   */
  public final UserCredentialsProvider userCredentialsProvider() {
    UserCredentialsProvider provider = new UserCredentialsProvider();
    provider.userDetails = userDetails();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    provider.context = context;
    return provider;
  }

  /**
   * Most graphs here rest on this method. Each call yields a new UserDetails with a new
   * WeightConverter, the application context and the parent's ResourceRetriever; a null from
   * either parent getter throws at its requireNonNull.
   */
  public final UserDetails userDetails() {
    UserDetails details = new UserDetails();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    details.context = context;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    details.resourceRetriever = retriever;
    details.weightConverter = new WeightConverter();
    return details;
  }

  public static final class Builder {
    public ApplicationComponent applicationComponent;

    public Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException and returns this, so calls can be chained.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Objects.requireNonNull(applicationComponent);
      return this;
    }

    /**
     * Does not check that applicationComponent was set; if it was not, the component still builds,
     * but its accessors throw NullPointerException on first use.
     */
    public DaggerHabitDatabaseOperationComponent build() {
      return new DaggerHabitDatabaseOperationComponent(applicationComponent);
    }
  }

  public static Builder builder() {
    return new Builder();
  }
}
