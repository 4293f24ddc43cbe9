/*
 * Dagger factory for EditUsernameDialog; get() constructs a dialog but throws before returning it.
 */
package velrato.android.common.presentation.widget.userProfile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class EditUsernameDialog_Factory
    implements Factory<EditUsernameDialog> {
  @Override
  public EditUsernameDialog get() {
    new EditUsernameDialog();
    throw null;
  }
}
