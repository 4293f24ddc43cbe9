/*
 * Dagger members injector for EditUsernameDialog; injectMembers throws and sets no fields on it.
 */
package velrato.android.common.presentation.widget.userProfile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class EditUsernameDialog_MembersInjector
    implements MembersInjector<EditUsernameDialog> {
  @Override
  public void injectMembers(EditUsernameDialog instance) {
    throw null;
  }
}
