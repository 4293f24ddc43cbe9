/*
 * Injects fragments by building each dependency graph anew with new and assigning it straight into
 * the target's public fields. Application-wide values such as contexts, the resource retriever,
 * the accent color and the platform URL come from the ApplicationComponent given to the
 * constructor. Each of those values passes through Objects.requireNonNull, so a null result throws
 * a NullPointerException carrying the given message. The lifecycle and context from FragmentModule
 * are the only values kept per component. createUserDetails and createBodyMetricMapper return a
 * new object on every call, so no two fields share an instance through them.
 */
package velrato.android.common.injection.component;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;

import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.conversion.DistanceConverter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper;
import velrato.android.common.injection.module.FragmentModule;
import velrato.android.common.injection.module.FragmentModule_ProvidesContextFactory;
import velrato.android.common.injection.module.FragmentModule_ProvidesLifecycleFactory;
import velrato.android.common.presentation.image.loader.ImageLoader;
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameFactory;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector;
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector_MembersInjector;
import velrato.android.common.presentation.progress.overview.metrics.presenter.ProgressMetricsPresenter;
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricsFragment;
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment;
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetConfirmationFragment;
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionAdapter;
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment;

import java.util.Objects;

import javax.inject.Provider;

@DaggerGenerated
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Read again on every factory call rather than cached, so each value is fetched from the
   * application component at the moment an object is built.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * DoubleCheck memoizes the FragmentModule lifecycle factory: the first get() asks the module,
   * and every later get() on this component returns that same Lifecycle.
   */
  public Provider<Lifecycle> lifecycleProvider;

  /**
   * Memoized the same way as the lifecycle provider, so the module's context is produced at most
   * once per component.
   */
  public Provider<Context> contextProvider;

  /**
   * Both providers wrap the same module instance, and DoubleCheck defers the module call until the
   * first get(), so constructing the component asks the module for nothing.
   */
  public DaggerFragmentComponent(FragmentModule fragmentModuleParam, ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
    this.lifecycleProvider = DoubleCheck.provider(new FragmentModule_ProvidesLifecycleFactory(fragmentModuleParam));
    this.contextProvider = DoubleCheck.provider(new FragmentModule_ProvidesContextFactory(fragmentModuleParam));
  }

  /**
   * Builds two separate BodyMetricRepository instances, one for the TimeFrameSelector and one for
   * the presenter, each with its own mapper, and gives each of them its own UserDetails. The
   * selector and the presenter therefore share no repository or user details. The lifecycle is the
   * only value taken from the memoized providers, so repeated injections through one component
   * reuse the same Lifecycle.
   */
  @Override
  public void injectProgressMetricsFragment(ProgressMetricsFragment progressMetricsFragment) {
    ProgressMetricsPresenter progressMetricsPresenter = new ProgressMetricsPresenter();
    progressMetricsPresenter.lifecycle = this.lifecycleProvider.get();
    TimeFrameSelector timeFrameSelector = new TimeFrameSelector();
    TimeFrameFactory timeFrameFactory = new TimeFrameFactory();
    // Resolved without storing the result.
    this.contextProvider.get();
    // A null resource retriever throws here, before the selector or presenter reaches the
    // fragment.
    timeFrameFactory.resourceRetriever = Objects.requireNonNull(applicationComponent.getResourceRetriever(), "Cannot return null from a non-@Nullable component method");
    timeFrameSelector.timeFrameFactory = timeFrameFactory;
    Objects.requireNonNull(applicationComponent.getDatabase(), "Cannot return null from a non-@Nullable component method");
    createBodyMetricMapper();
    createUserDetails();
    BodyMetricRepository bodyMetricRepository = new BodyMetricRepository();
    bodyMetricRepository.mapper = createBodyMetricMapper();
    timeFrameSelector.bodyMetricRepository = bodyMetricRepository;
    timeFrameSelector.userDetails = createUserDetails();
    // Runs only after the selector's factory, repository and user details are assigned.
    TimeFrameSelector_MembersInjector.inject(timeFrameSelector);
    progressMetricsPresenter.timeFrameSelector = timeFrameSelector;
    progressMetricsPresenter.userDetails = createUserDetails();
    BodyMetricRepository bodyMetricRepository2 = new BodyMetricRepository();
    bodyMetricRepository2.mapper = createBodyMetricMapper();
    progressMetricsPresenter.bodyMetricRepository = bodyMetricRepository2;
    // The fragment receives the presenter only after its selector, user details and repository are
    // set. An exception thrown earlier therefore leaves the fragment's presenter field as it was.
    progressMetricsFragment.presenter = progressMetricsPresenter;
    // Set last, after the presenter, so a null accent color throws with the presenter already
    // assigned.
    progressMetricsFragment.accentColor = Objects.requireNonNull(applicationComponent.getAccentColor(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Builds a mapper whose unit-system converter holds a new WeightConverter, a DistanceConverter,
   * a definition repository with its own mapper, and user details. The distance converter and the
   * unit-system converter each call createUserDetails, so one call makes two separate UserDetails
   * instances.
   */
  public final BodyMetricMapper createBodyMetricMapper() {
    BodyMetricMapper bodyMetricMapper = new BodyMetricMapper();
    BodyMetricUnitSystemConverter bodyMetricUnitSystemConverter = new BodyMetricUnitSystemConverter();
    bodyMetricUnitSystemConverter.weightConverter = new WeightConverter();
    DistanceConverter distanceConverter = new DistanceConverter();
    distanceConverter.userDetails = createUserDetails();
    bodyMetricUnitSystemConverter.distanceConverter = distanceConverter;
    BodyMetricDefinitionRepository bodyMetricDefinitionRepository = new BodyMetricDefinitionRepository();
    bodyMetricDefinitionRepository.mapper = new BodyMetricDefinitionMapper();
    bodyMetricUnitSystemConverter.repository = bodyMetricDefinitionRepository;
    bodyMetricUnitSystemConverter.userDetails = createUserDetails();
    bodyMetricMapper.bodyMetricUnitSystemConverter = bodyMetricUnitSystemConverter;
    return bodyMetricMapper;
  }

  /**
   * Each call returns a new UserDetails holding the application component's context, its resource
   * retriever and a fresh WeightConverter. Two calls yield equal wiring but never the same
   * instance.
   */
  public final UserDetails createUserDetails() {
    UserDetails userDetails = new UserDetails();
    userDetails.context = Objects.requireNonNull(applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    userDetails.resourceRetriever = Objects.requireNonNull(applicationComponent.getResourceRetriever(), "Cannot return null from a non-@Nullable component method");
    userDetails.weightConverter = new WeightConverter();
    return userDetails;
  }

  /**
   * Returns without assigning anything to the fragment.
   */
  @Override
  public void injectBottomSheetConfirmationFragment(BottomSheetConfirmationFragment bottomSheetConfirmationFragment) {
  }

  /**
   * Returns without assigning anything to the fragment.
   */
  @Override
  public void injectFilterEquipmentBottomSheetFragment(
      FilterEquipmentBottomSheetFragment filterEquipmentBottomSheetFragment) {
  }

  /**
   * Builds a new adapter on each call. Its image loader is built from the application context and
   * the platform URL, and a null for either throws before the adapter is attached to the fragment.
   */
  @Override
  public void injectBottomSheetFilterOptionFragment(BottomSheetFilterOptionFragment bottomSheetFilterOptionFragment) {
    BottomSheetFilterOptionAdapter bottomSheetFilterOptionAdapter = new BottomSheetFilterOptionAdapter();
    ImageLoader imageLoader = new ImageLoader(Objects.requireNonNull(applicationComponent.getApplicationContext(), "Cannot return null from a non-@Nullable component method"));
    imageLoader.platformUrl = Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
    bottomSheetFilterOptionAdapter.imageLoader = imageLoader;
    bottomSheetFilterOptionFragment.adapter = bottomSheetFilterOptionAdapter;
  }

  /**
   * Only carries a module and an application component in public fields; the component itself is
   * created through its public constructor.
   */
  public static final class Builder {
    public FragmentModule fragmentModule;

    public ApplicationComponent applicationComponent;

    public Builder() {
    }
  }
}
