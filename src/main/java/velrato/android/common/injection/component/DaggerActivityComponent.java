/*
 * Builds an activity's objects by hand: each provision method fills a new object field by field
 * from the activity module, the application component and a DaggerSyncComponent made once in the
 * constructor. Callers use builder(), set both the application component and the activity module,
 * then call build(). A part left unset stays null and fails only when a provision method first
 * dereferences it.
 */
package velrato.android.common.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.common.domain.api.supportaccess.requester.SupportAccessRequester;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.injection.module.ActivityModule;
import velrato.android.common.presentation.screen.grantaccess.model.SupportAccessInteractor;
import velrato.android.common.presentation.screen.grantaccess.presenter.GrantAccessSettingsPresenter;
import velrato.android.common.presentation.widget.dialog.DialogFactory;

/**
 * The common screens' graph (GrantAccessSettingsActivity reads its objects from it). Every call
 * builds new objects; the application-wide ones come from the application component.
 */
@DaggerGenerated
public final class DaggerActivityComponent {
  private final ApplicationComponent applicationComponent;

  private final ActivityModule activityModule;

  /**
   * One instance per component, shared by every grantAccessSettingsPresenter call.
   */
  private final DaggerSyncComponent commonObjects;

  private DaggerActivityComponent(ApplicationComponent applicationComponent, ActivityModule activityModule) {
    this.applicationComponent = applicationComponent;
    this.activityModule = activityModule;
    this.commonObjects = new DaggerSyncComponent(applicationComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned directly rather than through a constructor, so DialogFactory's fields must
   * stay writable.
   */
  public DialogFactory dialogFactory() {
    DialogFactory dialogFactory = new DialogFactory();
    dialogFactory.activity = activityModule.providesActivity();
    dialogFactory.accentColor = applicationComponent.getAccentColor();
    dialogFactory.resourceRetriever = applicationComponent.getResourceRetriever();
    dialogFactory.velocityUnit = applicationComponent.getVelocityUnit();
    dialogFactory.distanceUnit = applicationComponent.getDistanceUnit();
    return dialogFactory;
  }

  /**
   * Wires a three-level chain: a new SupportAccessRequester gets the API client, a new
   * SupportAccessInteractor wraps it with user details, and the presenter gets that interactor
   * plus lifecycle and analytics. Nothing is cached, so two calls give two independent chains.
   */
  public GrantAccessSettingsPresenter grantAccessSettingsPresenter() {
    GrantAccessSettingsPresenter presenter = new GrantAccessSettingsPresenter();
    presenter.lifecycle = activityModule.providesLifecycle();
    presenter.analyticsInteractor = commonObjects.createFirebaseAnalyticsInteractor();
    SupportAccessRequester supportAccessRequester = new SupportAccessRequester();
    supportAccessRequester.apiClient = commonObjects.createApiClient();
    SupportAccessInteractor supportAccessInteractor = new SupportAccessInteractor();
    supportAccessInteractor.supportAccessRequester = supportAccessRequester;
    supportAccessInteractor.userDetails = commonObjects.createUserDetails();
    presenter.supportAccessInteractor = supportAccessInteractor;
    return presenter;
  }

  public AccentColor accentColor() {
    return applicationComponent.getAccentColor();
  }

  /**
   * Both setters return the builder for chaining, and build() passes on whatever was set,
   * including null.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private ActivityModule activityModule;

    public Builder commonComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = activityModule;
      return this;
    }

    public DaggerActivityComponent build() {
      return new DaggerActivityComponent(applicationComponent, activityModule);
    }
  }
}
