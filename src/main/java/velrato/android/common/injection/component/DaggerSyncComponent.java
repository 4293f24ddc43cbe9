/*
 * Factory methods that build sync-side objects: an API client, a club app settings requester, club
 * data mappers and repositories, an analytics interactor and a credentials provider. Nothing is
 * cached, and every create call constructs new instances. Because createUserDetails and
 * createClubFeatures are called again for each consumer, every consumer gets its own copy. Values
 * from the ApplicationComponent pass through Objects.requireNonNull, so a null lookup throws a
 * NullPointerException partway through building a graph. The Builder only records that component
 * and hands it to the constructor.
 */
package velrato.android.common.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor;
import velrato.android.common.data.api.ApiClient;
import velrato.android.common.data.api.UserCredentialsProvider;
import velrato.android.common.data.api.errorhandling.ApiErrorHandler;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.api.clubsettings.requester.ClubAppSettingsRequester;
import velrato.android.common.domain.api.clubsettings.response.ClubAppSettingsApiResponseParser;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.club.ClubDataMapper;
import velrato.android.common.domain.db.club.ClubRepository;
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.domain.model.club.ClubMapper;
import velrato.android.common.domain.model.club.appsettings.ClubAppSettingsMapper;
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.model.club.navigationitem.NavigationItemMapper;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor;
import velrato.android.common.presentation.image.loader.ImageLoader;

import java.util.Objects;

@DaggerGenerated
public final class DaggerSyncComponent implements SyncComponent {
  /**
   * The only state of this component, read on every create call; no built object is kept.
   */
  public final ApplicationComponent applicationComponent;

  public DaggerSyncComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
  }

  /**
   * Gives each new client its own ApiErrorHandler. A null resource retriever from the application
   * component throws before the client is returned.
   */
  public final ApiClient createApiClient() {
    ApiClient apiClient = new ApiClient();
    apiClient.resourceRetriever = Objects.requireNonNull(applicationComponent.getResourceRetriever(), "Cannot return null from a non-@Nullable component method");
    apiClient.apiErrorHandler = new ApiErrorHandler();
    return apiClient;
  }

  /**
   * Calls createApiClient, so every requester owns a separate client. Its mapper gets fresh
   * navigation item and custom home screen settings mappers.
   */
  public final ClubAppSettingsRequester createClubAppSettingsRequester() {
    ClubAppSettingsRequester clubAppSettingsRequester = new ClubAppSettingsRequester();
    clubAppSettingsRequester.apiClient = createApiClient();
    ClubAppSettingsMapper clubAppSettingsMapper = new ClubAppSettingsMapper();
    clubAppSettingsMapper.navigationItemMapper = new NavigationItemMapper();
    clubAppSettingsMapper.customHomeScreenSettingsMapper = new CustomHomeScreenSettingsMapper();
    clubAppSettingsRequester.mapper = clubAppSettingsMapper;
    clubAppSettingsRequester.apiResponseParser = new ClubAppSettingsApiResponseParser();
    return clubAppSettingsRequester;
  }

  /**
   * A null club prefs data mapper, platform URL or application context throws here. Only the prefs
   * mapper ends up on the returned object.
   */
  public final ClubDataMapper createClubDataMapper() {
    ClubDataMapper clubDataMapper = new ClubDataMapper();
    clubDataMapper.clubPrefsDataMapper = Objects.requireNonNull(applicationComponent.getClubPrefsDataMapper(), "Cannot return null from a non-@Nullable component method");
    Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
    // The image loader is built but not attached to the mapper.
    ImageLoader imageLoader = new ImageLoader(Objects.requireNonNull(applicationComponent.getApplicationContext(), "Cannot return null from a non-@Nullable component method"));
    imageLoader.platformUrl = Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
    return clubDataMapper;
  }

  /**
   * Uses getApplicationContext, not getContext, and a fresh UserDetails, so two calls yield two
   * unrelated ClubFeatures.
   */
  public final ClubFeatures createClubFeatures() {
    ClubFeatures clubFeatures = new ClubFeatures();
    clubFeatures.context = Objects.requireNonNull(applicationComponent.getApplicationContext(), "Cannot return null from a non-@Nullable component method");
    clubFeatures.userDetails = createUserDetails();
    return clubFeatures;
  }

  /**
   * The result is a repository holding a ClubMapper with a new feature mapper and a new subscribed
   * content mapper; no application component value is stored on it.
   */
  public final ClubRepository createClubRepository() {
    ClubRepository clubRepository = new ClubRepository();
    ClubMapper clubMapper = new ClubMapper();
    clubMapper.clubFeatureMapper = new ClubFeatureMapper();
    ClubSubscribedContentMapper clubSubscribedContentMapper = new ClubSubscribedContentMapper();
    createUserDetails();
    clubMapper.clubSubscribedContentMapper = clubSubscribedContentMapper;
    clubRepository.clubMapper = clubMapper;
    return clubRepository;
  }

  /**
   * Calls createUserDetails three times directly and twice more through the two createClubFeatures
   * calls. One call therefore makes five UserDetails and two ClubFeatures, none of them shared
   * between the analytics interactor and its goal interactor.
   */
  public final FirebaseAnalyticsInteractor createFirebaseAnalyticsInteractor() {
    FirebaseAnalyticsInteractor firebaseAnalyticsInteractor = new FirebaseAnalyticsInteractor(Objects.requireNonNull(applicationComponent.getApplicationContext(), "Cannot return null from a non-@Nullable component method"));
    firebaseAnalyticsInteractor.userDetails = createUserDetails();
    firebaseAnalyticsInteractor.clubFeatures = createClubFeatures();
    GoalRetrieveInteractor goalRetrieveInteractor = new GoalRetrieveInteractor();
    goalRetrieveInteractor.resourceRetriever = Objects.requireNonNull(applicationComponent.getResourceRetriever(), "Cannot return null from a non-@Nullable component method");
    // The goal mapper and the goal repository below each receive a separate UserDetails.
    ClubGoalRepository clubGoalRepository = new ClubGoalRepository();
    ClubGoalMapper clubGoalMapper = new ClubGoalMapper();
    clubGoalMapper.userDetails = createUserDetails();
    clubGoalRepository.mapper = clubGoalMapper;
    clubGoalRepository.userDetails = createUserDetails();
    goalRetrieveInteractor.clubGoalRepository = clubGoalRepository;
    goalRetrieveInteractor.clubFeatures = createClubFeatures();
    firebaseAnalyticsInteractor.goalRetrieveInteractor = goalRetrieveInteractor;
    return firebaseAnalyticsInteractor;
  }

  /**
   * Takes its context from getContext, unlike ClubFeatures, which uses the application context.
   * Its UserDetails is separate from any other object's.
   */
  public final UserCredentialsProvider createUserCredentialsProvider() {
    UserCredentialsProvider userCredentialsProvider = new UserCredentialsProvider();
    userCredentialsProvider.userDetails = createUserDetails();
    userCredentialsProvider.context = Objects.requireNonNull(applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    return userCredentialsProvider;
  }

  /**
   * Wired like the fragment component's factory: every call returns a new UserDetails with the
   * context, the resource retriever and a fresh WeightConverter.
   */
  public final UserDetails createUserDetails() {
    UserDetails userDetails = new UserDetails();
    userDetails.context = Objects.requireNonNull(applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    userDetails.resourceRetriever = Objects.requireNonNull(applicationComponent.getResourceRetriever(), "Cannot return null from a non-@Nullable component method");
    userDetails.weightConverter = new WeightConverter();
    return userDetails;
  }

  /**
   * Fluent builder whose setter returns this for chaining. build passes whatever was set, or null
   * if the setter was never called, straight to the constructor without a check.
   */
  public static final class Builder {
    public ApplicationComponent applicationComponent;

    public Builder() {
    }

    public Builder setApplicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
      return this;
    }

    public DaggerSyncComponent build() {
      return new DaggerSyncComponent(applicationComponent);
    }
  }
}
