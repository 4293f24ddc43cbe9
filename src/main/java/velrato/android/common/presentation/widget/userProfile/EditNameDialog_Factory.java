/*
 * Dagger factory for EditNameDialog; get() constructs a dialog but throws before returning it.
 */
package velrato.android.common.presentation.widget.userProfile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class EditNameDialog_Factory
    implements Factory<EditNameDialog> {
  @Override
  public EditNameDialog get() {
    new EditNameDialog();
    throw null;
  }
}
