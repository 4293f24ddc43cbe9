/*
 * Dagger members injector for EditNameDialog; injectMembers throws and sets no fields.
 */
package velrato.android.common.presentation.widget.userProfile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class EditNameDialog_MembersInjector implements MembersInjector<EditNameDialog> {
  @Override
  public void injectMembers(EditNameDialog instance) {
    throw null;
  }
}
