/*
 * Wires a CalmeNix by hand from an ApplicationComponent. Builder stores the component, and each
 * calmeNix() call creates a new CalmeNix together with new UserDetails and ClubFeatures objects,
 * filling their fields from the component.
 */
package velrato.android.features.zallafen.injection.component;

import java.util.Objects;

import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix;

/**
 * Builds the band for the reminder service from the application component.
 */
public final class DaggerCalmeNixReceiverComponent {
  public final ApplicationComponent commonComponent;

  private DaggerCalmeNixReceiverComponent(ApplicationComponent commonComponent) {
    this.commonComponent = commonComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new band on every call, so state kept in one instance is not seen by another.
   */
  public CalmeNix calmeNix() {
    CalmeNix calmeNix = new CalmeNix();
    // The same UserDetails instance goes to both ClubFeatures and the band, so both read the same
    // user details.
    UserDetails userDetails = new UserDetails();
    userDetails.context = commonComponent.getApplicationContext();
    userDetails.resourceRetriever = commonComponent.getResourceRetriever();
    userDetails.weightConverter = new WeightConverter();
    ClubFeatures clubFeatures = new ClubFeatures();
    clubFeatures.context = commonComponent.getContext();
    clubFeatures.userDetails = userDetails;
    calmeNix.clubFeatures = clubFeatures;
    calmeNix.packageManager = commonComponent.getPackageManager();
    calmeNix.userDetails = userDetails;
    calmeNix.resourceRetriever = commonComponent.getResourceRetriever();
    return calmeNix;
  }

  public static final class Builder {
    private ApplicationComponent commonComponent;

    public Builder commonComponent(ApplicationComponent commonComponent) {
      // A null component fails here with NullPointerException, not later inside calmeNix().
      this.commonComponent = Objects.requireNonNull(commonComponent);
      return this;
    }

    public DaggerCalmeNixReceiverComponent build() {
      return new DaggerCalmeNixReceiverComponent(commonComponent);
    }
  }
}
