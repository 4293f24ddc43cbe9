/*
 * Dagger factory for EditUserEmailDialog; get() constructs a dialog but throws before returning
 * it.
 */
package velrato.android.common.presentation.widget.userProfile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class EditUserEmailDialog_Factory
    implements Factory<EditUserEmailDialog> {
  @Override
  public EditUserEmailDialog get() {
    new EditUserEmailDialog();
    throw null;
  }
}
