/*
 * Implements DatabaseComponent by constructing objects directly: userDetails() makes a fresh
 * UserDetails from the application component's context and resource retriever, and the two inject
 * methods fill fields of database operations with newly built mappers, repositories and
 * interactors. Nothing is cached, so each userDetails() call, the internal ones included, creates
 * a separate instance.
 */
package velrato.android.common.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.conversion.DistanceConverter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.bodymetric.operation.InsertBodyMetrics;
import velrato.android.common.domain.db.clubmember.ClubMemberDataMapper;
import velrato.android.common.domain.db.clubmember.ClubMemberInteractor;
import velrato.android.common.domain.db.clubmember.ClubMemberRepository;
import velrato.android.common.domain.db.user.operation.InsertUser;
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper;
import velrato.android.common.domain.model.club.member.ClubMemberMapper;
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository;

@DaggerGenerated
public final class DaggerDatabaseComponent implements DatabaseComponent {
  private final ApplicationComponent applicationComponent;

  private DaggerDatabaseComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public UserDetails userDetails() {
    UserDetails userDetails = new UserDetails();
    userDetails.context = applicationComponent.getContext();
    userDetails.resourceRetriever = applicationComponent.getResourceRetriever();
    userDetails.weightConverter = new WeightConverter();
    return userDetails;
  }

  /**
   * Builds the unit-system converter from a weight converter, a distance converter, a definition
   * repository and user details, then wraps it in the mapper that becomes the only field set on
   * insertBodyMetrics.
   */
  @Override
  public void inject(InsertBodyMetrics insertBodyMetrics) {
    BodyMetricUnitSystemConverter converter = new BodyMetricUnitSystemConverter();
    converter.weightConverter = new WeightConverter();
    DistanceConverter distanceConverter = new DistanceConverter();
    distanceConverter.userDetails = userDetails();
    converter.distanceConverter = distanceConverter;
    BodyMetricDefinitionRepository repository = new BodyMetricDefinitionRepository();
    repository.mapper = new BodyMetricDefinitionMapper();
    converter.repository = repository;
    // A second userDetails() call, so the converter and its distance converter hold two distinct
    // UserDetails objects.
    converter.userDetails = userDetails();
    BodyMetricMapper mapper = new BodyMetricMapper();
    mapper.bodyMetricUnitSystemConverter = converter;
    insertBodyMetrics.mapper = mapper;
  }

  /**
   * Sets two fields of insertUser: its own UserDetails, and an interactor whose repository
   * receives yet another UserDetails.
   */
  @Override
  public void inject(InsertUser insertUser) {
    insertUser.userDetails = userDetails();
    ClubMemberRepository clubMemberRepository = new ClubMemberRepository();
    clubMemberRepository.userDetails = userDetails();
    clubMemberRepository.clubMemberMapper = new ClubMemberMapper();
    ClubMemberInteractor clubMemberInteractor = new ClubMemberInteractor();
    clubMemberInteractor.clubMemberDataMapper = new ClubMemberDataMapper();
    clubMemberInteractor.clubMemberRepository = clubMemberRepository;
    insertUser.clubMemberInteractor = clubMemberInteractor;
  }

  /**
   * build() returns the interface type, and an unset application component stays null until
   * userDetails() reads from it.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    public Builder commonComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
      return this;
    }

    public DatabaseComponent build() {
      return new DaggerDatabaseComponent(applicationComponent);
    }
  }
}
